/*
 * Shows one site's details full screen. The site arrives as JSON in an intent extra, and the
 * screen can optionally hand the site back to the caller as a pick. onCreate looks up every view
 * first and then binds data, because bindData writes into those view fields. In pick mode a button
 * returns the same site as JSON under picked_site with RESULT_OK and closes the screen. Otherwise
 * the screen only displays the site and offers phone calls through the contact button.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.utils.CommonTool;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ContactButton;

public class SiteDetailActivity extends BaseActivity
{

    /**
     * Parsed from the intent in bindData; the pick listener serializes this same object back to
     * the caller.
     */
    SiteDetailVo siteDetail;
    /**
     * Read from the key_intent_pick extra and false when the caller leaves it out, in which case
     * the pick button is never given a listener.
     */
    boolean pickMode = false;
    /**
     * Attached to the pick button only in pick mode. It returns the displayed site as JSON under
     * picked_site with RESULT_OK, then finishes so the caller's result handler receives it.
     */
    private View.OnClickListener pickClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Reacts only to the pick button's id, so the result is sent only when that button is
            // the view clicked.
            if (v.getId() == R.id.activity_site_detail_btnPickSite)
            {
                setResult(Activity.RESULT_OK, new Intent().putExtra("picked_site", JsonUtils.toJson(siteDetail)));
                finish();
            }
        }
    };
    Toolbar toolbar;
    TextView siteNameView;
    TextView siteTypeView;
    TextView parentSiteNameView;
    TextView addressView;
    TextView leaderInfoView;
    TextView serviceCallView; // 客服电话
    TextView extNoView;
    TextView selfServiceAllowedView;
    TextView distributionLimitationView; // 配送限时
    TextView distributionAreaView; // 配送范围
    TextView nonDistributionAreaView; // 不可配送范围
    TextView specialDistributionAreaView; // 特殊配送范围
    TextView remarksView;
    ContactButton callSiteButton;
    Button pickSiteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_detail);
        // initViews must run before bindData, because bindData writes into the view fields that
        // initViews assigns.
        initViews();
        bindData();
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState)
    {

    }

    private void initViews()
    {
        toolbar = (Toolbar) findViewById(R.id.activity_site_detail_barTool);
        setToolbar(toolbar);

        // The toolbar's navigation icon takes the same path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        siteNameView = (TextView) findViewById(R.id.activity_site_detail_tvSiteName);
        siteTypeView = (TextView) findViewById(R.id.activity_site_detail_tvSiteType);
        parentSiteNameView = (TextView) findViewById(R.id.activity_site_detail_tvParentSiteName);
        addressView = (TextView) findViewById(R.id.activity_site_detail_tvSiteAddress);
        leaderInfoView = (TextView) findViewById(R.id.activity_site_detail_tvLeaderInfo);
        serviceCallView = (TextView) findViewById(R.id.activity_site_detail_tvServiceCall);
        extNoView = (TextView) findViewById(R.id.activity_site_detail_tvExtNo);
        selfServiceAllowedView = (TextView) findViewById(R.id.activity_site_detail_tvIsSelfServiceAllowed);
        distributionLimitationView = (TextView) findViewById(R.id.activity_site_detail_tvDistributionLimitation);
        distributionAreaView = (TextView) findViewById(R.id.activity_site_detail_tvDistributionArea);
        nonDistributionAreaView = (TextView) findViewById(R.id.activity_site_detail_tvNonDistributionArea);
        specialDistributionAreaView = (TextView) findViewById(R.id.activity_site_detail_tvSpecialDistributionArea);
        remarksView = (TextView) findViewById(R.id.activity_site_detail_tvRemarks);
        callSiteButton = (ContactButton) findViewById(R.id.activity_site_detail_btnCallSite);
        pickSiteButton = (Button) findViewById(R.id.activity_site_detail_btnPickSite);
    }

    private void bindData()
    {
        pickMode = getIntent().getBooleanExtra("key_intent_pick", false);

        // The site comes as a JSON string under key_intent_site and is parsed into a SiteDetailVo;
        // every field shown below reads from this object.
        siteDetail = JsonUtils.fromJson(getIntent().getStringExtra("key_intent_site"), SiteDetailVo.class);

        toolbar.setTitle(siteDetail.name);
        siteNameView.setText(siteDetail.name);
        siteTypeView.setText(siteDetail.typeName);
        parentSiteNameView.setText(siteDetail.parentSiteName);
        addressView.setText(siteDetail.location);
        // Principal and sale phone share one line, separated by a space; for example principal Li
        // and phone 123 give "Li 123".
        leaderInfoView.setText(String.format("%s %s", siteDetail.principal, siteDetail.salePhone));
        extNoView.setText(siteDetail.siteStr3);
        // Self-service support is read from position 1 of the siteBit string through CommonTool
        // and shown as the yes or no text.
        selfServiceAllowedView.setText(CommonTool.getBitValueFromBitString(siteDetail.siteBit, 1) ? "是" : "否");
        distributionLimitationView.setText(siteDetail.dispatchTimeLimit);
        distributionAreaView.setText(siteDetail.dispatchRange);
        nonDistributionAreaView.setText(siteDetail.notDispatchRange);
        specialDistributionAreaView.setText(siteDetail.siteStr2);
        remarksView.setText(siteDetail.reMark);
        // The principal's sale phone is added before the loop, so it leads the button's phone list
        // ahead of the service numbers.
        callSiteButton.addPhone(siteDetail.salePhone, siteDetail.principal);

        // 客服电话
        StringBuilder sb = new StringBuilder();
        // Each service phone is prefixed with a newline for the text view and also registered on
        // the call button with the customer-service label.
        for (String callText : siteDetail.parseServicePhones())
        {
            sb.append("\n").append(callText);
            // 设置按钮
            callSiteButton.addPhone(callText, "客服电话");
        }

        // Drops the leading newline the loop leaves behind; phones A and B build "\nA\nB", which
        // is shown as "A\nB". With no phones the builder stays empty, and the check keeps
        // deleteCharAt(0) from running on it.
        if (!TextUtils.isEmpty(sb))
        {
            sb.deleteCharAt(0);
        }
        serviceCallView.setText(sb);

        // Pick Mode
        if (pickMode)
        {
            // Visibility changes only in pick mode; otherwise the button keeps the visibility the
            // layout gives it.
            pickSiteButton.setVisibility(View.VISIBLE);
            pickSiteButton.setOnClickListener(pickClickListener);
        }
    }
}
