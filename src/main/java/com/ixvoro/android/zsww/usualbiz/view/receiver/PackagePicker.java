/*
 * An activity that edits a packaging description string passed in under INTENT_KEY_DATA and
 * returns the edited string as its result. onCreate binds the views, builds the fixed list of
 * package types with one number-picker row each, then parses the incoming string with each type's
 * regex to fill the rows and the free-text "other" field. On confirm, the row values are copied
 * into the options, the other text is checked against the types that have a positive amount, and
 * the string is rebuilt as count-plus-short-name pieces followed by "|" and the other text.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.PackageType;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackagePicker extends BaseActivity {


    Button btnOk;
    NestFullListView lvList;
    EditText etOther;

    String packageName;
    private ArrayList<PackageType> options;
    /**
     * Recolours a row's name as its amount changes: grey for zero, black otherwise.
     */
    private BestNumberPicker.OnValueChangedListener valueChangedListener = new BestNumberPicker.OnValueChangedListener() {
        @Override
        public void valueChanged(View sender, long value) {
            // The tag is the row position set in onBind, used as the child index of lvList, so
            // rows are expected to be direct children in option order.
            final int index = (int) sender.getTag();
            View rootView = lvList.getChildAt(index);
            TextView tvName = rootView.findViewById(R.id.listview_package_picker_item_name);
            if ((int) value == 0) {
                tvName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
            } else {
                tvName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
            }
        }
    };
    public static final String INTENT_KEY_DATA = "packageName";

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_picker);
        initViews();
        initList();
        loadData();
    }

    private void initViews() {
        Toolbar bar = findViewById(R.id.activity_package_barTool);
        setSupportActionBar(bar);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etOther = findViewById(R.id.activity_package_selector_other);
        btnOk = findViewById(R.id.activity_package_selector_btn);
        lvList = findViewById(R.id.activity_package_list);

        btnOk.setOnClickListener(clickListener);
    }

    /**
     * Runs after initList, so options and the row views already exist and index i of options
     * matches child i of the list.
     */
    private void loadData() {
        setTitle("选择包装");
        Bundle bundle = getIntent().getExtras();
        packageName = bundle.getString(INTENT_KEY_DATA);
        for (int i = 0; i < options.size(); i++) {
            // find scans the whole string, and the lazy digit group still grows until it reaches
            // the short name, e.g. "12纸3托" with "(\d+?)纸" gives group(1) "12".
            Matcher mc = Pattern.compile(options.get(i).regexPattern).matcher(packageName);
            if (mc.find()) {
                View v = lvList.getChildAt(i);
                TextView tvName = v.findViewById(R.id.listview_package_picker_item_name);
                String amountText = mc.group(1);
                BestNumberPicker view = v.findViewById(R.id.listview_package_picker_item_amount);
                view.setText(amountText);
                int amount = UiTool2.intFromString(amountText, 0);
                if (amount == 0) {
                    tvName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
                } else {
                    tvName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
                }

            }
        }
        // 设置其它包装
        String regexOtherPattern = "\\|([\\s\\S]+?)$";
        // Captures everything after the first "|" up to the end, e.g. "3纸|2木绳子" yields "2木绳子",
        // which removeCommonPackageText reduces to "绳子".
        Matcher mc = Pattern.compile(regexOtherPattern).matcher(packageName);
        if (mc.find()) {
            String otherText = mc.group(1);
            etOther.setText(removeCommonPackageText(otherText));
        }
    }

    /**
     * The order added here fixes both the row order and the order of pieces in createPackageName.
     */
    private void initList() {
        options = new ArrayList<>();
        options.add(new PackageType("纸箱", "(\\d+?)纸", "纸"));
        options.add(new PackageType("木箱", "(\\d+?)木", "木"));
        options.add(new PackageType("托盘", "(\\d+?)托", "托"));
        options.add(new PackageType("纤维袋", "(\\d+?)纤", "纤"));
        options.add(new PackageType("膜", "(\\d+?)膜", "膜"));

        NestFullListViewAdapter<PackageType> adapter = new NestFullListViewAdapter<PackageType>(R.layout.listview_package_picker_item, options) {

            @Override
            public void onBind(int pos, PackageType bean, NestFullViewHolder holder) {
                BestNumberPicker view = holder.getView(R.id.listview_package_picker_item_amount);
                view.setMaxLength(3);
                holder.setText(R.id.listview_package_picker_item_name, bean.packName);
                // The stored position is read back in valueChangedListener to find this row's name
                // view.
                view.setTag(pos); // 设置Tag，数量修改事件中要用
                view.setOnValueChangedListener(valueChangedListener);
            }
        };
        lvList.setAdapter(adapter);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Must run first, because the conflict check and createPackageName read options.amount
            // rather than the views.
            syncAmountFromViewToOptions();
            // On a conflict a dialog is shown and the activity stays open with no result set.
            if (hasConflictWithOtherInput()) {
                return;
            }
            packageName = createPackageName();
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, packageName);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Example: 纸 = 3, 托 = 2, other types 0 and other text "绳子" give "3纸2托"; "|绳子" is appended,
     * making "3纸2托|绳子". With empty other text no "|" is added.
     */
    private String createPackageName() {
        StringBuffer sb = new StringBuffer();
        for (PackageType op : options) {
            int amount = op.amount;
            if (amount > 0) {
                sb.append(String.format("%d%s", amount, op.shortName));
            }
        }
        if (!TextUtils.isEmpty(etOther.getText())) {
            sb.append(String.format("|%s", etOther.getText().toString().trim()));
        }
        return sb.toString();
    }

    private int getNumber(String s) {
        if (s == null || TextUtils.isEmpty(s)) {
            return 0;
        }
        return Integer.valueOf(s);
    }


    /**
     * Strips every type's regex match from the text, then any "|" characters, so counts already
     * shown in the pickers are not repeated in the other field; e.g. "2木绳子" becomes "绳子".
     */
    private String removeCommonPackageText(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        for (PackageType op : options) {
            s = s.replaceAll(op.regexPattern, "");
        }
        return s.replace("|", "").trim();
    }

    private void syncAmountFromViewToOptions() {
        for (int i = 0; i < options.size(); i++) {
            View v = lvList.getChildAt(i);
            // A missing row view leaves that option's amount unchanged.
            if (v == null) {
                continue;
            }
            BestNumberPicker view = v.findViewById(R.id.listview_package_picker_item_amount);
            String amountText = view.getText().toString().trim();
            // Text that intFromString cannot turn into a number falls back to 0, so that type is
            // left out of the built string.
            int amount = UiTool2.intFromString(amountText, 0);
            options.get(i).amount = amount;
        }
    }

    /**
     * Returns true, after showing a dialog, when the other text contains a count for a type that
     * also has a picker amount; e.g. other text "5纸" with 纸 = 3 lists "纸", and several names are
     * joined with "、".
     */
    private boolean hasConflictWithOtherInput() {
        String inputData = etOther.getText().toString().trim();
        if (TextUtils.isEmpty(inputData)) {
            return false;
        }
        StringBuffer conflictNames = new StringBuffer();
        for (PackageType packageType : options) {
            // A type with zero amount cannot conflict, so "5纸" in the other text is accepted when
            // the 纸 picker is 0.
            if (packageType.amount <= 0) {
                continue;
            }
            Pattern pattern = Pattern.compile(packageType.regexPattern);
            boolean isMatched = pattern.matcher(inputData).find();
            if (isMatched) {
                if (conflictNames.length() > 0) {
                    conflictNames.append("、");
                }
                conflictNames.append(packageType.shortName);
            }
        }
        if (conflictNames.length() > 0) {
            UiUtils.showMessageDialog(mContext, String.format("其它包装与常用单位冲突：%s，请修改后重试", conflictNames.toString())
                    , null);
            return true;
        }
        return false;
    }


}
