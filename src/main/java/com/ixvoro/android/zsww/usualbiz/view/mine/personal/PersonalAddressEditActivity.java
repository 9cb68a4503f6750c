/*
 * Creates or edits the user's receive address. The mode comes from the intent. With no
 * INTENT_KEY_ADDRESS_INFO extra a blank UserAcceptAddress is used in create mode; otherwise the
 * JSON is parsed into mDataSource. Province, city and county are set only from the
 * CantonPickerActivity result, while name, phone and detail address are copied from the fields on
 * submit. submit validates, calls either create or update on MineService, then returns RESULT_OK,
 * which PersonalActivity uses to reload.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.CantonBiz;
import com.ixvoro.android.zsww.base.model.canton.CommonCanton;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.addresspicker.CantonPickerActivity;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.mine.UserAcceptAddress;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;

import androidx.annotation.Nullable;

public class PersonalAddressEditActivity extends BaseActivity {
    /**
     * Key for the address JSON sent by PersonalActivity. When the key is absent the screen opens
     * in create mode.
     */
    public static final String INTENT_KEY_ADDRESS_INFO="address_info";
    /**
     * Reusing 99, the value PersonalActivity also uses, is fine because each activity receives
     * only the results of the activities it started.
     */
    private static final int REQUEST_CODE_SELECT_ADDRESS=99;

    /**
     * Set only in loadData. It picks the create or update call in submit.
     */
    private boolean mIsCreateMode=false;
    UserAcceptAddress mDataSource;

    EditText etName;
    EditText etPhone;
    ReadOnlyEditText etCantonDesc;
    EditText etAddress;
    Button btnDone;

    MineService mineService;
    CantonBiz cantonBiz;

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId()==etCantonDesc.getId()){
                selectCanton();
            }else if(view.getId()==btnDone.getId()){
                submit();
            }
        }
    };

    /**
     * Pre-selects the current region in the picker through the "picked_canton" extra, sent only
     * when the canton string is non-empty. The detail address is passed as null, so only the
     * region levels are encoded. The picker answers under the same key.
     */
    void selectCanton(){
        Intent intent=new Intent(mContext, CantonPickerActivity.class);

        String cantonStr=cantonBiz.toCantonString(new CommonCanton(mDataSource.province,mDataSource.city,mDataSource.county,null));
        if(!TextUtils.isEmpty(cantonStr)){
            intent.putExtra("picked_canton", cantonStr);
        }

        startActivityForResult(intent,REQUEST_CODE_SELECT_ADDRESS);
    }

    private void initView() {
        Toolbar toolbar=findViewById(R.id.activity_personal_address_edit_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etName=findViewById(R.id.activity_personal_address_edit_name);
        etPhone=findViewById(R.id.activity_personal_address_edit_phone);
        etCantonDesc=findViewById(R.id.activity_personal_address_edit_canton_desc);
        etAddress=findViewById(R.id.activity_personal_address_edit_address);
        btnDone=findViewById(R.id.activity_personal_address_edit_btn_done);

        etCantonDesc.setOnClickListener(onClickListener);
        btnDone.setOnClickListener(onClickListener);


    }

    /**
     * The fields are copied into mDataSource first, because checkInput validates mDataSource
     * rather than the views.
     */
    private void submit() {
        updateDataSourceFromUi();

        if(!checkInput()){
            return;
        }

        showLoading("提交数据");
        // Both branches behave the same apart from the service call and the success text. On
        // failure the dialog is dismissed, a toast appears and the screen stays open with the
        // input intact.
        if(mIsCreateMode){

            mineService.createUserAcceptAddress(mDataSource, model -> {
                dismissLoading();

                if (!model.isSuccess) {
                    ToastUtil.showShortToast(mContext, model.serverMessage);
                    return;
                }

                ToastUtil.showShortToast(mContext, "提交成功");

                setResult(Activity.RESULT_OK);
                finish();
            });

        } else {
            mineService.updateUserAcceptAddress(mDataSource, model -> {
                dismissLoading();

                if (!model.isSuccess) {
                    ToastUtil.showShortToast(mContext, model.serverMessage);
                    return;
                }

                ToastUtil.showShortToast(mContext, "保存成功");

                setResult(Activity.RESULT_OK);
                finish();
            });
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle2) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_address_edit);
        mineService = new MineService();
        cantonBiz=new CantonBiz();

        initView();

        // Runs after initView, because updateUi writes into the views found there.
        loadData();
    }

    void loadData(){
        String data=getIntent().getStringExtra(INTENT_KEY_ADDRESS_INFO);
        if(data==null){
            mIsCreateMode=true;
            mDataSource=new UserAcceptAddress();
        } else {
            mDataSource= JsonUtils.fromJson(data,UserAcceptAddress.class);
        }
        updateUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode!=Activity.RESULT_OK){
            return;
        }

        if(requestCode==REQUEST_CODE_SELECT_ADDRESS){
            // The display text is the picker string with every "|" removed, for example "A|B|C"
            // shows as "ABC". The original string, still containing the separators, is parsed into
            // the three region levels.
            String cantonStr=data.getStringExtra("picked_canton");
            etCantonDesc.setText(cantonStr.replace("|",""));
            CommonCanton canton=cantonBiz.fromCantonString(cantonStr);
            mDataSource.province= canton.province;
            mDataSource.city= canton.city;
            mDataSource.county= canton.county;
        }
    }

    /**
     * Old errors are cleared first so a fixed field stops showing them. The checks run in order
     * (name, phone, county, address) and stop at the first failure. Name and address errors appear
     * on the field, while phone and county errors appear as toasts.
     */
    private boolean checkInput() {
        etName.setError(null);
        etPhone.setError(null);
        etAddress.setError(null);

        if (TextUtils.isEmpty(mDataSource.name)) {
            UiUtils.setEditTextError(etName, "姓名不能为空");
            return false;
        }

        // The phone is mandatory, may be a mobile or a landline number, and must not contain
        // separator characters.
        PhoneNumberCheckOptions phoneCheckOption=new PhoneNumberCheckOptions();
        phoneCheckOption.isMandary=true;
        phoneCheckOption.allowMobileNumber=true;
        phoneCheckOption.allowFixPhoneNumber=true;
        phoneCheckOption.allowSplitChar=false;
        PhoneNumberCheckResult checkResult= PhoneUtil.checkPhoneNumber(mDataSource.phone, phoneCheckOption);
        if(!checkResult.isSuccess){
            ToastUtil.showShortToast(mContext,checkResult.errorMessage);
            return false;
        }

        // Only county is checked, because province and city are set together with it from the
        // picker result.
        if (TextUtils.isEmpty(mDataSource.county)) {
            ToastUtil.showShortToast(mContext, "请选择行政区");
            return false;
        }

        if (TextUtils.isEmpty(mDataSource.address)) {
            UiUtils.setEditTextError(etAddress, "地址不能为空");
            return false;
        }

        return true;
    }

    /**
     * stripLineBreaks removes line breaks, so multi-line input is stored as one line.
     */
    void updateDataSourceFromUi(){
        mDataSource.name= UiUtils.stripLineBreaks(etName.getText());
        mDataSource.phone= UiUtils.stripLineBreaks(etPhone.getText());
        //UserAcceptAddress.county already set when select canton
        mDataSource.address= UiUtils.stripLineBreaks(etAddress.getText());
    }

    /**
     * Region text comes from getCantonDesc with a null detail address, so only the region levels
     * are shown. In create mode every field starts from the blank UserAcceptAddress.
     */
    private void updateUi(){
        etName.setText(mDataSource.name);
        etPhone.setText(mDataSource.phone);

        String cantonStr=cantonBiz.getCantonDesc(new CommonCanton(mDataSource.province, mDataSource.city, mDataSource.county,null));
        etCantonDesc.setText(cantonStr);
        etAddress.setText(mDataSource.address);
    }
}
