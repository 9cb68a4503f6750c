/*
 * Lists the bonded Bluetooth devices in a spinner, marks the printer saved earlier, and stores the
 * chosen one. onCreate reads the saved address and label from preferences under "BluetoothPrinter"
 * and "BluetoothType", then initView wires the widgets and calls initPrinterList, which builds a
 * DeviceAdapter of CodeInfo entries holding each device's address and label. Refresh rebuilds the
 * list. Save writes the selected entry back under the same two keys, returns RESULT_OK and
 * finishes.
 */
package com.ixvoro.android.zsww.base.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import route.Route;

/**
 * 蓝牙打印设置
 */
@Route(path = "/base/BlueToothPrinterSettingActivity")
public class BluetoothPrinterSettingActivity extends BaseActivity{


    Toolbar toolbar;
    private TextView tvSelectedPrinter;
    private Spinner spPrinterList;
    private BluetoothAdapter mBluetoothAdapter;
    private Button btnSave;
    private Button btnRefreshDevice;
    private Context mContext;
    private DeviceAdapter deviceAdapter;
    /**
     * Address and label of the printer saved earlier, read in onCreate; initPrinterList compares
     * each device address against savePrintAddress to find the row to check.
     */
    private String savePrintAddress, savePrintName;
    private TextView tvNetMonitor;
    private int netMonitorCount;
    private ImageButton spBtn;

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Spinner adapter over CodeInfo entries whose code is the device address and whose name is the
     * label; the collapsed view shows only the label, and dropdown rows also show a check icon on
     * checkedPosition.
     */
    class DeviceAdapter extends BaseAdapter {

        private final List<CodeInfo> dataSource;
        /**
         * Starts at 0; set to -1 when no bonded device matches the saved address, and then no
         * dropdown row shows the check icon.
         */
        private int checkedPosition;

