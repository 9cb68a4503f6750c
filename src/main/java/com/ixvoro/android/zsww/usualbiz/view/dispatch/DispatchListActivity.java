/*
 * Hosts two tabbed lists of dispatch orders, the "mine" list at position 0 and the "all" list at
 * position 1, with a search bar and a scan shortcut. Both fragments reach one lazily created
 * DispatchListPresenter through this activity. The activity is also the contract view the
 * presenter reports back to: counts update the tab titles, failures show toasts, and claim and
 * delete results drive dialogs and buttons. Search mode swaps the title for the search box, whose
 * text is the key passed to every refresh and load-more call. A scan started from the camera
 * button returns through onActivityResult with request code 100 and fills the search box.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.route.Router;
import route.Route;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

/**
 * 派件列表
 */
@Route(path = "/acceptBiz/dispatchList")
public class DispatchListActivity extends BaseActivity implements DispatchListContract.View {
    ImageButton backButton;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView titleView;
    EditText searchEdit;
    ImageButton clearButton;
    ImageButton searchButton;
    ImageButton cameraButton;

    /**
     * Created in initListeners after the fragments exist; supplies the pages and the counted tab
     * titles.
     */
    private DispatchPagerAdapter pagerAdapter;

    /**
     * Created on the first getPresenter call; it is only read through getPresenter, so it is never
     * used while still null.
     */
    private DispatchListPresenter presenter;
    private DispatchListMineFragment mineFragment;
    private DispatchListAllFragment allFragment;

