/*
 * Runs the second registration step. It collects an ID number, site code, a password entered
 * twice, a name, and a job type from a spinner, then submits them with the phone and SMS code
 * carried over from the first step. onReceiveBundle stores those two values, and submit reads them
 * when it builds the UserRegisterModel. On success a message dialog's button sets RESULT_OK and
 * finishes the activity; on failure the server message is shown as a short toast.
 */
package com.ixvoro.android.zsww.usualbiz.view.employeeRegister;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.encrypt.RsaUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.InputRule;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.model.UserRegisterModel;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoAdapter;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import route.Route;
import rx.functions.Action1;

/**
 * The first step navigates to this path once the server has accepted the SMS code.
 */
@Route(path = "/user/EmployeeRegisterStep2Activity")
public class EmployeeRegisterStep2Activity extends BaseActivity {
    private static final int REQUESTCODE_VIEW_PRIVACY_POLICY = 99;

    Toolbar toolbar;
    Spinner spEmployeeType;
    EditText etName;
    EditText etPassword1;
    EditText etPassword2;
    EditText etSiteCode;
    Button btnSubmit;
    ImageButton btnEmployeeTypeSelector;
    EditText etIdNumber;


    /**
     * Filled only by onReceiveBundle from the keys "phoneNumber" and "verifyCode".
     */
    String phoneNumber;
    String verifyCode;

    UserService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("注册信息");
        super.onCreate(savedInstanceState);
        service = new UserService();
        setContentView(R.layout.activity_employee_register_step2);
        initView();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
        phoneNumber = bundle.getString("phoneNumber");
        verifyCode = bundle.getString("verifyCode");
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_employee_register_step2_toolbar);
        spEmployeeType = (Spinner) findViewById(R.id.activity_employee_register_type);
        etName = (EditText) findViewById(R.id.activity_employee_register_name);
        etPassword1 = (EditText) findViewById(R.id.activity_employee_register_password);
        etPassword2 = (EditText) findViewById(R.id.activity_employee_register_password2);
        btnSubmit = (Button) findViewById(R.id.activity_employee_register_submit);
        etSiteCode =(EditText)findViewById(R.id.activity_employee_register_site_code);
        btnEmployeeTypeSelector = (ImageButton)findViewById(R.id.activity_employee_register_btn_type);
        etIdNumber = (EditText)findViewById(R.id.activity_employee_register_id_number);

        toolbar.setTitle("用户注册");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnSubmit.setOnClickListener(clickListener);

        // The job types come from a JSON literal, so the spinner always holds exactly these three
        // CodeInfo entries, and the selected entry's id and name are sent with the registration.
        String typeString = "[{\"id\":429,\"code\":\"06\",\"name\":\"网点-物流专员\"},{\"id\":430,\"code\":\"07\",\"name\":\"网点-客服专员\"},{\"id\":431,\"code\":\"08\",\"name\":\"网点-经理\"}]";
        List<CodeInfo> typeList = V5JsonUtils.fromJson(typeString,new TypeReference<List<CodeInfo>>(){});

        CodeInfoAdapter adapter = new CodeInfoAdapter(mContext, typeList);
        spEmployeeType.setAdapter(adapter);

        btnSubmit.setOnClickListener(clickListener);
        btnEmployeeTypeSelector.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnSubmit.getId()) {
                submit();
            }else if(v.getId() == btnEmployeeTypeSelector.getId()){
                // The image button beside the spinner opens its dropdown by simulating a click on
                // it.
                spEmployeeType.performClick();
            }
        }
    };

    private void resetError() {
        etName.setError(null);
        etPassword1.setError(null);
        etPassword2.setError(null);
        etIdNumber.setError(null);
    }

    private void submit() {
        resetError();
        String username = UiUtils.stripLineBreaks(etName.getText());
        String password1 = UiUtils.stripLineBreaks(etPassword1.getText());
        String password2 = UiUtils.stripLineBreaks(etPassword2.getText());
        String siteCode = UiUtils.stripLineBreaks(etSiteCode.getText());
        String identityNumber = UiUtils.stripLineBreaks(etIdNumber.getText());

        // Checks run in this order and each failure marks its field, plays the error sound and
        // returns. Only the first problem is reported per submit.
        if(!InputRule.isIdentityNumber(identityNumber,true)){
            UiUtils.setEditTextError(etIdNumber, "身份证号码不正确");
            playSoundError();
            return;
        }
        if(TextUtils.isEmpty(siteCode)){
            UiUtils.setEditTextError(etSiteCode, "请填写站点编号");
            playSoundError();
            return;
        }
        if (TextUtils.isEmpty(password1)) {
            UiUtils.setEditTextError(etPassword1, "请填写密码");
            playSoundError();
            return;
        }
        if (TextUtils.isEmpty(username)) {
            UiUtils.setEditTextError(etName, "请填写姓名");
            playSoundError();
            return;
        }
        // The length comes from UiTool2.getLengthForGlobalString rather than String.length, and a
        // name over 12 by that count is rejected.
        if (UiTool2.getLengthForGlobalString(username) > 12) {
            UiUtils.setEditTextError(etName, "姓名长度不能多于6个字符");
            playSoundError();
            return;
        }
        // Compared after the stripLineBreaks step, so a non-empty first password with an empty
        // second one fails here.
        if (!password1.equals(password2)) {
            UiUtils.setEditTextError(etPassword2, "密码不一致");
            playSoundError();
            return;
        }

        // The adapter always has three entries and a Spinner selects the first by default, so a
        // selected item exists here.
        CodeInfo type = (CodeInfo) spEmployeeType.getSelectedItem();
        UserRegisterModel param = new UserRegisterModel();
        param.mobile = phoneNumber;
        param.jobId = type.id;
        param.jobName =type.name;
        param.userNameCN = username;
        param.ownerSiteCode = etSiteCode.getText().toString();
        // The password is sent encrypted with the server's RSA public key
        param.userPassword = RsaUtils.encrypt(password1, "MIGfMA0GCStLUUm2QIYCRNSKP0XSTOXYnHMJdTH231MecSFp1NX0fyJI0VBVrdOGDEPrTN+S/n1o1WOpr7SMJ3RVoQ0mYsAEStalS+h68F6M0ecAGNbQMwmq8Fviilj8Fw/Ln+MdPB/BbQOfKmiyApAzfH+UqwNlKKmjrzWEx4Gmb6b1o+RLb3tFWynXo7r2ngkXX708+r+NwXdccvXBLWXM");
        // The SMS code verified in step one travels in udf1 alongside the phone number.
        param.udf1 = verifyCode;
        param.identity = identityNumber;
        // Always sent as true, with no user choice on this screen.
        param.haveSignPolicy = true;
        param.platformType ="ANDROID";

        showLoading("正在提交数据...");
        service.createUserRegister(param, new ServiceHandler<UserRegisterModel>() {
            @Override
            public void requestComplete(BaseResModel<UserRegisterModel> booleanBaseResModel) {
                // The loading dialog is dismissed before branching, so it closes on both success
                // and failure.
                dismissLoading();
                if (!booleanBaseResModel.isSuccess) {
                    callServiceFail(booleanBaseResModel.serverMessage);
                } else {
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        // Runs only when the user confirms the success dialog; the caller then
                        // receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    };
                    UiUtils.showMessageDialog(mContext, "注册申请已提交，请等待网点负责人审核通过", listener);
                }

            }
        });
    }

    /**
     * Shows the server's failure message as a short toast and leaves the form as it is for
     * correction.
     */
    private void callServiceFail(String errorMessage) {
        ToastUtil.showShortToast(mContext, errorMessage);
    }
}
