/*
 * Lets the user pick a Bluetooth printer, scanner and scale from the device's paired Bluetooth
 * devices, and stores the choices in the app's shared preferences. initBtDevices builds three
 * lists from the bonded set plus a "no device" entry each, binds them to spinners through
 * DeviceAdapter, and preselects and labels the device saved last time. It runs on create and again
 * whenever refresh is tapped. The image buttons only open their spinner. saveSetting reads each
 * spinner position back through its adapter, writes or removes the address and name per device
 * kind, then finishes with RESULT_OK.
 */
package com.ixvoro.android.zsww.base.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@route.Route(path = "/base/BlueToothDeviceSettingActivity")
public class BluetoothDeviceSettingActivity extends BaseActivity {

    private Button btnRefreshDevice, btnSave; //刷新
    private ImageButton spPrinterBtn, spScannerBtn, spWeightorBtn;
    private Spinner spPrinterList, spScannerList, spWeightorList;

    private TextView tvSelectedPrinter, tvSelectedScanner, tvSelectedWeightor;
    Toolbar toolbar;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created by initBtDevices only when at least one paired device is found, and replaced on each
     * such refresh.
     */
    private DeviceAdapter printerAdp, scannerAdp, weightorAdp;

    /**
     * One listener serves all five buttons and dispatches on view id. The three image buttons open
     * the matching spinner's dropdown through performClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_bluetooth_device_setting_btnRefreshDevice) {
                initBtDevices();
            } else if (v.getId() == R.id.activity_bluetooth_device_setting_btnSet) {
                saveSetting();
            } else if (v.getId() == R.id.activity_bluetooth_device_setting_spBTDevices_btn1) {
                spPrinterList.performClick();
            } else if (v.getId() == R.id.activity_bluetooth_device_setting_spBTDevices_btn2) {
                spScannerList.performClick();
            } else if (v.getId() == R.id.activity_bluetooth_device_setting_spBTDevices_btn3) {
                spWeightorList.performClick();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_setting);
        initView();
    }
    @Override
    public void onReceiveBundle(Bundle parameters) {
    }

    /**
     * Rebuilds the three device lists from scratch on each call, so a refresh picks up newly
     * paired devices and drops unpaired ones.
     */
    private void initBtDevices() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 先看看设备的蓝牙是否打开了
        if ( mBluetoothAdapter == null) {
            ToastUtil.showShortToast(mContext,"没有找到蓝牙适配器");
            return;
        }
        // If Bluetooth is off, this asks the user to enable it but carries on without waiting. The
        // bonded set read next may then be empty, and tapping refresh after enabling reloads it.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        // 如果没有配对的设备，则显示一个提示并返回
        if (devices.isEmpty()) {
            ToastUtil.showShortToast(mContext,"没有任何配对的蓝牙设备");
            btnSave.setEnabled(false);
            return;
        }
        btnSave.setEnabled(true);

        // 加载所有已配对的蓝牙设备到一个列表中
        List<CodeInfo> printerDatas = new ArrayList<>();
        List<CodeInfo> scannerDatas = new ArrayList<>();
        List<CodeInfo> weightorDatas = new ArrayList<>();

        // The scanner list starts with its "no device" entry at index 0, while the printer and
        // scale lists append theirs after the devices. With 3 paired devices, the printer's none
        // entry is at index 3 and the scanner's at 0.
        CodeInfo noneCodeInfo = new CodeInfo();
        noneCodeInfo.code = null;
        noneCodeInfo.name = "无设备";
        scannerDatas.add(noneCodeInfo);

        // Ids start at 1 and follow the bonded set's iteration order. The display name joins the
        // device name and its MAC address.
        int id = 1;
        for (BluetoothDevice device : devices) {
            CodeInfo detailInfo = new CodeInfo();
            detailInfo.setId((long) id);
            detailInfo.setCode(device.getAddress());
            detailInfo.setName(device.getName() + " " + detailInfo.getCode());

            // The same CodeInfo object is shared by all three lists.
            printerDatas.add(detailInfo);
            scannerDatas.add(detailInfo);
            weightorDatas.add(detailInfo);
            id++;
        }

        CodeInfo none2Printer = new CodeInfo();
        none2Printer.code = null;
        none2Printer.name = "无打印机";
        printerDatas.add(none2Printer);

        none2Printer = new CodeInfo();
        none2Printer.code = null;
        none2Printer.name = "无电子秤";
        weightorDatas.add(none2Printer);

        printerAdp = new DeviceAdapter(printerDatas);
        scannerAdp = new DeviceAdapter(scannerDatas);
        weightorAdp = new DeviceAdapter(weightorDatas);
        // post runs the resize after layout, when getWidth() is known, making each dropdown 30 px
        // wider than its spinner.
        spPrinterList.post(() -> spPrinterList.setDropDownWidth(spPrinterList.getWidth() + 30));
        spScannerList.post(() -> spScannerList.setDropDownWidth(spScannerList.getWidth() + 30));
        spWeightorList.post(() -> spWeightorList.setDropDownWidth(spWeightorList.getWidth() + 30));

