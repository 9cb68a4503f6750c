/*
 * Collects a site query, either by administrative area or by site name or code, and hands it to
 * the SiteQueryPresenter supplied by the host, which must implement SiteQueryCallback. The spinner
 * position selects the presenter's query type and reconfigures the single input. In area mode the
 * input is a non-focusable field that opens CantonPickerActivity; in site mode it is an
 * autocomplete box fed by SiteSelectorAdapter. doQuery validates the input, shows a loading dialog
 * and calls queryByArea, queryBySite or queryByKeyword. Results appear in siteList through the
 * presenter's adapter, and resultMode records whether the query form or the list is on screen.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.greendao.service.CantonInfoDBService;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.addresspicker.CantonPickerActivity;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryCallback;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryPresenter;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;

import java.util.Locale;

public class SiteAreaSheetFragment extends BaseFragment implements View.OnClickListener {

    ViewGroup queryContainer;
    Spinner queryTypeSpinner;
    AutoCompleteTextView queryInput;
    ImageButton clearButton;
    Button queryButton;
    RecyclerView siteList;

    /**
     * Set only if the host context implements SiteQueryCallback; every getPresenter call goes
     * through it.
     */
    private SiteQueryCallback callback;

    private SiteSelectorAdapter suggestAdapter;
    /**
     * The area from the last OK picker result; it stays set when the spinner switches to site
     * mode.
     */
    private CantonArea selectedArea;

    /**
     * The arguments are an empty bundle, and the fragment reads none of them.
     */
    public static SiteAreaSheetFragment newInstance() {
        Bundle args = new Bundle();
        SiteAreaSheetFragment fragment = new SiteAreaSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * True while siteList is shown in place of the query form; it lives on the fragment rather
     * than on the views, so bindAdapter can restore the result layout when the view is recreated.
     */
    private boolean resultMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SiteQueryCallback)
            callback = (SiteQueryCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_picker_canton, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after initViews has found siteList and reads the presenter, so the host
        // callback must already be attached.
        bindAdapter();
    }

    private SiteQueryPresenter getPresenter() {
        return callback.getPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the query type from the spinner each time the fragment resumes: position 1
        // means site search, and anything else, including no selection (-1), means area search.
        switch (queryTypeSpinner.getSelectedItemPosition()) {
            case 0:
                getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_AREA);
                break;
            case 1:
                getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_AREA_SITE);
                break;
            default:
                getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_AREA);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns a "|"-joined path; if no area matches it, selectedArea
                // becomes null and the input keeps its old text.
                selectedArea = CantonInfoDBService.getCantonAreaFromPath(data.getStringExtra(CantonPickerActivity.PICKED_CANTON));
                if (selectedArea != null) {
                    queryInput.setText(selectedArea.toString());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the query input carries this id; a tap opens the picker and passes the current area
        // as a "|"-joined path under the same key the picker answers with.
        if (view.getId() == R.id.tv_query) {
            Intent intent = new Intent(getContext(), CantonPickerActivity.class);
            if (selectedArea != null)
                intent.putExtra(CantonPickerActivity.PICKED_CANTON, selectedArea.toString("|"));
            startActivityForResult(intent, 101);
        }
    }

    boolean isResultShown() {
        return resultMode;
    }

    void showQueryMode() {
        resultMode = false;
        queryButton.setVisibility(View.VISIBLE);
        queryContainer.setVisibility(View.VISIBLE);
        siteList.setVisibility(View.GONE);
    }

    void showResultMode() {
        resultMode = true;
        queryContainer.setVisibility(View.GONE);
        queryButton.setVisibility(View.GONE);
        siteList.setVisibility(View.VISIBLE);
    }

    /**
     * Area mode needs a picked area and site mode needs non-empty text; both branches hide the
     * keyboard before calling the presenter.
     */
    private void doQuery() {
        if (getPresenter().getQueryType() == SiteQueryPresenter.QUERY_TYPE_AREA) {
            if (selectedArea == null) {
                ToastUtils.show("请选择行政区域");
                return;
            }
            LoadingDialog.showLoading(getContext(), "正在查询位置信息...");
            KeyboardUtils.hideKeyboard(queryInput);
            getPresenter().queryByArea(selectedArea);
        } else {
            String s = queryInput.getText().toString();
            if (TextUtils.isEmpty(s)) {
                ToastUtils.show("请输入网点名称或者网点编号");
                return;
            }
            LoadingDialog.showLoading(getContext(), "正在查询位置信息...");
            KeyboardUtils.hideKeyboard(queryInput);
            // Look up by the digits of the input first, then by the input without its digits
            SysSiteEntity entity = SiteFilter.getSiteByNameOrCode(s.replaceAll("\\D", ""));
            // Worked case: "上海站1234" is tried first as "1234" and then as "上海站".
            if (entity == null)
                entity = SiteFilter.getSiteByNameOrCode(s.replaceAll("\\d", ""));
            if (entity != null) {
                // A resolved site is rewritten into the input as "code name", the same form a
                // suggestion click produces.
                queryInput.setText(String.format(Locale.getDefault(), "%s %s", entity.getCode(), entity.getName()));
                getPresenter().queryBySite(entity);
            } else {
                // Text that matches no single site is sent unchanged as a keyword search.
                getPresenter().queryByKeyword(s);
            }
        }
    }

    private void bindAdapter() {
        siteList.setAdapter(getPresenter().getAdapter());
        // bindAdapter runs on every view creation, so a fragment that was in result mode comes
        // back showing the list rather than the query form.
        if (resultMode) {
            queryContainer.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);
            siteList.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View view) {
        siteList = (RecyclerView) view.findViewById(R.id.rv_site);
        queryButton = (Button) view.findViewById(R.id.btn_query);
        clearButton = (ImageButton) view.findViewById(R.id.ib_clear);
        queryInput = (AutoCompleteTextView) view.findViewById(R.id.tv_query);
        queryTypeSpinner = (Spinner) view.findViewById(R.id.spn_query_type);
        queryContainer = (ViewGroup) view.findViewById(R.id.vg_query);

        initTypeSpinner();
        initInputView();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryInput.setText(null);
            }
        });
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuery();
            }
        });
        siteList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 4 dp above the first row and 4 dp below the last; with a single row only the top
        // gap applies, because position 0 is checked first.
        RecyclerView.ItemDecoration decor = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int p = lp.getViewAdapterPosition();
                if (p == 0) {
                    rect.set(0, DimenUtils.dpToPx(4.0F), 0, 0);
                } else if (p == parent.getAdapter().getItemCount() - 1) {
                    rect.set(0, 0, 0, DimenUtils.dpToPx(4.0F));
                }
            }
        };
        siteList.addItemDecoration(decor);
    }

    private void initTypeSpinner() {
        String[] types = new String[]{
                getString(R.string.label_site_query_type_canton),
                getString(R.string.label_site_query_type_site)
        };
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getContext(), R.layout.view_spinner_query_type_item, types);
        typeAdapter.setDropDownViewResource(R.layout.view_spinner_query_type_dropdown_item);
        queryTypeSpinner.setAdapter(typeAdapter);

        // Created here, before any type is selected, so the spinner listener can attach it in site
        // mode.
        suggestAdapter = new SiteSelectorAdapter(getContext());

        // The spinner also reports its initial selection, so this listener sets the input's first
        // configuration and overrides the click listener set in initInputView; switching type
        // keeps the input's text.
        queryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent == queryTypeSpinner) {
                    switch (position) {
                        case 0:
                            getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_AREA);
                            queryInput.setHint("请选择行政区域（省/市/区）");
                            queryInput.setAdapter(null);
                            queryInput.setOnClickListener(SiteAreaSheetFragment.this);
                            // Not focusable, so a tap goes to the click listener that opens the
                            // picker instead of bringing up the keyboard.
                            queryInput.setFocusable(false);
                            break;
                        case 1:
                            getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_AREA_SITE);
                            queryInput.setHint("请输入网点名称或者网点编号");
                            queryInput.setAdapter(suggestAdapter);
                            queryInput.setOnClickListener(null);
                            // setFocusableInTouchMode(true) also makes the view focusable again,
                            // which lets the user type.
                            queryInput.setFocusableInTouchMode(true);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initInputView() {
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The configured IME action runs a query when it comes with no key event or on its
                // key-down, so the matching key-up does not query a second time.
                if (actionId == v.getImeActionId() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doQuery();
                    return true;
                }
                return false;
            }
        });
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the suggestion adapter maps no site to this position, the click does nothing;
                // a found site is written as "code name" and queried at once, and doQuery resolves
                // it again from that text.
                SysSiteEntity entity = suggestAdapter.getSiteByPosition(position);
                if (entity != null) {
                    queryInput.setText(String.format(Locale.getDefault(), "%s %s", entity.getCode(), entity.getName()));
                    doQuery();
                }
            }
        });
        // This is area mode's click-to-pick behaviour; the spinner listener later keeps or removes
        // it according to the type.
        queryInput.setOnClickListener(this);
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's layout space reserved while
                // the input is empty.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }
}
