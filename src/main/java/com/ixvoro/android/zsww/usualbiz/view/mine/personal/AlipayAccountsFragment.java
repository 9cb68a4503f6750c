/*
 * Loads, edits and saves the user's receive account whose bank code is "ALIPAY", as one page of a
 * ViewPager2. loadData fetches the stored account into mDataSource and fills the name and account
 * fields. Any text change in either field re-runs alipayAccountCheck, which enables or disables
 * the submit button. A click copies the fields back into mDataSource, sends it through MineService
 * and closes the host activity on success. mDataSource is assigned only in loadData's success
 * callback, so that load has to finish before a submit can work.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.InputRule;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.mine.AccountInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;

public class AlipayAccountsFragment extends ViewPagerFragment {
    public static final String INTENT_KEY_DATA="data";
    /**
     * The account being edited. It stays null until loadData succeeds, then holds either the
     * server copy or a blank AccountInfo when the server has none.
     */
    AccountInfo mDataSource;
    EditText etName;
    EditText etAccounts;
    Button btnSubmit;
    MineService service;
    /**
     * One instance serves both EditTexts through a single TextChangedListener, so the button state
     * is recomputed from both fields whichever one changed. The int argument is ignored.
     */
    TextChangedListener.OnTextChangedListener listener=new TextChangedListener.OnTextChangedListener() {
        @Override
        public void onTextChanged(int i) {
            if(alipayAccountCheck()){
                btnSubmit.setEnabled(true);
            }else{
                btnSubmit.setEnabled(false);
            }
        }
    };
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doSubmit();
        }
    };

    /**
     * An empty name returns false before the account is looked at. Otherwise the account passes if
     * either the simple mobile-number check or the email check accepts it, both called with true
     * as the second argument.
     */
    boolean alipayAccountCheck(){
        String name=etName.getText().toString();
        String account=etAccounts.getText().toString();
        if(TextUtils.isEmpty(name)){
            return false;
        }
        if(PhoneUtil.isCellPhoneNumberSimple(account,true)){
            return true;
        }
        if(InputRule.isEmail(account,true)){
            return true;
        }
        return false;
    }

    /**
     * The fields are copied into mDataSource before the request, so the saved record carries what
     * is on screen rather than what was loaded.
     */
    void doSubmit(){
        updateDataFromUi();

        showLoading("正在提交数据...",fragmentId);

        // On failure only the loading dialog and a toast appear, and the page stays open for
        // another try. On success the whole host activity is finished.
        service.saveUserReceiveAccount(mDataSource, model -> {
            dismissLoading(fragmentId);
            if(!model.isSuccess){
                ToastUtil.showShortToast(getContext(),model.serverMessage);
                return;
            }

            ToastUtil.showShortToast(getContext(),"操作成功");
            getActivity().finish();
        });
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        etName=rootView.findViewById(R.id.fragment_alipay_accounts_name);
        etAccounts=rootView.findViewById(R.id.fragment_alipay_accounts_accounts);
        btnSubmit=rootView.findViewById(R.id.fragment_alipay_accounts_btn_submit);


        TextChangedListener listener1=new TextChangedListener();
        listener1.setmListener(listener);
        etAccounts.addTextChangedListener(listener1);
        etName.addTextChangedListener(listener1);

        btnSubmit.setOnClickListener(clickListener);
        // Submit starts disabled and is enabled only after a text change makes alipayAccountCheck
        // pass.
        btnSubmit.setEnabled(false);
    }

    /**
     * Called by the host activity when the adapter reports this page ready, not by the fragment
     * itself. The query object carries only bankCode "ALIPAY".
     */
    public void loadData() {
        showLoading("正在加载收款账户信息...",fragmentId);

        AccountInfo param=new AccountInfo();
        param.bankCode="ALIPAY";

        service.getUserReceiveAccount(param,model -> {
            dismissLoading(fragmentId);
            if(!model.isSuccess){
                ToastUtil.showShortToast(getContext(),model.serverMessage);

                // When the load fails, both fields are disabled, so the user cannot edit or submit
                // without a successful load.
                etAccounts.setEnabled(false);
                etName.setEnabled(false);
                return;
            }


            // A null response means no account is stored yet. A blank AccountInfo lets the same
            // save call create one.
            if(model.responseData==null){
                mDataSource=new AccountInfo();
            }else{
                mDataSource=model.responseData;
            }

            refreshUi();
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alipay_accounts,container,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, before initView and loadData use it.
        service=new MineService();
    }

    /**
     * setText notifies the listener attached in initView, which is how the submit state follows
     * the loaded values.
     */
    void refreshUi(){
        etName.setText(mDataSource.ownerUserName);
        etAccounts.setText(mDataSource.cardNo);
    }

    /**
     * userId comes from the logged-in user, formatted with %s into a string. bankCode and bankName
     * are rewritten on every submit, so the saved record is always tagged as the Alipay account
     * whatever the loaded copy held.
     */
    void updateDataFromUi() {
        UserModel user= UserUtil.getUser(getContext());
        mDataSource.userId=String.format("%s",user.id);

        mDataSource.ownerUserName= UiUtils.stripLineBreaks(etName.getText());
        mDataSource.cardNo= UiUtils.stripLineBreaks(etAccounts.getText());

        mDataSource.bankCode="ALIPAY";
        mDataSource.bankName="支付宝";
    }

}
