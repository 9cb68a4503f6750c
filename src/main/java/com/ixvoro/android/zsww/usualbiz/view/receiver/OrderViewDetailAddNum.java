/*
 * Keeps an editable list of codes that starts from the "scanedSubCodes" JSON extra and grows from
 * the text input or from a scan screen. Blank and duplicate codes are rejected with an input error
 * and an error sound. addedCodes is shared by the adapter, the count label and the add and delete
 * paths; each change calls notifyDataSetChanged and then refreshAmount. Submit returns the whole
 * list as JSON under "addCodeList" with RESULT_OK and closes the screen. loadArguments must run
 * before bindViews, which hands addedCodes to the adapter and shows its size.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public class OrderViewDetailAddNum extends BaseActivity {
    private EditText scanCodeInput;
    private ImageButton recognizeButton;
    private ListView codeListView;
    private Button submitButton;
    private TextView amountText;
    private List<String> addedCodes;
    /**
     * Each row shows one code. Its delete button removes the index captured when the row was
     * bound, then refreshes the list and the count.
     */
    private RecyclerBaseAdapter<String> codeAdapter = new RecyclerBaseAdapter<String>(R.layout.item_one_column_deletable) {
        @Override
        public void onBindView(RecyclerViewHolder holder, final int position) {
            TextView columnText = (TextView) holder.getView(R.id.listview_one_column_deletale_column);
            Button deleteButton = (Button) holder.getView(R.id.listview_one_column_deletale_btndelete);
            columnText.setText(addedCodes.get(position));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addedCodes.remove(position);
                    codeAdapter.notifyDataSetChanged();
                    refreshAmount();
                }
            });
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == recognizeButton.getId()) {
                // Opens the scan screen in single mode with request code 99, which
                // onActivityResult matches.
                Router.buildPostcardFromPath("/base/ScanActivity").withString("key_scan_mode", "single").navigateForResult(OrderViewDetailAddNum.this, 99);
            } else if (viewId == submitButton.getId()) {
                submitCodes();
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            int viewId = v.getId();
            if (viewId == scanCodeInput.getId()) {
                // Line breaks are removed and the text is upper-cased, so typed "ab12" followed by
                // a newline becomes "AB12" before the duplicate check.
                String letterNumber = UiUtils.stripLineBreaks(scanCodeInput.getText()).toUpperCase();
                // Empty input is ignored silently on this path, so addCode's empty-code error is
                // never reached from here.
                if (!TextUtils.isEmpty(letterNumber)) {
                    addCode(letterNumber);
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default action still
            // runs.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_view_detail_add_num);
        loadArguments();
        bindViews();
    }

    @Override
    public void onReceiveBundle(Bundle arguments) {

    }

    private void loadArguments() {
        String scanedSubCodes = getIntent().getExtras().getString("scanedSubCodes");
        // Parsed with a raw List class, so element types come from the JSON. This list is then
        // mutated in place by add and delete.
        addedCodes = JsonUtils.fromJson(scanedSubCodes, List.class);
    }

    private void refreshAmount() {
        // For example, three codes in addedCodes produce "已添加 3 件".
        String display = String.format("已添加 %d 件", addedCodes.size());
        amountText.setText(display);
    }

    private void bindViews() {
        scanCodeInput = (EditText) findViewById(R.id.activity_order_view_detail_add_num_scan_code);
        recognizeButton = (ImageButton) findViewById(R.id.activity_order_view_detail_add_num_recognize);
        codeListView = (ListView) findViewById(R.id.activity_order_view_detail_add_num_list);
        submitButton = (Button) findViewById(R.id.activity_order_view_detail_add_num_submit);
        amountText = (TextView) findViewById(R.id.activity_order_view_detail_add_num_amount);
        recognizeButton.setOnClickListener(buttonClickListener);
        submitButton.setOnClickListener(buttonClickListener);
        codeListView.setAdapter(codeAdapter);
        // The adapter gets the same list instance, so later adds and removes appear after
        // notifyDataSetChanged without being handed over again.
        codeAdapter.setItemList(addedCodes);
        scanCodeInput.setOnEditorActionListener(editorActionListener);
        scanCodeInput.requestFocus();
        refreshAmount();
    }

    private void addCode(String letterNumber) {
        if (!TextUtils.isEmpty(letterNumber)) {
            // A linear scan with exact, case-sensitive equals; the first match stops the add.
            for (int i = 0; i < addedCodes.size(); i++) {
                if (addedCodes.get(i).equals(letterNumber)) {
                    UiUtils.setEditTextError(scanCodeInput, "重复单号");
                    playSoundError();
                    // On a duplicate the input text is kept so the error is shown next to the
                    // rejected code.
                    return;
                }
            }
            addedCodes.add(letterNumber);
            // The input is cleared only after a code is really added.
            scanCodeInput.setText("");
            codeAdapter.notifyDataSetChanged();
            refreshAmount();
        } else {
            UiUtils.setEditTextError(scanCodeInput, "单号不能为空");
            playSoundError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //条形码识别
        if (requestCode == 99 && data != null) {
            String stringResult = data.getStringExtra("scan_result_muti");
            List<String> scanCodes = JsonUtils.fromJson(stringResult, new TypeReference<List<String>>() {
            });
            // Each scanned code goes through addCode, so blanks and duplicates are rejected one by
            // one. The setText after it leaves the last scanned code visible in the input even
            // when it was added.
            for (String code : scanCodes) {
                addCode(code);
                scanCodeInput.setText(code);
            }
            UiUtils.hideKeyboard(mContext, scanCodeInput);
        }
    }

    private void submitCodes() {
        // The JSON holds the starting codes together with every later addition, minus any
        // deletions.
        String scaned = JsonUtils.toJson(addedCodes);
        Intent data = new Intent();
        data.putExtra("addCodeList", scaned);
        setResult(RESULT_OK, data);
        finish();
    }
}
