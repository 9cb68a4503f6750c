/*
 * Shows the user's saved bank card record in a form that switches between a read-only view and an
 * edit mode. On create it loads the saved record through BankService, and if none exists a dialog
 * offers to start filling it in or to leave. Edit mode starts only after the list of valid bank
 * names (code infos of type BANK_NAME_TYPE) has loaded into the autocomplete adapter, because
 * validation and saving both look names up in that list. The submit button starts editing or,
 * while editing, validates the fields, copies them into the held BankInfo and saves it, returning
 * to view mode on success.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.zsww.base.biz.InputRule;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.mine.BankInfo;
import com.ixvoro.android.zsww.usualbiz.service.api.BankService;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.usualbiz.R;

public class BankInfoActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppCompatEditText ownerNameEdit;
    private AppCompatEditText identityEdit;
    private AppCompatEditText cardNoEdit;
    private AppCompatAutoCompleteTextView bankNameEdit;
    private AppCompatEditText branchEdit;
    private Button submitButton;

    /**
     * True only after bank names have loaded, and back to false after a successful save; it
     * decides whether the submit button saves or starts editing.
     */
    boolean editing;
    BankService bankService;
    /**
     * Null until the first successful bank-name load; validateInput and saveBankInfo call it
     * directly, which is why they run only while editing is true.
     */
    BankNameAdapter bankAdapter;
    /**
     * The record returned by the server, or null when none exists yet; saving reuses this object,
     * so any fields the form does not show are sent back as they came.
     */
    private BankInfo bankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_info);

        // service
        bankService = new BankService();

        // find views
        Toolbar toolbar = findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);

        // init views
        initViews();

        // loadData
        loadBankInfo();

        // init ui state
        setEditable(editing);

    }

    /**
     * Checks the cleaned values in form order and stops at the first failure, putting the error on
     * that field; the bank name must exactly match an entry of the loaded list, since the
     * autocomplete field itself accepts any typed text.
     */
    private boolean validateInput() {
        // 过滤输入
        String userName = UiUtils.stripLineBreaks(ownerNameEdit.getText());
        // Only the identity number has every non-alphanumeric character removed, while the other
        // fields lose just line breaks; saveBankInfo repeats the same cleaning so the saved values
        // are the validated ones.
        String identity = UiUtils.stripNonAlphanumeric(identityEdit.getText());
        String cardNo = UiUtils.stripLineBreaks(cardNoEdit.getText());
        String bankName = UiUtils.stripLineBreaks(bankNameEdit.getText());
        String branchName = UiUtils.stripLineBreaks(branchEdit.getText());

        // 校验输入
        if (!InputRule.isChinese(userName, true)) {
            UiUtils.setEditTextError(ownerNameEdit, "持有人姓名必须是中文");
            return false;
        } else if (!InputRule.isIdentityNumber(identity, true)) {
            UiUtils.setEditTextError(identityEdit, "身份证号码有误");
            return false;
        } else if (!InputRule.isBankCardNo(cardNo, true)) {
            UiUtils.setEditTextError(cardNoEdit, "银行卡号有误");
            return false;
        } else if (!bankAdapter.hasBankName(bankName)) {
            UiUtils.setAutoCompleteError(bankNameEdit, "开户行不在合法选择范围内");
            return false;
        } else if (!InputRule.isChinese(branchName, true)) {
            UiUtils.setEditTextError(branchEdit, "支行名称必须是中文");
            return false;
        }

        // 返回验证结果
        return true;
    }

    /**
     * Does not switch to edit mode itself; that happens in onBankNamesLoaded, so a failed load
     * leaves the form read-only.
     */
    private void startEdit() {

        // 获取银行列表
        loadBankNames();
    }

    private void initViews() {
        toolbar = findViewById(R.id.bank_info_toolbar);
        toolbar.setTitle("银行卡信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);

        // 获取控件
        ownerNameEdit = findViewById(R.id.owner_name_edit);
        identityEdit = findViewById(R.id.identity_edit);
        cardNoEdit = findViewById(R.id.card_no_edit);
        bankNameEdit = findViewById(R.id.bank_name_edit);
        branchEdit = findViewById(R.id.branch_bank_name_edit);
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(saveClickListener);

    }

    /**
     * Runs when the bank-name query returns; on failure it shows the server message and stays in
     * view mode.
     */
    private void onBankNamesLoaded(BaseResModel resModel) {

        // dismiss progress
        dismissLoading();

        // check server can process this request
        if (!resModel.isSuccess) {
            ToastUtil.show(mContext, resModel.serverMessage);
            return;
        }

        // init bank adapter
        if (bankAdapter == null) {
            bankAdapter = new BankNameAdapter();
        }
        bankAdapter.setBanks(resModel.responseDataList);
        bankNameEdit.setAdapter(bankAdapter);

        // 切换保存按钮状态
        submitButton.setText("保存");

        // 切换编辑模式
        editing = true;
        setEditable(true);
    }

    /**
     * Stores the server record, then either fills the form or, when the server returned no record,
     * asks whether to start editing (startEdit) or close the screen (finish).
     */
    private void onBankInfoLoaded(BaseResModel resModel) {

        // dismiss progress
        dismissLoading();

        // check whether the request succeeded
        if (!resModel.isSuccess) {
            ToastUtil.show(mContext, resModel.serverMessage);
            return;
        }

        BankInfo responseData = (BankInfo) resModel.responseData;
        bankInfo = responseData;

        // 没有银行信息，询问用户是否现在填写
        if (responseData == null) {
            UiUtils.showDialogWithButtons(mContext,
                    "您还没有提交过银行信息，现在填写吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startEdit();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    },
                    "现在填写",
                    "暂时退出"
            );
        } else {
            // 填写数据
            ownerNameEdit.setText(responseData.ownerUserName);
            // this.bankInfo is the same object as responseData, assigned just above.
            identityEdit.setText(this.bankInfo.identity);
            cardNoEdit.setText(this.bankInfo.cardNo);
            bankNameEdit.setText(this.bankInfo.bankName);
            branchEdit.setText(this.bankInfo.branchBankName);
        }
    }


    /**
     * On failure the form stays in edit mode, so the user can correct the fields and submit again.
     */
    private void onBankInfoSaved(BaseResModel resModel) {
        if (!resModel.isSuccess) {
            ToastUtil.show(mContext, resModel.serverMessage);
            return;
        }

        // 提示用户保存成功
        ToastUtil.show(mContext, "数据成功保存");

        // 切换保存按钮状态
        submitButton.setText("修改");

        // 切换编辑模式
        editing = false;
        setEditable(false);
    }

    /**
     * Queries code infos of type BANK_NAME_TYPE; the reply goes to onBankNamesLoaded, which
     * dismisses this progress indicator.
     */
    private void loadBankNames() {
        // show progress
        showLoading("加载银行列表");

        // 加载数据
        CodeInfo queryBankNameCodeInfo = new CodeInfo();
        queryBankNameCodeInfo.typeCode = "BANK_NAME_TYPE";
        bankService.queryCodeInfos(queryBankNameCodeInfo, resModel -> onBankNamesLoaded(resModel));
    }

    private void loadBankInfo() {
        showLoading("加载信息");

        // 加载数据
        bankService.getBankInfo(resModel -> onBankInfoLoaded(resModel));

    }

    private void saveBankInfo() {

        // 校验输入
        if (!validateInput()) return;

        // 获取输入
        String userName = UiUtils.stripLineBreaks(ownerNameEdit.getText());
        String identity = UiUtils.stripNonAlphanumeric(identityEdit.getText());
        String cardNo = UiUtils.stripLineBreaks(cardNoEdit.getText());
        String bankName = UiUtils.stripLineBreaks(bankNameEdit.getText());
        // Validation has already matched this name, so the entry is normally found; its code and
        // name are the ones stored.
        CodeInfo codeInfo = bankAdapter.findBankByName(bankName);
        String branchName = UiUtils.stripLineBreaks(branchEdit.getText());

        // When no record existed, a new one is created and kept, so a later save updates this same
        // object.
        if (bankInfo == null) {
            bankInfo = new BankInfo();
        }

        // 填入数据
        bankInfo.ownerUserName = userName;
        bankInfo.identity = identity;
        bankInfo.cardNo = cardNo;
        // If no list entry matches, the record keeps its previous bank code and name.
        if (codeInfo != null) {
            bankInfo.bankCode = codeInfo.code;
            bankInfo.bankName = codeInfo.name;
        }
        bankInfo.branchBankName = branchName;

        // 保存
        bankService.saveBankInfo(bankInfo, resModel -> onBankInfoSaved(resModel));

    }

    /**
     * Sets the toolbar title for the mode and enables or disables all five input fields together.
     */
    private void setEditable(boolean editable) {
        if (editable) {
            toolbar.setTitle("银行卡信息修改");
        } else {
            toolbar.setTitle("银行卡信息查看");
        }

        UiUtils.setEditTextEnabled(ownerNameEdit, editable);
        UiUtils.setEditTextEnabled(identityEdit, editable);
        UiUtils.setEditTextEnabled(cardNoEdit, editable);
        UiUtils.setEditTextEnabled(bankNameEdit, editable);
        UiUtils.setEditTextEnabled(branchEdit, editable);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is only attached to the submit button, and this id check keeps it to
            // that button.
            if (v.getId() == submitButton.getId()) {
                if (editing) {
                    saveBankInfo();
                } else {
                    startEdit();
                }
            }
        }
    };

    /**
     * Keeps the full bank list in allBanks and the filtered subset in shownBanks; the dropdown
     * rows, count and items come from shownBanks, while the name checks used when saving scan
     * allBanks.
     */
    class BankNameAdapter extends BaseAdapter implements Filterable {
        BankNameFilter nameFilter;
        List<CodeInfo> allBanks = new ArrayList<>();
        List<CodeInfo> shownBanks = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            return shownBanks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the bank name string, which the autocomplete field puts into the text box
            // when a row is picked.
            return shownBanks.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A recycled row view is reused, and a new row is inflated only when none is
                // passed in.
                convertView = inflater.inflate(R.layout.item_bank_name, null);
            }

            TextView textView = convertView.findViewById(R.id.bank_name_text);
            textView.setText(shownBanks.get(position).name);
            textView.setTag(position);

            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (nameFilter == null) {
                nameFilter = new BankNameFilter();
            }
            return nameFilter;
        }

        class BankNameFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null) return results;

                List<CodeInfo> filteredList = new ArrayList<>();
                for (CodeInfo cn : allBanks) {
                    if (cn.name.contains(constraint.toString())) {
                        filteredList.add(cn);
                        // The check comes after adding, so the list stops at 101 entries; with 150
                        // matching banks, only the first 101 are shown.
                        if (filteredList.size() > 100) {
                            break;
                        }
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the shown list; an empty result invalidates
                // the data, while any matches refresh the dropdown.
                shownBanks = (List<CodeInfo>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        /**
         * Keeps the given list itself and leaves shownBanks unchanged, so the dropdown updates on
         * the next filter pass.
         */
        public void setBanks(List<CodeInfo> banks) {
            allBanks = banks;
        }

        /**
         * Exact, case-sensitive linear search over the full list; findBankByName below uses the
         * same match but returns the entry.
         */
        public boolean hasBankName(String bankName) {
            for (CodeInfo bank : allBanks) {
                if (bank.name.equals(bankName)) return true;
            }
            return false;
        }

        public CodeInfo findBankByName(String bankName) {
            for (CodeInfo bank : allBanks) {
                if (bank.name.equals(bankName)) return bank;
            }
            return null;
        }
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {
    }
}