        spPrinterList.setAdapter(printerAdp);
        spScannerList.setAdapter(scannerAdp);
        spWeightorList.setAdapter(weightorAdp);
        spPrinterList.setDropDownVerticalOffset(DensityUtil.dip2px(mContext, 30));
        spScannerList.setDropDownVerticalOffset(DensityUtil.dip2px(mContext, 30));
        spWeightorList.setDropDownVerticalOffset(DensityUtil.dip2px(mContext, 30));

        // These keys are the same ones saveSetting writes or removes:
        // BluetoothPrinter/BluetoothType, PortableScanner/PortableScannerName and
        // BluetoothWeightor/BluetoothWeightorName.
        SharedPreferences pref = DeviceUtils.getPreferences(mContext);

        // An empty default address matches no entry, because each entry's code is either a real
        // address or null. With nothing saved, no row gets the check mark.
        String lastCheckedPrinterMac = pref.getString("BluetoothPrinter", "");
        // The label shows the saved name, or a placeholder when nothing is saved. It changes only
        // after a save followed by a reload.
        String lastCheckedPrinterName = pref.getString("BluetoothType", "未设置");
        loadSelectedPrinter(printerDatas, lastCheckedPrinterMac, printerAdp, spPrinterList);
        tvSelectedPrinter.setText(lastCheckedPrinterName);

        String lastCheckedScannerMac = pref.getString("PortableScanner", "");
        String lastCheckedScannerName = pref.getString("PortableScannerName", "无");
        // The same helper preselects the scanner and scale spinners, each against its own list and
        // adapter.
        loadSelectedPrinter(scannerDatas, lastCheckedScannerMac, scannerAdp, spScannerList);
        tvSelectedScanner.setText(lastCheckedScannerName);

