/*
 * Collects a proxy recipient's name, pickup place and contact into an AgencyAcceptInfo and returns
 * it to the caller as JSON under RESULT_KEY in the result Intent. On start, loadData fills the
 * three fields from JSON passed in under that same key, so an earlier result can be sent back in
 * for editing. The done button checks lengths before building the result. The clear button also
 * returns RESULT_OK, but its Intent carries no RESULT_KEY extra.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.AgencyAcceptInfo;

/**
 * 代收信息
 */
public class AcceptAgentInputActivity extends BaseActivity{

  /**
   * Names both the JSON extra written on the result Intent and the optional prefill extra read
   * from the launching Intent.
   */
  public static final String RESULT_KEY = "result_key";

  AppCompatEditText etName;
  AppCompatEditText etAddress;
  AppCompatEditText etContactor;
  Button btnDone;
  Button btnClear;

  View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == btnDone.getId()) {
        endInput();
      } else if (v.getId() == btnClear.getId()) {
        cleanInput();
      }
    }
  };

  /**
   * Reports RESULT_OK with an empty Intent rather than a cancel, so clearing reaches the caller as
   * a successful result that has no agent data.
   */
  private void cleanInput() {
    setResult(Activity.RESULT_OK, new Intent());
    finish();
  }

  /**
   * Checks run in order and stop at the first failure, so only one toast shows. Limits are 10
   * characters for the name and 20 for place and contact, counted before trimming: an 11-character
   * name ending in a space is rejected even though it trims to 10.
   */
  private void endInput() {
    AgencyAcceptInfo agencyAcceptInfo = new AgencyAcceptInfo();
    // 检查姓名是不是长了点
    if (etName.getText().length() > 10) {
      ToastUtil.showShortToast(mContext, "代收人姓名超长");
      return;
    } else if (etAddress.getText().length() > 20) {
      ToastUtil.showShortToast(mContext, "代收地点超长");
      return;
    } else if (etContactor.getText().length() > 20) {
      ToastUtil.showShortToast(mContext, "联系方式超长");
      return;
    }

    // Trimming happens only here, after the length checks, so stored values can be shorter than
    // the counted input.
    agencyAcceptInfo.agencyAcceptor = etName.getText().toString().trim();
    agencyAcceptInfo.agencyAddress = etAddress.getText().toString().trim();
    agencyAcceptInfo.contactPhone = etContactor.getText().toString().trim();

    String json = JsonUtils.toJson(agencyAcceptInfo);
    Intent returnIntent = new Intent();
    returnIntent.putExtra(RESULT_KEY, json);
    setResult(Activity.RESULT_OK, returnIntent);
    finish();
  }

  @Override public void onReceiveBundle(Bundle savedInstanceState) {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_accept_agent_input);
    initView();
    loadData();
  }

  private void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.activity_accept_agent_toolbar);
    toolbar.setTitle("签收");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    etName = (AppCompatEditText) findViewById(R.id.activity_accept_agent_name);
    etAddress = (AppCompatEditText) findViewById(R.id.activity_accept_agent_address);
    etContactor = (AppCompatEditText) findViewById(R.id.activity_accept_agent_phone);
    btnDone = (Button) findViewById(R.id.activity_accept_agent_done);
    btnClear = (Button) findViewById(R.id.activity_accept_agent_clear);

    btnDone.setOnClickListener(onClickListener);
    btnClear.setOnClickListener(onClickListener);
  }

  private void loadData() {
    Intent intent = getIntent();
    String json = intent.getStringExtra(RESULT_KEY);
    // A missing extra means nothing is prefilled, and the fields keep their layout defaults.
    if (json == null) {
      return;
    }
    AgencyAcceptInfo agencyAcceptInfo = JsonUtils.convert(json, AgencyAcceptInfo.class);
    etName.setText(agencyAcceptInfo.agencyAcceptor);
    etAddress.setText(agencyAcceptInfo.agencyAddress);
    etContactor.setText(agencyAcceptInfo.contactPhone);
  }
}
