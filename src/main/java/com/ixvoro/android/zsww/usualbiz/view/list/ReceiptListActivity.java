/*
 * Lists receipt records for the user's site in pages of ten, with pull-to-refresh, a swipe-up
 * gesture for the next page, and keyword search from typing, a camera scan or a hardware scanner.
 * Every request goes through searchList to ReceiptListService, whose callback routes to
 * receiptSuccess or receiptFail. The fields currentPage, isLoading and podForAndroid are shared
 * between these steps: callers set the page and loading flag before requesting, and receiptSuccess
 * replaces the adapter's list when the sent page is 1 and appends otherwise. A RESULT_OK from the
 * detail screen opened by the adapter reloads page 1.
 */
package com.ixvoro.android.zsww.usualbiz.view.list;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReceiptListService;

import route.Route;

/**
 * 【回单】列表界面
 */
@Route(path = "/acceptBiz/receiptListActivity")
public class ReceiptListActivity extends BaseActivity {
    /**
     * Request code the adapter uses to open the detail screen; a RESULT_OK reply under it reloads
     * page 1.
     */
    public static final int RESULT_CODE_DEAL_WITH = 98;
    private ReceiptListAdapter adapter;
    private ReceiptListService mService;
    private PodForAndroid podForAndroid;
    /**
     * Page number sent to the server, starting at 1. Refresh and search reset it to 1, load-more
     * increments it, and a failed load-more takes it back.
     */
    private int currentPage = 1;
    /**
     * Blocks the swipe-up load-more while a request is outstanding; receiptSuccess and receiptFail
     * clear it.
     */
    protected boolean isLoading = false;

    //title
    ImageButton ibBack;
    TextView tvAppTitle;
    EditText etSearchKey;
    ImageButton ibClear;
    ImageButton ibSearch;
    private GestureDetectorCompat mLoadMoreGesture;

    //内容
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;


    /**
     * When true the title bar shows the search field and camera button instead of the title, which
     * changes what the search button and back do.
     */
    private boolean mSearchMode = false;//搜索模式

    //扫描
    private ScannerManager scannerManager;//扫描枪
    ImageButton ibCamera;
    private static final int RESULT_CODE_SCAN = 99;//打开扫描界面code

