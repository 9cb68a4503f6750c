/*
 * Shows a single site's details inside a host that supplies a SiteQueryPresenter through
 * SiteQueryCallback. The site is handed in through newInstance and kept on the instance. Views are
 * looked up in onCreateView and filled in onViewCreated, so binding always runs after lookup. The
 * host's presenter decides whether the choose button appears and what choosing does. Empty text
 * fields show a placeholder, and the contact button is rebuilt from the principal's phone plus
 * every parsed service phone.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryCallback;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryPresenter;
import com.ixvoro.android.zsww.base.widget.ContactButton;

public class SiteDetailsFragment extends BaseFragment {
    // 站点详情
    private SiteDetailVo siteDetail;
    // 站点名称
    TextView nameView;
    // 站点类型
    TextView siteTypeView;
    // 父站点名称
    TextView parentSiteNameView;
    // 地址位置
    TextView addressView;
    // 联系人名称
    TextView contractPersonView;
    // 联系人电话
    TextView contractNumberView;
    // 客服电话
    TextView serviceNumView;
    /**
     * Shows siteStr3 as given, without the placeholder that the dispatch and remark fields get.
     */
    TextView extNumView;
    // 是否支持自助服务
    TextView selfServiceView;
    // 派送时限
    TextView distributionLimitView;
    // 支持派送范围
    TextView distributionAreaView;
    // 配送时间说明
    TextView dispatchTimeView;
    // 特殊配送范围（加价范围）
    TextView specialAreaView;
    // 备注
    TextView remarksView;
    // 联系网点按钮
    ContactButton contactButton;
    // 选择按钮
    Button chooseButton;

    /**
     * Set only when the host context implements SiteQueryCallback; getPresenter reads through it,
     * so bindData needs such a host.
     */
    private SiteQueryCallback listener;

    /**
     * The site is stored on the instance field rather than in the arguments bundle, which stays
     * empty; bindData leaves every view untouched when the site is null.
     */
    public static SiteDetailsFragment newInstance(SiteDetailVo siteDetail) {
        Bundle args = new Bundle();
        SiteDetailsFragment fragment = new SiteDetailsFragment();
        fragment.siteDetail = siteDetail;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SiteQueryCallback) {
            listener = (SiteQueryCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_details, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here rather than in onCreateView, so it happens after initViews has
        // assigned every view field.
        bindData();
    }

    private SiteQueryPresenter getPresenter() {
        return listener.getPresenter();
    }

    private void bindData() {
        if (this.siteDetail != null) {
            this.nameView.setText(siteDetail.name);
            this.siteTypeView.setText(siteDetail.typeName);
            this.parentSiteNameView.setText(siteDetail.parentSiteName);
            this.addressView.setText(siteDetail.location);
            this.contractPersonView.setText(siteDetail.principal);
            this.contractNumberView.setText(siteDetail.salePhone);
            this.serviceNumView.setText(siteDetail.phone);
            this.extNumView.setText(siteDetail.siteStr3);
            // Self-service comes from the model's supportSelfService() and is shown as the yes or
            // no text.
            this.selfServiceView.setText(siteDetail.supportSelfService() ? "是" : "否");
            this.distributionLimitView.setText(orDefault(siteDetail.dispatchTimeLimit));
            this.distributionAreaView.setText(orDefault(siteDetail.dispatchCovers));
            this.dispatchTimeView.setText(orDefault(siteDetail.dispatchTimeNote));
            this.specialAreaView.setText(orDefault(siteDetail.addPriceRange));
            this.remarksView.setText(orDefault(siteDetail.reMark));

            // Clearing first keeps repeated binding from stacking duplicate numbers; the
            // principal's sale phone is then added ahead of the service phones, each with its own
            // label.
            contactButton.clearPhones();
            contactButton.addPhone(siteDetail.salePhone, "联系站点负责人");
            for (String phone : siteDetail.parseServicePhones()) {
                contactButton.addPhone(phone, "联系站点客服");
            }
            // Pick mode is owned by the presenter, so choosing calls pickSite with this site and
            // the fragment closes nothing itself. Outside pick mode the button is set to GONE, so
            // it takes no space in the layout.
            if (getPresenter().isPickMode()) {
                chooseButton.setVisibility(View.VISIBLE);
                chooseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().pickSite(siteDetail);
                    }
                });
            } else {
                chooseButton.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View view) {
        this.chooseButton = (Button) view.findViewById(R.id.btn_choose);
        this.contactButton = (ContactButton) view.findViewById(R.id.btn_contract);
        this.remarksView = (TextView) view.findViewById(R.id.tv_remarks);
        this.specialAreaView = (TextView) view.findViewById(R.id.tv_special_distribution_area);
        this.dispatchTimeView = (TextView) view.findViewById(R.id.tv_dispatch_time_limit);
        this.distributionAreaView = (TextView) view.findViewById(R.id.tv_distribution_area);
        this.distributionLimitView = (TextView) view.findViewById(R.id.tv_distribution_limitation);
        this.selfServiceView = (TextView) view.findViewById(R.id.tv_self_service);
        this.extNumView = (TextView) view.findViewById(R.id.tv_ext_num);
        this.serviceNumView = (TextView) view.findViewById(R.id.tv_service_num);
        this.contractNumberView = (TextView) view.findViewById(R.id.tv_contract_number);
        this.contractPersonView = (TextView) view.findViewById(R.id.tv_contract_person);
        this.addressView = (TextView) view.findViewById(R.id.tv_address);
        this.parentSiteNameView = (TextView) view.findViewById(R.id.tv_parent_site);
        this.siteTypeView = (TextView) view.findViewById(R.id.tv_site_type);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        // The contact button gets this setting once at lookup, before bindData fills its phone
        // list.
        contactButton.setShowContractCenter(true);
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so either shows as 无; any other
     * text, even a single space, passes through unchanged.
     */
    private String orDefault(String param) {
        return TextUtils.isEmpty(param) ? "无" : param;
    }
}
