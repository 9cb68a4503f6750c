/*
 * Lets the user look up sites either by one site chosen from autocomplete suggestions or by an
 * administrative area chosen in CantonPickerActivity, then lists the matching SiteDetailVo rows.
 * The query button reads the spinner's QueryType and checks that selectedSite or selectedCanton
 * has been set. It then shows a loading dialog and hands the code to SiteQueryApi with
 * siteCallback or cantonCallback, which dismiss the dialog and pass successful lists to
 * showResults. Tapping a row opens SiteDetailActivity for request 102, whose OK result is passed
 * straight back to this activity's caller. When started with the boolean extra "key_intent_pick",
 * each row also offers a button that returns that row as JSON under "picked_site". Back first
 * clears a shown result list and restores the query bar before it leaves the screen.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.service.CantonInfoDBService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.greendao.entity.CantonInfo;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteMapResponse;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.addresspicker.CantonPickerActivity;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.view.site.AutoCompleteAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.zsww.base.utils.CommonTool;

import java.util.List;

import rx.Observer;

public class CantonSitesQueryActivity extends BaseActivity {
    /**
     * Set once from the launching intent in readPickMode; rows bound afterwards read it to show or
     * hide the pick button.
     */
    private boolean pickMode = false;

    private Toolbar toolbar;

    private View queryBar;
    private Spinner queryTypeSpinner;
    private AutoCompleteTextView siteQueryInput;
    private TextView cantonQueryText;
    private ListView resultList;
    private Button queryButton;

    /**
     * Set only in onActivityResult for request 101; both the area query and cantonCallback's
     * subtitle read it.
     */
    private CantonInfo selectedCanton;
    /**
     * Non-null only while the input text is the one a suggestion click produced, so a typed but
     * unpicked name gives the "empty or invalid" toast.
     */
    private SysSiteEntity selectedSite;


    private AutoCompleteAdapter<SysSiteEntity> siteSuggestAdapter = new AutoCompleteAdapter<>(new SiteFilter());
    /**
     * Each row binds one SiteDetailVo; the click handlers capture the bound position, so they act
     * on the item shown when the row was last bound.
     */
    private RecyclerBaseAdapter<SiteDetailVo> resultAdapter = new RecyclerBaseAdapter<SiteDetailVo>(R.layout.item_query_sites_result) {
        @Override
        public void onBindView(RecyclerViewHolder holder, final int position) {
            TextView tvSiteName = (TextView) holder.getView(R.id.item_query_sites_result_tvSiteName);
            TextView tvPreSiteName = (TextView) holder.getView(R.id.item_query_sites_result_tvPreSiteName);
            TextView tvIsSelfService = (TextView) holder.getView(R.id.item_query_sites_result_tvIsSelfService);
            TextView tvDistributeArea = (TextView) holder.getView(R.id.item_query_sites_result_tvDistributeArea);
            Button btnCallSite = (Button) holder.getView(R.id.item_query_sites_result_btnCallSite);
            Button btnPickAsDistributeSite = (Button) holder.getView(R.id.item_query_sites_result_btnPickAsDistributeSite);

            final SiteDetailVo item = getItem(position);
            tvSiteName.setText(item.name);
            tvPreSiteName.setText(item.parentSiteName);
            // Bit 0 of siteBit marks self-service and is shown as 是 (yes) or 否 (no).
            tvIsSelfService.setText(CommonTool.getBitValueFromBitString(item.siteBit, 0) ? "是" : "否");
            tvDistributeArea.setText(item.dispatchRange);

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplication(), SiteDetailActivity.class);
                    // The caller's extras are copied onto the detail intent, so whatever the
                    // caller passed, including the pick flag, also reaches SiteDetailActivity.
                    if (getIntent() != null)
                        intent.putExtras(getIntent());
                    intent.putExtra("key_intent_site", JsonUtils.toJson(resultAdapter.getItem(position)));
                    // Request 102 is handled in onActivityResult, which forwards an OK result from
                    // the detail screen as this activity's own result.
                    startActivityForResult(intent, 102);
                }
            });

            btnCallSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.showContactDialog(CantonSitesQueryActivity.this);
                }
            });

            // Hidden unless the activity was opened in pick mode; the button returns the row
            // serialized with JsonUtils and closes this screen.
            btnPickAsDistributeSite.setVisibility(pickMode ? View.VISIBLE : View.GONE);
            btnPickAsDistributeSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("picked_site", JsonUtils.toJson(resultAdapter.getItem(position)));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    };


    /**
     * Shared by the area text and the query button and told apart by view id: the area text opens
     * the picker for request 101, and the button runs a query of the spinner's type.
     */
    private View.OnClickListener queryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.activity_canton_sites_query_tvQueryByCanton) {
                startActivityForResult(new Intent(CantonSitesQueryActivity.this, CantonPickerActivity.class), 101);
            } else if (view.getId() == R.id.activity_canton_sites_query_btnQuery) {
                // The spinner adapter holds QueryType.values(), so its selected item is always a
                // QueryType.
                QueryType type = (QueryType) queryTypeSpinner.getSelectedItem();
                switch (type) {
                    case 网点:
                        if (selectedSite == null) {
                            ToastUtil.showShortToast(getApplication(), "输入网点为空或者无效");
                        } else {
                            // The loading dialog stays up until the callback's onCompleted or
                            // onError dismisses it.
                            LoadingDialog.showLoading(CantonSitesQueryActivity.this, "正在查询..", false);
                            SiteQueryApi.queryBySite(selectedSite.code, siteCallback);
                        }
                        break;
                    case 行政区域:
                        if (selectedCanton == null) {
                            ToastUtil.showShortToast(getApplication(), "请请选择需要查询的区域");
                        } else {
                            LoadingDialog.showLoading(CantonSitesQueryActivity.this, "正在查询..", false);
                            SiteQueryApi.queryByCanton(selectedCanton.code, cantonCallback);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Swaps which input is visible: area mode shows the tappable area text and site mode shows the
     * autocomplete box; the hidden input's selection is kept.
     */
    private AdapterView.OnItemSelectedListener queryTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            QueryType type = (QueryType) queryTypeSpinner.getSelectedItem();
            switch (type) {
                case 网点:
                    cantonQueryText.setVisibility(View.GONE);
                    siteQueryInput.setVisibility(View.VISIBLE);
                    break;
                case 行政区域:
                    cantonQueryText.setVisibility(View.VISIBLE);
                    siteQueryInput.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Handles area query results; onError and onCompleted both dismiss the loading dialog because
     * an rx stream ends with exactly one of them.
     */
    Observer<SiteMapResponse<SiteDetailVo>> cantonCallback = new Observer<SiteMapResponse<SiteDetailVo>>() {
        @Override
        public void onCompleted() {
            LoadingDialog.dismissLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            LoadingDialog.dismissLoading();
            ToastUtil.showShortToast(getApplication(), "异常:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(SiteMapResponse<SiteDetailVo> response) {
            handleResponse(response);

        }

        public void handleResponse(SiteMapResponse<SiteDetailVo> response) {
            if (response.success) {
                // The subtitle shows the chosen area, e.g. namePath "中国|上海|上海市" becomes
                // "中国-上海-上海市" and then "上海-上海市"; the hidden query bar is shown again by
                // onBackPressed.
                toolbar.setSubtitle(selectedCanton.namePath.replace("|", "-").replaceFirst("中国-", ""));
                queryBar.setVisibility(View.GONE);
                showResults(response.voList);
            } else {
                ToastUtil.showShortToast(getApplication(), "查询失败");
            }
        }
    };
    /**
     * Handles site query results; unlike cantonCallback it leaves the query bar and subtitle
     * unchanged and shows the server's messages on failure.
     */
    Observer<SiteMapResponse<SiteDetailVo>> siteCallback = new Observer<SiteMapResponse<SiteDetailVo>>() {
        @Override
        public void onCompleted() {
            LoadingDialog.dismissLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            LoadingDialog.dismissLoading();
            ToastUtil.showShortToast(getApplication(), "异常:" + throwable.getLocalizedMessage());
        }

        @Override
        public void onNext(SiteMapResponse<SiteDetailVo> response) {
            handleResponse(response);

        }

        public void handleResponse(SiteMapResponse<SiteDetailVo> response) {
            if (response.success) {
                List<SiteDetailVo> voList = response.voList;
                showResults(voList);
            } else {
                ToastUtil.showShortToast(getApplication(), response.messages);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView because it looks up every view in that layout;
        // readPickMode runs next, while the result list is still empty and no row has been bound.
        setContentView(R.layout.activity_canton_sites_query);
        initViews();
        readPickMode();
    }

    void initViews() {
        toolbar = (Toolbar) findViewById(R.id.activity_canton_sites_query_barTool);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CantonSitesQueryActivity.this.onBackPressed();
            }
        });

        queryBar = findViewById(R.id.activity_canton_sites_query_llQueryBar);
        queryTypeSpinner = (Spinner) findViewById(R.id.activity_canton_sites_query_spQueryType);
        siteQueryInput = (AutoCompleteTextView) findViewById(R.id.activity_canton_sites_query_adtQueryBySite);
        cantonQueryText = (TextView) findViewById(R.id.activity_canton_sites_query_tvQueryByCanton);
        resultList = (ListView) findViewById(R.id.activity_canton_sites_query_lvQueryResult);
        queryButton = (Button) findViewById(R.id.activity_canton_sites_query_btnQuery);

        // The spinner labels are the QueryType constant names shown through toString; the first
        // constant, 行政区域, is selected by default.
        queryTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, QueryType.values()));
        queryTypeSpinner.setOnItemSelectedListener(queryTypeSelectedListener);
        siteQueryInput.setAdapter(siteSuggestAdapter);
        siteQueryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // When the editor action equals the field's IME options, committing a completion
                // at position 0 makes AutoCompleteTextView click the first suggestion if its popup
                // is showing, which sets selectedSite through the item click listener; returning
                // true consumes every editor action.
                if (textView.getImeOptions() == actionId) {
                    siteQueryInput.onCommitCompletion(new CompletionInfo(0, 0, null));
                }
                return true;
            }
        });
        siteQueryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // AutoCompleteTextView replaces the text before calling this listener, so the text
                // watcher's reset runs first and this assignment survives.
                selectedSite = siteSuggestAdapter.getItem(position);
            }
        });
        siteQueryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the earlier choice; picking a suggestion sets it again afterwards.
                selectedSite = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cantonQueryText.setOnClickListener(queryClickListener);
        queryButton.setOnClickListener(queryClickListener);
        // As the list's empty view, the query button is shown only while there are no results and
        // is hidden once results arrive.
        resultList.setEmptyView(queryButton);
        resultList.setAdapter(resultAdapter);
    }

    void readPickMode() {
        // False when there is no intent or the extra is absent.
        pickMode = getIntent() != null && getIntent().getBooleanExtra("key_intent_pick", false);
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // With results on screen, back returns to the query form instead of leaving: it clears the
        // list, which brings the query button back as the empty view, clears the subtitle and
        // re-shows the query bar.
        if (resultAdapter.isEmpty()) {
            super.onBackPressed();
        } else {
            resultAdapter.setItemList(null);
            toolbar.setSubtitle(null);
            queryBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child screen changes nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 101:
                // The picker returns the chosen path, e.g. "上海|上海市|浦东新区"; the county's code
                // is looked up from it.
                String cantonPath = data.getStringExtra(CantonPickerActivity.PICKED_CANTON);
                selectedCanton = new CantonInfo();
                selectedCanton.namePath = cantonPath;
                selectedCanton.code = CantonInfoDBService.getCantonAreaFromPath(cantonPath).getCode();
                // Every "中国" and every "|" is stripped for display, e.g. "中国|上海|上海市" shows as
                // "上海上海市", unlike the "-"-joined subtitle.
                cantonQueryText.setText(selectedCanton.namePath.replaceAll("中国|\\|", ""));
                break;
            case 102:
                // An OK result from the detail screen ends this screen with the same data.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    void showResults(List<SiteDetailVo> results) {
        // The empty-view handling may have hidden the list, so it is made visible again before its
        // whole content is replaced with the new results.
        resultList.setVisibility(View.VISIBLE);
        resultAdapter.setItemList(results);
    }

    /**
     * The constant names are the labels shown in the spinner and their declaration order is the
     * spinner order, so renaming or reordering changes the screen and the default query type.
     */
    enum QueryType {
        行政区域,
        网点
    }
}
