/*
 * Lets the user pick several sites through an autocomplete field and returns them as a JSON list.
 * Each accepted site becomes a chip view in a flexbox container. The container's children are the
 * only record of the selection: each chip's tag is its SysSiteEntity, and its remove button's tag
 * is the site id. A site is added when the dropdown reports a selection, or when the keyboard's Go
 * action is pressed with text present; a site whose id is already present is rejected. The done
 * button collects the chip tags in display order, returns them with RESULT_OK and finishes.
 */
package com.ixvoro.android.zsww.base.view.multisiteselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class MultiSiteSelectorActivity extends BaseActivity {
    /**
     * Extra name under which endSelection puts the JSON array of selected sites in the result
     * intent.
     */
    private static final String INTENT_KEY_SELECTED_SITE = "selected_sites";
    AutoCompleteTextView atvSite;
    Button btnClear;
    FlexboxLayout fblSelectedSiteContainer;
    Button btnDone;
    LayoutInflater inflater;
    SiteSelectorAdapter siteSelectorAdapter;
    /**
     * Consumes the Go action only when the field has text, clearing focus before adding; any other
     * action, or empty text, returns false so the default editor handling still runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_GO) {
                if (!TextUtils.isEmpty(textView.getText())) {
                    textView.clearFocus();
                    addSiteIntoPool();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * One listener serves the chip remove buttons, the clear button and the done button, told
     * apart by view id; every chip's remove button has the same id, so its tag decides which site
     * is removed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_multi_site_selecte_site_remove) {
                Long siteId = (Long) v.getTag();
                removeSelectedSite(siteId);
            } else if (v.getId() == btnClear.getId()) {
                // Clear drops every chip but leaves whatever is typed in the autocomplete field.
                fblSelectedSiteContainer.removeAllViews();
            } else if (v.getId() == btnDone.getId()) {
                endSelection();
            }
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void endSelection() {
        // The list follows the container's child order, so sites come back in the order they were
        // added; with no chips an empty list is serialized.
        List<SysSiteEntity> selectedSiteList = new ArrayList<>();
        int count = fblSelectedSiteContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            SysSiteEntity selectedSite = (SysSiteEntity) fblSelectedSiteContainer.getChildAt(i).getTag();
            selectedSiteList.add(selectedSite);
        }

        String json = JsonUtils.toJson(selectedSiteList);

        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_SELECTED_SITE, json);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Linear scan over the chips comparing each tag's id with the given one; returns the child
     * index, or -1 when absent, which both removal and the duplicate check rely on.
     */
    private int getPositionBySiteId(Long siteId) {
        int count = fblSelectedSiteContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fblSelectedSiteContainer.getChildAt(i);
            SysSiteEntity sysSiteEntity = (SysSiteEntity) child.getTag();
            if (sysSiteEntity.id == siteId.longValue()) {
                return i;
            }
        }
        return -1;
    }

    private void removeSelectedSite(Long siteId) {
        int position = getPositionBySiteId(siteId);
        if (position != -1) {
            fblSelectedSiteContainer.removeViewAt(position);
        }
    }

    void addSiteIntoPool() {
        if (TextUtils.isEmpty(atvSite.getText())) {
            return;
        }
        // A null selection means the typed text did not resolve to a site from the adapter, so an
        // error sound plays and the field shows an error instead.
        SysSiteEntity site = siteSelectorAdapter.getSelectedItem();
        if (site == null) {
            playSoundError();
            setEditTextError(atvSite, "站点信息有误");
            return;
        }
        if (getPositionBySiteId(site.id) != -1) {
            ToastUtil.showShortToast(mContext, "该站点已经存在");
            return;
        }

        // Margins are zero on the left and 8dp on the top, right and bottom, spacing the chips as
        // they wrap in the flexbox.
        ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置每一个Item的margin
        layoutParams.setMargins(0, DensityUtil.dip2px(mContext, 8.0F), DensityUtil.dip2px(mContext, 8.0F), DensityUtil.dip2px(mContext, 8.0F));

        // Inflated without a parent, so the layout params passed to addView are the ones that
        // apply.
        View viewItem = inflater.inflate(R.layout.item_multi_site_selected_site, null);

        TextView siteName = (TextView) viewItem.findViewById(R.id.item_multi_site_selecte_site_name);
        ImageButton removeSite = (ImageButton) viewItem.findViewById(R.id.item_multi_site_selecte_site_remove);

        siteName.setText(site.name);
        // The remove button's tag is the id read by the click listener; the chip's own tag is the
        // entity read by endSelection and getPositionBySiteId.
        removeSite.setTag(Long.valueOf(site.id));
        viewItem.setTag(site);

        fblSelectedSiteContainer.addView(viewItem, layoutParams);
        // 清理自动补全的输入框
        atvSite.setText(null);
        removeSite.setOnClickListener(clickListener);
    }

    void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_multi_site_select_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        atvSite = (AutoCompleteTextView) findViewById(R.id.activity_multi_site_select_atv_site);
        btnClear = (Button) findViewById(R.id.activity_multi_site_select_btn_clear);
        fblSelectedSiteContainer = (FlexboxLayout) findViewById(R.id.activity_multi_site_select_site_container);
        btnClear = (Button) findViewById(R.id.activity_multi_site_select_btn_clear);
        btnDone = (Button) findViewById(R.id.activity_multi_site_select_btn_done);

        siteSelectorAdapter.setBindedAtv(atvSite);
        atvSite.setAdapter(siteSelectorAdapter);
        atvSite.setOnEditorActionListener(onEditorActionListener);
        btnClear.setOnClickListener(clickListener);
        btnDone.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_site_selector);
        inflater = LayoutInflater.from(mContext);
        // The adapter and inflater must exist before initView runs, since initView binds the
        // adapter to the field and addSiteIntoPool uses the inflater.
        siteSelectorAdapter = new SiteSelectorAdapter(mContext);
        siteSelectorAdapter.mDropDownItemSelectedListener = new SiteSelectorAdapter.DropDownItemSelectedListener() {
            @Override
            public void siteSelected(SysSiteEntity site) {
                /**
                 * 站点选中后，自动放入容器输出，清理编辑框，等待下次的选择
                 *
                 */
                addSiteIntoPool();
            }
        };

        initView();
    }
}