        String lastCheckedWeghtorMac = pref.getString("BluetoothWeightor", "");
        String lastCheckedWeight = pref.getString("BluetoothWeightorName", "未设置");
        loadSelectedPrinter(weightorDatas, lastCheckedWeghtorMac, weightorAdp, spWeightorList);
        tvSelectedWeightor.setText(lastCheckedWeight);
    }
    /**
     * Looks up the views and wires the listeners, then loads devices. initBtDevices must come last
     * because it uses btnSave, the spinners and the labels.
     */
    private void initView() {
        toolbar = findViewById(R.id.activity_bluetooth_printer_setting_barTool); //打印机设置页面Toolbar
        toolbar.setTitle("蓝牙设备管理");

        setSupportActionBar(toolbar); //设置支持ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnRefreshDevice = findViewById(R.id.activity_bluetooth_device_setting_btnRefreshDevice); //刷新
        btnSave =  findViewById(R.id.activity_bluetooth_device_setting_btnSet); //保存

        spPrinterList = findViewById(R.id.activity_bluetooth_device_setting_spBTDevices1); // 打印机设备
        spPrinterBtn = findViewById(R.id.activity_bluetooth_device_setting_spBTDevices_btn1);
        tvSelectedPrinter = findViewById(R.id.activity_bluetooth_device_setting_current_device1); //已选设备

        spScannerList = findViewById(R.id.activity_bluetooth_device_setting_spBTDevices2);
        spScannerBtn = findViewById(R.id.activity_bluetooth_device_setting_spBTDevices_btn2);
        tvSelectedScanner = findViewById(R.id.activity_bluetooth_device_setting_current_device2); //已选设备

        spWeightorList = findViewById(R.id.activity_bluetooth_device_setting_spBTDevices3);
        spWeightorBtn = findViewById(R.id.activity_bluetooth_device_setting_spBTDevices_btn3);
        tvSelectedWeightor = findViewById(R.id.activity_bluetooth_device_setting_current_device3); //已选设备

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        toolbar.setNavigationOnClickListener(v -> onBackPressed()); //toolbar返回按钮监听
        spPrinterBtn.setOnClickListener(clickListener);
        spScannerBtn.setOnClickListener(clickListener);
        spWeightorBtn.setOnClickListener(clickListener);
        btnRefreshDevice.setOnClickListener(clickListener);
        btnSave.setOnClickListener(clickListener);

        initBtDevices();
    }

    /**
     * 关闭页面，并返回结果
     */
    private void saveSetting() {
        // Positions index into the same lists initBtDevices built, and each adapter maps them back
        // to a CodeInfo. Position -1 (nothing selected) yields null, which leaves that device's
        // keys untouched.
        int selectedPrinterPosition = spPrinterList.getSelectedItemPosition();
        int selectedScannerPosition = spScannerList.getSelectedItemPosition();
        int selectedWeightorPosition = spWeightorList.getSelectedItemPosition();
        CodeInfo printerInfo = printerAdp.getSelectedItem(selectedPrinterPosition);
        SharedPreferences.Editor editor = DeviceUtils.getPreferences(mContext).edit();
        if (printerInfo != null) {
            // A null code marks a "no device" entry. Choosing one removes both keys, so the next
            // load falls back to its defaults.
            if (printerInfo.code != null) {
                editor.putString("BluetoothPrinter", printerInfo.code);
                editor.putString("BluetoothType", printerInfo.getName());
            } else { // 如果选择了无，就清除已保存的设备
                editor.remove("BluetoothPrinter");
                editor.remove("BluetoothType");
            }
        }

        CodeInfo scannerInfo = scannerAdp.getSelectedItem(selectedScannerPosition);
        if (scannerInfo != null) {
            if (scannerInfo.code != null) {
                editor.putString("PortableScanner", scannerInfo.code);
                editor.putString("PortableScannerName", scannerInfo.name);
            } else { // 如果选择了无，就清除已保存的设备
                editor.remove("PortableScanner");
                editor.remove("PortableScannerName");
            }
        }

        CodeInfo weightorInfo = weightorAdp.getSelectedItem(selectedWeightorPosition);
        if (weightorInfo != null) {
            if (weightorInfo.code != null) {
                editor.putString("BluetoothWeightor", weightorInfo.code);
                editor.putString("BluetoothWeightorName", weightorInfo.name);
            } else { // 如果选择了无，就清除已保存的设备
                editor.remove("BluetoothWeightor");
                editor.remove("BluetoothWeightorName");
            }
        }

        // commit writes synchronously before the activity finishes, so a caller that reads
        // preferences on RESULT_OK sees the new values.
        editor.commit();

        setResult(RESULT_OK); // 退出选择
        finish();
    }

    /**
     * 自动选中上次选择的设备
     */
    void loadSelectedPrinter(List<CodeInfo> printerDatas,
                             String lastCheckedMac, DeviceAdapter adp,
                             Spinner spPrinterList) {
        // Scans every entry and keeps the last match, starting from -1; if an address appears
        // twice, the later index wins. For example, a saved scanner at index 2 (after the none
        // entry at 0) yields 2, which drives both the check mark and the spinner selection.
        int selectedPosition = -1;
        for (int i = 0; i < printerDatas.size(); i++) {
            if (lastCheckedMac.equals(printerDatas.get(i).getCode())) {
                selectedPosition = i;
            }
        }
        adp.setCheckedPosition(selectedPosition);
        // Every list initBtDevices passes holds at least its none entry, so this check is never
        // false for those calls.
        if (printerDatas.size() > 0) {
            spPrinterList.setSelection(selectedPosition);
        }
    }


    /**
     * Backs one spinner with a fixed list of CodeInfo. The closed spinner shows the chosen name,
     * while dropdown rows also show a check mark at checkedPosition.
     */
    class DeviceAdapter extends BaseAdapter {
        private final List<CodeInfo> dataSource;
        /**
         * Index of the last saved device, or -1 for none. It marks the saved choice, not the
         * spinner's current selection, so it stays put while the user browses.
         */
        private int checkedPosition;

        public DeviceAdapter(List<CodeInfo> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        /**
         * Returns the position rather than the entry; callers that need the CodeInfo use
         * getSelectedItem.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Maps a spinner position to its entry. -1, which a Spinner reports when nothing is
         * selected, returns null.
         */
        public CodeInfo getSelectedItem(int position) {
            if (position == -1) {
                return null;
            }
            return dataSource.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is given and inflates only when none is.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.dropdown_codeinfo_selector_item, null);
            }
            CodeInfo info = dataSource.get(position);

            TextView tv = (TextView) view
                    .findViewById(R.id.dropdown_codeinfo_selector_item_text);
            tv.setText(info.name);

            ImageView img = (ImageView) view
                    .findViewById(R.id.dropdown_codeinfo_selector_item_checked);

            // Rows are recycled, so visibility is set in both branches; otherwise a reused row
            // could keep a stale check mark.
            if (position == checkedPosition) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_base_codeinfo_selector, null);
            }
            CodeInfo info = dataSource.get(position);

            TextView tv = (TextView) view
                    .findViewById(R.id.base_codeinfo_selector_item_text1);
            tv.setText(info.getName());
            return view;
        }

        /**
         * notifyDataSetChanged redraws the rows so the check mark moves to the new position.
         */
        public void setCheckedPosition(int checkedPosition) {
            this.checkedPosition = checkedPosition;
            notifyDataSetChanged();
        }

    }
}
