/*
 * Shows dispatch orders in two tabbed fragments, titled as the user's own and all, with a search
 * bar in the title area. A search key can be typed, scanned by camera or read by the laser
 * scanner. Each of these ends by reloading both fragments and moving focus off the field. Search
 * mode swaps the title controls and catches back to leave search before leaving the screen. The
 * ScannerManager is created in onCreate and driven through the pause, resume and destroy
 * callbacks, and other classes reach the fragments through the public reload, title and position
 * methods.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 派件列表
 */
@route.Route(path = "/acceptBiz/dispatchList2")
public class DispatchListActivity2 extends BaseActivity {
    ImageButton ibBack;
    ImageButton ibSearch;
    EditText etSearchKey;
    ImageButton ibClear;
    ViewPager vpDispatches;
    ImageButton ibCamera;
    TextView tvAppTitle;
    /**
     * Request code for the camera scan; onActivityResult handles only this code itself and passes
     * any other to the superclass.
     */
    private static final int RESULT_CODE_SCAN=100;
    TabLayout tvDispatches;
    /**
     * True while the search field is shown; onBackPressed uses it to choose between leaving search
     * and leaving the screen.
     */
    private boolean mSearchMode;
    private TabPagerAdapter pagerAdapter;
    private DispatchListMineFragment2 fragmentMine1;
    private DispatchListAllFragment2 fragmentAll2;
    private ScannerManager scannerManager;
    /**
     * A laser scan is used only while the screen is resumed and the search field has focus;
     * otherwise the barcode is dropped. finishInputQueryKey moves focus away after a search, so
     * later scans are ignored until the field is focused again.
     */
    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String barcode) {
            if(!isStateResumed()){
                return;
            }
            if(etSearchKey.isFocused())
            {
                etSearchKey.setText(barcode);
                endSearchEdit();
            }
        }
    };

    /**
     * Swaps the title and search button for the search field and camera button; the clear button
     * is handled separately by the text watcher.
     */
    private void enterSearchMode() {
        mSearchMode = true;

        this.tvAppTitle.setVisibility(View.GONE);
        this.ibSearch.setVisibility(View.GONE);

        this.etSearchKey.setVisibility(View.VISIBLE);
        this.ibCamera.setVisibility(View.VISIBLE);

    }

    /**
     * Clears the key before returning to normal mode, so the reload run by onBackPressed uses an
     * empty search string.
     */
    private void exitSearchMode() {
        this.tvAppTitle.setVisibility(View.VISIBLE);
        this.ibSearch.setVisibility(View.VISIBLE);

        this.etSearchKey.setVisibility(View.GONE);
        this.etSearchKey.setText(null);

        this.ibCamera.setVisibility(View.GONE);

        mSearchMode = false;
    }

    /**
     * Giving focus to the pager takes it from the search field, which is also what stops laser
     * scans from filling the field.
     */
    private void finishInputQueryKey() {
        this.vpDispatches.requestFocus();
        KeyboardUtils.hideKeyboard(etSearchKey);
    }

    private void goCameraScan() {
        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        startActivityForResult(intent, RESULT_CODE_SCAN);
    }

    private void initView() {

        this.ibBack = (ImageButton) findViewById(R.id.ib_back);
        this.vpDispatches = (ViewPager) findViewById(R.id.vp_dispatches);
        this.tvAppTitle = (TextView) findViewById(R.id.tv_app_title);
        this.etSearchKey = (EditText) findViewById(R.id.et_search_key);
        this.ibClear = (ImageButton) findViewById(R.id.ib_clear);
        this.ibSearch = (ImageButton) findViewById(R.id.ib_search);
        this.ibCamera = (ImageButton) findViewById(R.id.ib_camera);
        ibBack.setOnClickListener(onClickListener);
        ibSearch.setOnClickListener(onClickListener);

        etSearchKey.setOnEditorActionListener(onEditorActionListener);
        TextChangedListener textChangedListener = new TextChangedListener();

        // Hides the clear button when the listener reports 0 and shows it otherwise; the
        // visibility checks skip redundant updates.
        textChangedListener.setmListener((l) -> {
                    if (l == 0) {
                        if (ibClear.getVisibility() == View.VISIBLE) {
                            ibClear.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (ibClear.getVisibility() != View.VISIBLE) {
                            ibClear.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        etSearchKey.addTextChangedListener(textChangedListener);
        ibClear.setOnClickListener(onClickListener);
        ibCamera.setOnClickListener(onClickListener);

        tvDispatches = (TabLayout) findViewById(R.id.activity_dispatch_list_tabLayout);

        fragmentMine1 = new DispatchListMineFragment2();
        // The fragmentId values match each fragment's index in the list below and in the tab
        // order. These are the same positions used by setViewPagePosition and setViewPageTitle.
        fragmentMine1.fragmentId = 0;

        fragmentAll2 = new DispatchListAllFragment2();
        fragmentAll2.fragmentId = 1;

        // tab页数据
        List<Fragment> fragments = new ArrayList();

        fragments.add(fragmentMine1);
        fragments.add(fragmentAll2);

        // 标题
        ArrayList<String> tabTitles = new ArrayList<String>();
        tabTitles.add("我的派件");
        tabTitles.add("全部派件");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        this.vpDispatches.setAdapter(pagerAdapter);

        // Binding the tab layout after the adapter is set lets the tabs take their titles from the
        // adapter.
        this.tvDispatches.setupWithViewPager(vpDispatches);
    }

    /**
     * Reloads both tabs, not just the visible one, so each tab is refreshed whichever one is
     * showing.
     */
    private void loadData() {

        fragmentAll2.reload();
        fragmentMine1.reload();
    }

    /**
     * 结束输入关键字
     */
    void endSearchEdit() {
        loadData();

        finishInputQueryKey();
    }

    @Override
    protected String getActivityDesc() {
        return "派件列表（原生）";
    }

    /**
     * Returns an empty string when the field has not been bound, as happens when onCreate finishes
     * early on a restored instance.
     */
    public String getSearchString() {
        if (etSearchKey != null) {
            return etSearchKey.getText().toString();
        }

        return "";
    }

    /**
     * 重新加载全部派件列表
     */
    public void reloadAllDispatch() {
        fragmentAll2.reload();
    }

    /**
     * 重新加载我的派件列表
     */
    public void reloadMyDispatchs() {
        fragmentMine1.reload();
    }

    public void requestFail(String desc) {
        ToastUtil.showShortToast(mContext, desc);
    }

    /**
     * 设置界面位置
     */
    public void setViewPagePosition(int position) {
        this.vpDispatches.setCurrentItem(position);
    }

    /**
     * 设置标签页标题
     */
    public void setViewPageTitle(int position, String title) {
        this.pagerAdapter.setTitle(position, title);
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action starts a search; returning false for other actions leaves
            // them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                endSearchEdit();

                return true;
            }

            return false;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ibBack.getId()) {
                onBackPressed();
            } else if (v.getId() == ibSearch.getId()) {
                enterSearchMode();
            } else if (v.getId() == ibClear.getId()) {
                // Clears the key without reloading and shows the keyboard so a new key can be
                // typed at once.
                etSearchKey.setText(null);
                KeyboardUtils.showKeyboard(etSearchKey);
            } else if (v.getId() == ibCamera.getId()) {
                goCameraScan();
            }
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on any returned intent that carries a non-empty single_scan_result, running the
        // same reload and focus steps as endSearchEdit.
        if(requestCode==RESULT_CODE_SCAN)
        {
            if(data!=null)
            {
                Bundle bundle = data.getExtras();
                if(bundle!=null)
                {
                    String qrCode = bundle.getString("single_scan_result");

                    if (!TextUtils.isEmpty(qrCode)) {
                        etSearchKey.setText(qrCode);

                        loadData();

                        finishInputQueryKey();
                    }
                }
            }

        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In search mode, back leaves search, clears the key and reloads both tabs instead of
        // closing the screen.
        if (mSearchMode) {
            finishInputQueryKey();
            exitSearchMode();
            loadData();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispatch_list2);

        // Created before the restored-state check, so onDestroy has a manager to call even when
        // the activity finishes here.
        this.scannerManager = new ScannerManager();
        // A restored instance finishes instead of rebuilding its views and fragments.
        if(savedInstanceState!=null)
        {
            this.finish();
            return;
        }
        initView();
        // The callback is set after the manager's own onCreate; laser results then arrive through
        // scannerCallBack.
        this.scannerManager.onCreate(mContext);
        this.scannerManager.setCallBack(scannerCallBack);
    }

    @Override
    protected void onDestroy() {
        this.scannerManager.onDestory(mContext);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The scanner is paused here and resumed in onResume, so it follows the screen's
        // foreground state.
        this.scannerManager.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.scannerManager.onResume(mContext);
        super.onResume();
    }
}