    /**
     * True between enterSearchMode and exitSearchMode; it changes what the back key and the search
     * button do.
     */
    private boolean searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_list);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        viewPager = (ViewPager) findViewById(R.id.vp_dispatches);
        tabLayout = (TabLayout) findViewById(R.id.tl_dispatches);
        titleView = (TextView) findViewById(R.id.tv_app_title);
        searchEdit = (EditText) findViewById(R.id.et_search_key);
        clearButton = (ImageButton) findViewById(R.id.ib_clear);
        searchButton = (ImageButton) findViewById(R.id.ib_search);
        cameraButton = (ImageButton) findViewById(R.id.ib_camera);
        // Fragments are created before initListeners builds the pager adapter, whose getItem
        // returns these fields.
        initFragments();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, used by the camera button, is handled here; other codes go to the
        // superclass, and a missing intent or extras is ignored.
        if (requestCode != 100) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 单次扫码结束
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        String result = extras.getString("single_scan_result");
        if (!TextUtils.isEmpty(result)) {
            // 将扫描结果放到搜索框中并进行查询
            searchEdit.setText(result);
            reloadData();
            exitSearchFocus();
        }
    }

    /**
     * In search mode, back leaves search instead of the screen. exitSearchMode clears the text
     * before reloadData runs, so both lists reload with an empty key.
     */
    @Override
    public void onBackPressed() {
        if (searching) {
            exitSearchFocus();
            exitSearchMode();
            reloadData();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the search box text, or an empty string if the view is not bound yet; the fragments
     * call this for every refresh and load-more.
     */
    @Override
    public String getSearchKey() {
        return searchEdit != null ? searchEdit.getText().toString() : "";
    }

    /**
     * Presenter callback after the all list loads: stops that tab's refresh indicator and puts the
     * count in its tab title.
     */
    @Override
    public void setAllCount(int count) {
        allFragment.finishRefreshSuccess();
        pagerAdapter.setAllCount(count);
    }

    /**
     * Also dismisses the loading dialog in case one is showing, then shows msg and stops the all
     * tab's refresh.
     */
    @Override
    public void onAllLoadFailed(String msg) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(msg);
        allFragment.finishRefreshFailure();
    }

    /**
     * Counterpart of setAllCount for the mine tab at position 0.
     */
    @Override
    public void setMineCount(int count) {
        mineFragment.finishRefreshSuccess();
        pagerAdapter.setMineCount(count);
    }

    /**
     * Counterpart of onAllLoadFailed for the mine tab.
     */
    @Override
    public void onMineLoadFailed(String msg) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(msg);
        mineFragment.finishRefreshFailure();
    }

    /**
     * Called by the all tab's select-all checkbox with its new checked state: true asks the
     * presenter to select every item, false to clear the selection.
     */
    @Override
    public void setLoadingVisible(boolean loaded) {
        if (loaded) {
            getPresenter().selectAll();
        } else {
            getPresenter().unselectAll();
        }
    }

    /**
     * Presenter callback with the number of selected items; the all tab uses it for the claim
     * button's label and enabled state.
     */
    @Override
    public void setAllSelectedCount(int count) {
        allFragment.setSelectedCount(count);
    }

    /**
     * Keeps the select-all checkbox in step with the presenter's selection state.
     */
    @Override
    public void setAllSelected(boolean isAllSelected) {
        allFragment.setAllChecked(isAllSelected);
    }

    /**
     * Runs when the claim button is pressed: shows a non-cancelable loading dialog, then asks the
     * presenter to assign the selected items; onRefreshSuccess or onRefreshFailed closes the
     * dialog.
     */
    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", false);
        getPresenter().assignSelected();
    }

    /**
     * Assignment succeeded: closes the dialog, re-enables the claim button and switches the pager
     * to position 0, the mine tab.
     */
    @Override
    public void onRefreshSuccess() {
        LoadingDialog.dismissLoading();
        ToastUtils.show("");
        allFragment.onAssignFinished();
        viewPager.setCurrentItem(0);
    }

    /**
     * Assignment failed: closes the dialog, shows msg and re-enables the claim button so it can be
     * pressed again.
     */
    @Override
    public void onRefreshFailed(String msg) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(msg);
        allFragment.onAssignFailed();
    }

    /**
     * Asks for confirmation before presenter.deleteFromMine; only the positive button acts, and
     * the negative one just closes the dialog.
     */
    @Override
    public void showDeleteConfirm(final TransorderInfoModel transOrder) {
        new AlertDialog.Builder(this)
                .setMessage("\u786e\u8ba4\u4ece\u6211\u7684\u5f85\u6d3e\u4e2d\u5220\u9664\u5417\uff1f")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().deleteFromMine(transOrder);
                    }
                }).setNegativeButton("", null).show();
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.show("\u5220\u9664\u6211\u7684\u6d3e\u4ef6\u6210\u529f");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Hides the title and search button and shows the search box and camera button; exitSearchMode
     * reverses each change.
     */
    private void enterSearchMode() {
        searching = true;
        titleView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
    }

    /**
     * Raises the soft keyboard for the search box; it is used right after entering search mode or
     * clearing the text.
     */
    private void hideSoftInput() {
        KeyboardUtils.showKeyboard(searchEdit);
    }

    /**
     * Refreshes both lists with the same current key, so both tabs and their counts reflect the
     * same search text.
     */
    private void reloadData() {
        getPresenter().refreshAll(getSearchKey());
        getPresenter().refreshMine(getSearchKey());
    }

    /**
     * Moving focus to the pager takes it off the search box, which through the focus listener
     * makes the pager visible again; then the keyboard is hidden.
     */
    private void exitSearchFocus() {
        viewPager.requestFocus();
        KeyboardUtils.hideKeyboard(searchEdit);
    }

    /**
     * Clears the text so the next reload uses an empty key; searching is reset last.
     */
    private void exitSearchMode() {
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.GONE);
        searchEdit.setText(null);
        cameraButton.setVisibility(View.GONE);
        searching = false;
    }

    /**
     * Lazy creation with a double check under this activity's lock. The first caller is
     * initFragments during onCreate, so the mine fragment receives the same instance the activity
     * uses.
     */
    @Override
    public DispatchListPresenter getPresenter() {
        if (presenter == null) {
            synchronized (this) {
                if (presenter == null) {
                    presenter = new DispatchListPresenter(this);
                }
            }
        }
        return presenter;
    }

    /**
     * The mine fragment gets the presenter directly, while the all fragment reaches it later
     * through the contract view.
     */
    private void initFragments() {
        allFragment = DispatchListAllFragment.newInstance();
        mineFragment = DispatchListMineFragment.newInstance(getPresenter());
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search action runs the query and drops focus, the same steps a
                // scan result takes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    reloadData();
                    exitSearchFocus();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button turns INVISIBLE rather than GONE when the box is empty, so it
                // keeps its layout space; visibility is only set when it differs.
                if (TextUtils.isEmpty(editable)) {
                    if (clearButton.getVisibility() == View.VISIBLE) {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (clearButton.getVisibility() != View.VISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // While the search box has focus the list pager is hidden; losing focus shows it
                // again.
                if (hasFocus) {
                    viewPager.setVisibility(View.INVISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing does not reload; the lists keep their previous results until a search
                // runs.
                searchEdit.setText(null);
                hideSoftInput();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press enters search mode and raises the keyboard; a press while
                // already searching runs the query with the current text.
                if (searching) {
                    reloadData();
                } else {
                    enterSearchMode();
                    hideSoftInput();
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scan screen in single mode; its result arrives in onActivityResult,
                // whose check for request code 100 must match this value.
                Router.buildPostcardFromPath("/base/ScanActivity")
                        .withString("key_scan_mode", "single")
                        .navigateForResult(DispatchListActivity.this, 100);
            }
        });

        pagerAdapter = new DispatchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs take their labels from getPageTitle and are rebuilt when the adapter reports a
        // change.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }

    /**
     * Fixed two-page adapter: position 0 is the mine fragment and position 1 the all fragment, and
     * each title embeds the latest count.
     */
    private class DispatchPagerAdapter extends FragmentPagerAdapter {
        /**
         * 已分配数
         */
        private int mineCount = 0;
        /**
         * 待分配数
         */
        private int allCount = 0;

        /**
         * @param fm the {@link FragmentManager} that will be used to manage the pages
         */
        DispatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return mineFragment;
                case 1:
                    return allFragment;
                default:
                    return null;
            }
        }

        /**
         * Formats the count into a string resource; for example mineCount 3 gives
         * title_dispatch_mine with 3 filled in.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.title_dispatch_mine, mineCount);
                case 1:
                    return getString(R.string.title_dispatch_all, allCount);
                default:
                    return "";
            }
        }

        /**
         * notifyDataSetChanged makes the TabLayout re-read the titles, so the new count shows at
         * once.
         */
        public void setMineCount(int count) {
            mineCount = count;
            notifyDataSetChanged();
        }

        public void setAllCount(int count) {
            allCount = count;
            notifyDataSetChanged();
        }

        /**
         * Always two pages, so the pager never asks getItem or getPageTitle for their default
         * branches.
         */
        @Override
        public int getCount() {
            return 2;
        }
    }
}
