/*
 * Abstract base for the app's activities that registers each instance with ActivityManager from
 * onCreate to onDestroy, tags crash reports with its class and title, and logs one usage event per
 * instance. onStart hands the launching intent's extras to the subclass's onReceiveBundle only on
 * the first start, and each onResume broadcasts the first toolbar title found in the window. It
 * also offers a 300 ms back and click debounce, sound and vibration feedback, and a loading dialog
 * shared by several fragment tasks through a tag list. A close broadcast finishes every activity
 * that has enabled the auto-close receiver.
 */
package com.ixvoro.android.zsww.base.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.utils.SoundManager2;
import com.ixvoro.android.zsww.base.view.weight.waiting.WaitingView;
import com.ixvoro.android.zsww.view.manager.ActivityManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private static String TAG = "BaseActivity";
    /**
     * 第一次进入页面
     */
    protected boolean isFirstStart = true;
    /**
     * Time of the last accepted click in ms; starting at 0 means the first click is always
     * accepted.
     */
    private long mLastClickedTime = 0;
    /**
     * True between onResume and onPause; onBackPressed and isStateResumed read it.
     */
    private boolean mResumed = false;
    protected Context mContext;
    public SoundManager2 soundManager2;
    protected Integer mActionSoundResourceId; // 页面动作的声音资源 id
    /**
     * asyncTags of fragment tasks holding the shared loading dialog, one entry per show call with
     * duplicates kept; the dialog stays open until the list empties.
     */
    List<Integer> mVisibleLoadingForFragment = new ArrayList<>();
    private AutoCloseReceiver mAutoCloseReceiver;
    private static final int DOUBLE_CLICK_MAX_INTERVAL = 300;    // 双击最大间隔时间
    public static final String CLOSE_SELF_WHEN_RECEIVE_NOTIFY = "CLOSE_SELF_WHEN_RECEIVE_NOTIFY";
    protected WaitingView waitingView;

    private void setCrashReportTag() {
        // The key value has the form ClassName(Title), so crash reports show which screen was
        // open.
        String activityTag = String.format("%s(%s)", this.getClass().getName(), getTitle());
        FirebaseCrashlytics.getInstance().setCustomKey("ACTIVITY_TAG", activityTag);
    }

    private Toolbar findToolbar(View view) {
        // Depth-first, pre-order search that returns the first Toolbar met, or null when the tree
        // has none.
        if (view instanceof Toolbar)
            return (Toolbar) view;

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                Toolbar ret = findToolbar(group.getChildAt(i));
                if (ret != null)
                    return ret;
            }
        }
        return null;
    }

    public GPSInfo getLocation() {
        return BaseContext.embedLocationAndUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseContext.isDebug()) {
            Log.i("ActivityAndFragment", String.format("创建了Activity:%s", this.getClass().getName()));
        }
        mContext = this;
        soundManager2 = SoundManager2.getInstance();
        setCrashReportTag();
        // Registered here and removed in onDestroy, so ActivityManager holds only created, not yet
        // destroyed instances.
        ActivityManager.getInstance().addActivity(this);
        waitingView = new WaitingView(this);
    }

    @Override
    protected void onDestroy() {
        // The waiting view is hidden before this instance is removed from ActivityManager.
        hideWaitingView();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected String getActivityDesc() {
        return this.getClass().getName();
    }

    private void logUsage() {
        String desc = getActivityDesc();
        // A subclass that returns an empty description turns off usage logging for its screen.
        if (TextUtils.isEmpty(desc)) return;
        logUsage(desc, null);
    }


    protected final boolean isStateResumed() {
        return mResumed;
    }

    @Override
    public void onBackPressed() {
        // A second back press within 300 ms of the last accepted one is dropped.
        if (isDoubleClick()) return;
        // While paused, the default back handling is skipped and the activity is only finished,
        // unless it is already finishing.
        if (mResumed)
            super.onBackPressed();
        else if (!isFinishing())
            finish();
    }

    protected final boolean isDoubleClick() {
        // Example: clicks at 0, 200 and 350 ms give false, true and false, because a rejected
        // click does not move mLastClickedTime.
        long curTime = System.currentTimeMillis();
        boolean ret = (curTime - mLastClickedTime) < DOUBLE_CLICK_MAX_INTERVAL;
        if (ret) {
            Log.d(TAG, "isDoubleClick: true");
        } else {
            Log.d(TAG, "isDoubleClick: false");
            mLastClickedTime = curTime;
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow that setToolbar enables acts like back, debounce included.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void playSoundError() {
        playSoundError(false);
    }

    /**
     * mute only skips the vibration; the error sound plays either way.
     */
    protected void playSoundError(boolean mute) {
        soundManager2.playSound(ConstDef.SOUND_ERROR);
        if (!mute) soundManager2.vibate();
    }

    protected void playSoundOk() {
        soundManager2.playSound(ConstDef.SOUND_BEEP);
    }

    protected void playSoundOther() {
        soundManager2.playSound(ConstDef.SOUND_OTHER);
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title broadcast goes out on every resume, before mResumed is set.
        setLocationHandlerDesc();
        mResumed = true;
    }


    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        // isFirstStart is cleared after the first onStart, so a restart after onStop neither
        // delivers the extras again nor logs usage again.
        if (isFirstStart && intent.getExtras() != null) {
            onReceiveBundle(intent.getExtras());
        }
        if (isFirstStart) {
            this.logUsage();
        }
        isFirstStart = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    public abstract void onReceiveBundle(Bundle paras);

    protected void logUsage(String desc, LogEntry logEntry) {
        // Callers may pass a prepared entry; otherwise a new usage entry is built. The class name,
        // and the city and province when the location has them, are added before logging under
        // type USAGE.
        if (logEntry == null) logEntry = BSLogUtil.makeUsageLog(mContext);
        logEntry.putExtra("className", this.getClass().getName());
        GPSInfo location = this.getLocation();
        if (location != null) {
            if (null != location.city) {
                logEntry.putExtra("city", location.city);
            }
            if (null != location.province) {
                logEntry.putExtra("province", location.province);
            }
        }

        BSLogUtil.logEvent("USAGE", desc, logEntry);
    }


    protected void setToolbar(Toolbar toolbar) {
        // getSupportActionBar returns the toolbar just set, so the up arrow can be enabled
        // directly afterwards.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setEditTextError(TextView tv, String errorMsg) {
        // An empty or null message clears the focus; any other text focuses the field and plays
        // the error sound with vibration.
        tv.setError(errorMsg);
        if (TextUtils.isEmpty(errorMsg)) tv.clearFocus();
        else {
            tv.requestFocus();
            playSoundError();
        }
    }

    /**
     * 设置地址处理用
     */
    void setLocationHandlerDesc() {
        ViewGroup group = ((ViewGroup) this.getWindow().getDecorView().getRootView());
        // Nothing is broadcast while the decor view has no children.
        if (group == null || group.getChildCount() <= 0) return;
        Toolbar toolbar = findToolbar(group);
        String remark;
        // A missing toolbar or title falls back to a fixed placeholder remark; a title that is an
        // empty string sends nothing.
        if (toolbar == null || toolbar.getTitle() == null)
            remark = "无";
        else
            remark = toolbar.getTitle().toString();
        if (TextUtils.isEmpty(remark)) return;
        Intent intent = new Intent("BROADCAST_FILTER_LOCATION_HANDLER_REMARK_SETTER");
        intent.putExtra("REMARK_VALUE", remark);
        sendBroadcast(intent);
    }


    protected int getRequestCode() {
        // Returns -1 when there is no intent and 0 when the extra is absent.
        if (this.getIntent() == null) return -1;
        return getIntent().getIntExtra("REQUEST_CODE", 0);
    }

    /**
     * Finishes its activity on the close broadcast and first unregisters itself, so it acts once;
     * when the setResultWhenClose flag is present, the broadcast intent becomes the RESULT_OK
     * data.
     */
    public class AutoCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CLOSE_SELF_WHEN_RECEIVE_NOTIFY.equals(intent.getAction())) {
                context.unregisterReceiver(this);
                if (intent.hasExtra("setResultWhenClose"))
                    BaseActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    protected void enableAutoCloseReceiver() {
        // Must be called for sendCloseNotify broadcasts to finish this activity; the receiver
        // stays registered until one arrives.
        mAutoCloseReceiver = new AutoCloseReceiver();
        registerReceiver(mAutoCloseReceiver, new IntentFilter(CLOSE_SELF_WHEN_RECEIVE_NOTIFY));
    }

    /**
     * 关闭本页面
     *
     * @param intent             把 intent data 里所有东西带过去
     */
    protected void sendCloseNotify(boolean setResultWhenClose, Intent intent) {
        // Every activity with a registered AutoCloseReceiver finishes, the sender too if it
        // enabled one. The given intent's extras are copied in, and the flag makes receivers
        // return them as the result.
        Intent intent2 = new Intent(CLOSE_SELF_WHEN_RECEIVE_NOTIFY);
        if (intent != null) intent2.putExtras(intent);
        if (setResultWhenClose) intent2.putExtra("setResultWhenClose", true);
        sendBroadcast(intent2);
    }

    /**
     * 展示 load
     */
    public void showLoading(String text) {
        if (!this.isDestroyed() && !this.isFinishing()) {
            LoadingDialog.showLoading(BaseActivity.this, text);
        }
    }

    /**
     * 分Fragment进行展示loading
     *
     * @param text     text
     * @param asyncTag asyncTag
     */
    public void showLoadingForFragment(String text, int asyncTag) {
        showLoadingForFragment(text, asyncTag, true);
    }

    /**
     * 更新 loading 的 text
     */
    public void updateLoading(String text) {
        if (!this.isDestroyed() && !this.isFinishing()) {
            LoadingDialog.setMessage(text);
        }
    }

    /**
     * 展示 load
     */
    public void showLoading(String text, boolean isTouchHide) {
        if (!this.isDestroyed() && !this.isFinishing()) {
            LoadingDialog.showLoading(BaseActivity.this, text, isTouchHide);
        }
    }

    public void showLoadingForFragment(String text, int asyncTag, boolean isTouchHide) {
        if (!this.isDestroyed() && !this.isFinishing()) {
            // Only the first tag opens the dialog; later tags just replace its text. Example:
            // showing tag 5 and then tag 7 gives one dialog with 7's text and the list [5, 7].
            if (mVisibleLoadingForFragment.size() == 0) {
                LoadingDialog.showLoading(BaseActivity.this, text, isTouchHide);
                mVisibleLoadingForFragment.add(asyncTag);
            } else {
                LoadingDialog.setMessage(text);
                mVisibleLoadingForFragment.add(asyncTag);
            }
        }
    }

    /**
     * 关闭 load
     */
    public void dismissLoading() {
        if (!this.isDestroyed() && !this.isFinishing()) {
            LoadingDialog.dismissLoading();
        }
    }

    public void dismissLoadingForFragment(int asyncTag) {
        if (!this.isDestroyed() && !this.isFinishing()) {
            // Removes one matching entry. The break is needed because a for-each that goes on
            // after remove throws ConcurrentModificationException. With [5, 7], dismissing 5
            // leaves the dialog open and dismissing 7 closes it; an unknown tag removes nothing.
            for (Integer item : mVisibleLoadingForFragment) {
                if (item == asyncTag) {
                    mVisibleLoadingForFragment.remove(item);
                    break;
                }
            }
            if (mVisibleLoadingForFragment.size() == 0) {
                dismissLoading();
            }
        }
    }

    /**
     * An empty hook for subclasses to override.
     */
    protected void onReceiveCommonMessage(BaseActivityBroadCastInfo info) {
    }

    protected void showWaitingView() {
        WaitingView tempView = this.waitingView;
        // waitingView is set in onCreate; the null check covers calls made before that.
        if (tempView == null) return;
        tempView.display();
    }

    protected void hideWaitingView() {
        WaitingView tempView = this.waitingView;
        if (tempView == null) return;
        tempView.hide();
    }


}