        public DeviceAdapter(List<CodeInfo> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is the boxed position itself; the CodeInfo entry is fetched through
            // getSelectedItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view handed back by the spinner is reused, so the text is set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_base_codeinfo_selector, null);
            }
            CodeInfo info = dataSource.get(position);
            TextView item1 = (TextView) convertView.findViewById(R.id.base_codeinfo_selector_item_text1);
            item1.setText(info.getName());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dropdown_codeinfo_selector_item, null);
            }
            CodeInfo codeInfo = dataSource.get(position);

            TextView text = (TextView) convertView.findViewById(R.id.dropdown_codeinfo_selector_item_text);
            text.setText(codeInfo.name);
            ImageView checked = (ImageView) convertView.findViewById(R.id.dropdown_codeinfo_selector_item_checked);
            // Visibility is set in both branches because a reused row may still carry the icon
            // state of another position.
            if(position==checkedPosition){
                checked.setVisibility(View.VISIBLE);
            }else{
                checked.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 位置为-1（没有选择）时返回null
         * @param position 位置
         * @return null或者具体的对象
         */
        public CodeInfo getSelectedItem(int position) {
            // -1 is the spinner's position when nothing is selected, so the caller gets null
            // instead of an index error.
            if (position == -1) {
                return null;
            }
            return dataSource.get(position);
        }
        /**
         * Redraws the rows so the check icon moves to the new position.
         */
        public void setCheckedPosition(int pos){
            this.checkedPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_bluetooth_printer_setting_barTool);
        toolbar.setTitle("打印设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spPrinterList = (Spinner) findViewById(R.id.activity_bluetooth_printer_setting_spBTDevices);
        btnSave = (Button) findViewById(R.id.activity_bluetooth_printer_setting_btnSet);
        tvSelectedPrinter = (TextView) findViewById(R.id.activity_bluetooth_printer_setting_tvPickedBTPrinter);
        btnRefreshDevice = (Button) findViewById(R.id.activity_bluetooth_printer_setting_btnRefreshDevice);
        spBtn = (ImageButton) findViewById(R.id.activity_bluetooth_printer_setting_spBTDevices_btn);
        tvNetMonitor = (TextView) findViewById(R.id.activity_bluetooth_printer_setting_tvNetMonitor);
        // clickListener is a field initializer, so it already exists when initView runs from
        // onCreate.
        tvNetMonitor.setOnClickListener(clickListener);
        btnSave.setOnClickListener(clickListener);
        btnRefreshDevice.setOnClickListener(clickListener);
        spBtn.setOnClickListener(clickListener);
        // Must run after the widgets are found, since initPrinterList uses btnSave, spPrinterList
        // and tvSelectedPrinter.
        initPrinterList();
    }

    private void initPrinterList() {
        // 获取到BluetoothAdapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the method stops here, so the spinner gets no adapter and Save keeps
        // its layout state.
        if (mBluetoothAdapter == null) {
            ToastUtil.showShortToast(mContext, "没有找到蓝牙适配器");
            return;
        }

        // The enable request uses request code 2, but the bonded set is read right away in the
        // same call without waiting for its result.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.isEmpty()) {
            ToastUtil.showShortToast(mContext, "没有任何配对的蓝牙设备");
            btnSave.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
            List<CodeInfo> deviceList = new ArrayList<>();
            // Ids start at 1 and follow the set's iteration order; each label is the device name,
            // a space, then the address.
            int id = 1;
            for (BluetoothDevice d : pairedDevices) {
                CodeInfo info = new CodeInfo();
                info.setId((long) id++);
                info.setCode(d.getAddress());
                info.setName(d.getName() + " " + info.getCode());
                deviceList.add(info);
            }
            deviceAdapter = new DeviceAdapter(deviceList);

            // Posting waits until the spinner is laid out, so getWidth returns its real width; the
            // dropdown is made 30 pixels wider than that.
            spPrinterList.post(new Runnable() {
                @Override
                public void run() {
                    spPrinterList.setDropDownWidth(spPrinterList.getWidth()+30);
                }
            });

            spPrinterList.setAdapter(deviceAdapter);
            // The dropdown opens 30dp lower, converted to pixels for this screen by DensityUtil.
            spPrinterList.setDropDownVerticalOffset(DensityUtil.dip2px(mContext, 30.0F));

            //从上次的保存的位置查找，当前是第几号
            int savePosition = -1;
            // With no match savePosition stays -1; the loop has no break, so the last matching
            // index is the one kept.
            for (int i = 0; i < deviceList.size(); i++) {
                CodeInfo info = deviceList.get(i);
                if (savePrintAddress.equals(info.getCode())) {
                    savePosition = i;
                }
            }
            deviceAdapter.setCheckedPosition(savePosition);
            // Shows the saved label from preferences, or its default when nothing was saved, not
            // the spinner's current row.
            tvSelectedPrinter.setText(savePrintName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the adapter and the toasts in initPrinterList use mContext.
        mContext = this;
        setContentView(R.layout.activity_bluetooth_printer_setting);
        SharedPreferences preferences = DeviceUtils.getPreferences(mContext);
        // Read before initView so initPrinterList can compare against it; the empty default
        // matches no listed address.
        savePrintAddress = preferences.getString("BluetoothPrinter", "");
        savePrintName = preferences.getString("BluetoothType", "未设置");
        initView();
    }

    /**
     * 内部控件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_bluetooth_printer_setting_btnRefreshDevice) {
                // Builds a new adapter from the current bonded set and re-marks the saved device.
                initPrinterList();
            } else if (v.getId() == R.id.activity_bluetooth_printer_setting_btnSet) {
                // The spinner's current row, not the checked row; -1 becomes null in
                // getSelectedItem and the save is skipped.
                int pos = spPrinterList.getSelectedItemPosition();
                CodeInfo info = deviceAdapter.getSelectedItem(pos);
                if (info == null) {
                    return;
                }
                SharedPreferences preferences = DeviceUtils.getPreferences(mContext);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("BluetoothPrinter", info.getCode());
                edit.putString("BluetoothType", info.getName());
                // commit writes synchronously, so the values are stored before finish; the keys
                // are the ones read in onCreate.
                edit.commit();
                setResult(RESULT_OK);
                finish();
            } else if (v.getId() == R.id.activity_bluetooth_printer_setting_spBTDevices_btn) {
                // The image button opens the spinner's dropdown as if the spinner itself were
                // tapped.
                spPrinterList.performClick();
            }
        }
    };


}
