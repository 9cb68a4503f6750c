package com.ixvoro.android.zsww.base.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.zsww.base.BaseContext;

/**
 * Base for the app's fragments: tells its host when its view exists and runs the first data
 * request once, on the first resume.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Host callback, called once the fragment's view is created and set up by the subclass's
     * onViewCreated (its hosts load the fragment's data from here).
     */
    public interface FragmentActionListener {
        void onFragmentCreated(BaseFragment fragment, int fragmentId);
    }

    /**
     * Position or kind of this fragment in its host, handed back in the callbacks.
     */
    public int fragmentId;
    public FragmentActionListener fragmentActionListener;
    protected Context mContext;
    private boolean firstRequestDone = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (BaseContext.isDebug()) {
            Log.i("ActivityAndFragment", String.format("创建了Fragment:%s", this.getClass().getName()));
        }
        if (fragmentActionListener != null) {
            fragmentActionListener.onFragmentCreated(this, fragmentId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstRequestDone) {
            firstRequestDone = true;
            onFirstRequest();
        }
    }

    /**
     * The fragment's first data load, run once on its first resume.
     */
    public void onFirstRequest() {
    }

    /**
     * The host screen when it is one of the app's BaseActivity screens, else null.
     */
    private BaseActivity host() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void showLoading(String text) {
        BaseActivity host = host();
        if (host != null) {
            host.showLoading(text);
        } else if (getActivity() != null) {
            LoadingDialog.showLoading(getActivity(), text);
        }
    }

    /**
     * Shows the host's shared loading dialog for the request asyncTag; it closes once every
     * request that showed it has called dismissLoading with its tag.
     */
    public void showLoading(String text, int asyncTag) {
        showLoading(text, asyncTag, true);
    }

    public void showLoading(String text, int asyncTag, boolean isTouchHide) {
        BaseActivity host = host();
        if (host != null) {
            host.showLoadingForFragment(text, asyncTag, isTouchHide);
        } else if (getActivity() != null) {
            LoadingDialog.showLoading(getActivity(), text, isTouchHide);
        }
    }

    public void dismissLoading() {
        BaseActivity host = host();
        if (host != null) {
            host.dismissLoading();
        } else {
            LoadingDialog.dismissLoading();
        }
    }

    public void dismissLoading(int asyncTag) {
        BaseActivity host = host();
        if (host != null) {
            host.dismissLoadingForFragment(asyncTag);
        } else {
            LoadingDialog.dismissLoading();
        }
    }

    protected void showWaitingView() {
        BaseActivity host = host();
        if (host != null) {
            host.showWaitingView();
        }
    }

    protected void hideWaitingView() {
        BaseActivity host = host();
        if (host != null) {
            host.hideWaitingView();
        }
    }
}
