package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Stand-in for the RxPermissions library (RxJava 1 flavour), which is not served: request()
 * emits true at once when every permission is already granted; otherwise it asks the system for
 * the missing ones through a headless fragment and emits whether all were granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike the library, which starts asking only when the returned Observable is subscribed,
     * this stub asks the system at once. It returns a PublishSubject, which emits only to those
     * already subscribed when the answer arrives.
     */
    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        RequestFragment fragment = requestFragment();
        PublishSubject<Boolean> result = PublishSubject.create();
        fragment.pending = result;
        fragment.requestPermissions(missing.toArray(new String[0]), 42);
        return result;
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= (r == PackageManager.PERMISSION_GRANTED);
            }
            PublishSubject<Boolean> subject = pending;
            pending = null;
            if (subject != null) {
                subject.onNext(all);
                subject.onCompleted();
            }
        }
    }
}