    @Override
    protected String getActivityDesc() {
        return "开单列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_receipt_list);
        mService = new ReceiptListService();
        swipeRefreshLayout = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_receipt_swipe_refresh);
        recyclerView = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_receipt_recyclerView);

        //title
        ibBack = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ib_back);
        tvAppTitle = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_app_title);
        etSearchKey = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.et_search_key);
        ibClear = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ib_clear);
        ibSearch = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ib_search);
        ibCamera = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ib_camera);
        // Views must be found before initTitle and initView attach listeners, and initView also
        // issues the first request.
        initTitle();

        initView();

        // The scanner follows the activity lifecycle through onResume, onPause and onDestroy, and
        // its results arrive in scannerCallBack.
        scannerManager = new ScannerManager();
        scannerManager.onCreate(mContext);
        scannerManager.setCallBack(scannerCallBack);
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        TextChangedListener listener = new TextChangedListener();
        // Shows the clear button when the listener reports a non-zero value and hides it on zero,
        // changing visibility only when it differs.
        listener.setmListener(i -> {
            if (i == 0) {
                if (ibClear.getVisibility() == View.VISIBLE) {
                    ibClear.setVisibility(View.INVISIBLE);
                }
            } else {
                if (ibClear.getVisibility() != View.VISIBLE) {
                    ibClear.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearchKey.addTextChangedListener(listener);

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not reload the list; the current results stay until the
                // next search.
                etSearchKey.setText(null);
                ibClear.setVisibility(View.INVISIBLE);
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only switches into search mode; later taps search with the field's
                // text, and an empty text still goes through getDataSearch rather than the
                // full-list path in doSearch.
                if (mSearchMode) {
                    getDataSearch(etSearchKey.getText().toString());
                } else {
                    mSearchMode = true;
                    etSearchKey.setVisibility(View.VISIBLE);
                    tvAppTitle.setVisibility(View.GONE);
                    ibCamera.setVisibility(View.VISIBLE);

                    ibSearch.setVisibility(View.GONE);
                    KeyboardUtils.showKeyboard(etSearchKey);
                }
            }
        });

        ibCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scan = new Intent(mContext, SingleCaptureActivity.class);
                // The scanned code comes back in onActivityResult under RESULT_CODE_SCAN.
                startActivityForResult(scan, RESULT_CODE_SCAN);
            }
        });
    }

    /**
     * 100 dp converted to pixels with the system display density when the class loads; at density
     * 3.0 this is 300 px.
     */
    private static final int SWIPE_UP_DISTANCE = (int) (100 * Resources.getSystem().getDisplayMetrics().density);

    //初始化控件
    private void initView() {
        adapter = new ReceiptListAdapter(this, this);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_1);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads page 1 without a keyword, dropping any active
                // search.
                isLoading = true;
                currentPage = 1;
                getData("");
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Created before the first getData, because getData writes the request into this field.
        podForAndroid = new PodForAndroid();
        getData("");
        mLoadMoreGesture = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returns early so a second load-more cannot start while a request is outstanding.
                if (isLoading) {
                    return false;
                }
                // distanceY is measured since the previous onScroll call, so this needs a single
                // upward step with a distanceY larger than SWIPE_UP_DISTANCE.
                if (distanceY > SWIPE_UP_DISTANCE) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads when the last fully visible row is at most one from the end: with 20
                    // rows, last visible 19 gives 1 and loads, 17 gives 3 and does not; an empty
                    // list gives 0 minus -1, which is 1, and loads.
                    if (adapter.getItemCount() - lastVisibleItem <= 1) {
                        isLoading = true;
                        currentPage = currentPage + 1;
                        // Reuses the keyword of the last request, so load-more continues the
                        // current search.
                        getData(podForAndroid.keyWords);
                    }
                }
                return false;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The overridden onScroll returns false, so the detector only watches the touches
                // and the RecyclerView still scrolls.
                if (mLoadMoreGesture.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
    }

    //接收扫描结果
    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String code) {
            // Scanner results that arrive while the screen is not resumed are ignored.
            if (!isStateResumed()) {
                return;
            }
            // A scan is only used while the search field has focus; otherwise it is dropped.
            if (etSearchKey.isFocused()) {
                etSearchKey.setText(code);
                doSearch();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the scanner before the activity is torn down.
        scannerManager.onDestory(mContext);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        scannerManager.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerManager.onResume(mContext);
    }

    @Override
    public void onBackPressed() {
        // In search mode back only leaves search mode and hides the keyboard; the list keeps its
        // current results.
        if (mSearchMode) {
            tvAppTitle.setVisibility(View.VISIBLE);
            etSearchKey.setVisibility(View.GONE);
            ibCamera.setVisibility(View.GONE);

            ibSearch.setVisibility(View.VISIBLE);
            mSearchMode = false;
            KeyboardUtils.hideKeyboard(etSearchKey);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancelled scan, leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_CODE_DEAL_WITH) {
                currentPage = 1;
                isLoading = true;
                getData("");
            } else if (requestCode == RESULT_CODE_SCAN) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("single_scan_result");
                        // A missing or empty scan result does nothing; otherwise it fills the
                        // field and searches from page 1.
                        if (!TextUtils.isEmpty(code)) {
                            etSearchKey.setText(code);
                            getDataSearch(code);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 获取数据
     */
    private void getData(String keyWord) {
        // Shows both the refresh spinner and the adapter's footer row until a result handler turns
        // them off.
        swipeRefreshLayout.setRefreshing(true);
        adapter.setLoadingMore(true);
        // The request is limited to the logged-in user's site, ten rows per page, for the page
        // held in currentPage.
        podForAndroid.dispSiteId = UserUtil.getUser(this).getSiteId();
        podForAndroid.currentPage = currentPage;
        podForAndroid.pageSize = 10;
        podForAndroid.keyWords = keyWord;
        podForAndroid.setPodDispReturnStatusBefore(true );
        searchList(podForAndroid);
    }

    private void doSearch() {
        // An empty field reloads the unfiltered list from page 1; otherwise it searches the text.
        // The keyboard is hidden in both cases.
        if (StringUtils.isEmpty(etSearchKey.getText().toString())) {
            isLoading = true;
            currentPage = 1;
            getData("");
        } else {
            getDataSearch(etSearchKey.getText().toString());
        }
        KeyboardUtils.hideKeyboard(etSearchKey);
    }

    private void getDataSearch(String keyWord) {
        isLoading = true;
        currentPage = 1;
        // A fresh model with the site, page 1, size 10 and the keyword, but not the status flag set
        // in getData. It replaces the field, so receiptSuccess sees page 1 and replaces the list.
        podForAndroid = new PodForAndroid();
        podForAndroid.dispSiteId = UserUtil.getUser(this).getSiteId();
        podForAndroid.currentPage = currentPage;
        podForAndroid.pageSize = 10;
        podForAndroid.setKeyWords(keyWord);
        searchList(podForAndroid);
    }

    private void searchList(PodForAndroid podForAndroid) {
        // The service's isSuccess flag decides which handler runs; both reset the loading state.
        mService.receiptRequest(podForAndroid, model -> {
            if (!model.isSuccess) {
                receiptFail(model.serverMessage);
            } else {
                receiptSuccess(model);
            }
        });
    }

    /**
     * Clears the loading state so the next refresh or load-more can start, and takes back the page
     * of a failed load-more so the next one asks for it again; the list is left unchanged.
     */
    public void receiptFail(String msg) {
        isLoading = false;
        // A failed page 3 takes the counter back to 2, so the next load-more asks for 3 again;
        // page 1 stays 1.
        if (currentPage > 1) {
            currentPage--;
        }
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoadingMore(false);

    }

    /**
     * Clears the loading state and then replaces or extends the list depending on the page that
     * was requested.
     */
    public void receiptSuccess(BaseResModel<PodForAndroid> model) {
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoadingMore(false);

        // Reads the page from the request model, not the response; a first page replaces the list,
        // even with null or empty data, while an empty later page leaves the list as is and shows
        // a toast.
        if (podForAndroid.currentPage == 1) {
            adapter.setData(model.responseDataList);
        } else {
            if (model.getResponseDataList() == null || model.getResponseDataList().size() == 0) {
                SystemUtils.showToast("没有更多数据了");
            } else {
                adapter.appendData(model.responseDataList);
            }
        }
    }
}
