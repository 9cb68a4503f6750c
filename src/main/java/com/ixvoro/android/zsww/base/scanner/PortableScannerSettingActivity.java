/*
 * Settings screen that lists the phone's bonded Bluetooth devices in a spinner and stores the
 * chosen device's address as the portable scanner. onCreate binds the views and reads the saved
 * address from shared preferences under the key PortableScanner. initView then sets up the toolbar
 * and click handling and calls initPrinterList, which builds CodeInfo rows (code is the address,
 * name is the device name plus the address) and preselects the saved device. The refresh button
 * rebuilds the list, and Save writes the spinner's selected address back under the same key,
 * returns RESULT_OK and closes the screen.
 */
package com.ixvoro.android.zsww.base.scanner;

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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.ImageSelector.ScreenUtil;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PortableScannerSettingActivity extends BaseActivity {
    Button btnRefreshDevice;
    Spinner spDeviceList;
    ImageButton spBtn;
    TextView tvSelectedDevice;
    Button btnSave;
    Toolbar toolbar;
    ImageView imgAdv;
    private DeviceAdapter adp;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address read from preferences in onCreate; initPrinterList compares each bonded address with
     * it to pick the row to preselect.
     */
    private String savePortableScannerAddress;

    /**
     * Rebuilds the device list from the Bluetooth adapter's bonded devices on every call, and
     * enables Save only when at least one bonded device exists.
     */
    private void initPrinterList() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth hardware: Save stays disabled and the spinner keeps whatever adapter it
        // already had.
        if (mBluetoothAdapter == null) {
            ToastUtil.showShortToast(mContext, "没有找到蓝牙适配器");
            btnSave.setEnabled(false);
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Only asks the user to turn Bluetooth on; the method goes on to read bonded devices
            // at once, without waiting for the answer.
            startActivityForResult(enableBtIntent, 2);
        }

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (pairedDevices.isEmpty()) {
            ToastUtil.showShortToast(mContext, "没有任何配对的蓝牙设备");
            btnSave.setEnabled(false);
            return;
        }
        btnSave.setEnabled(true);
        // 新创建的List，用来存放你的配对的蓝牙设备
        int initPosition = -1;
        List<CodeInfo> list = new ArrayList<>();

        // Ids start at 1 and follow the set's iteration order, so three bonded devices get ids 1,
        // 2 and 3; selection goes by list position, not by these ids.
        int i = 1;
        for (BluetoothDevice device : pairedDevices) {
            CodeInfo info = new CodeInfo();
            info.setId((long) i);
            info.setCode(device.getAddress());
            info.setName(device.getName() + " " + info.getCode());
            list.add(info);
            i++;
        }
        adp = new DeviceAdapter(list);

        //修改下拉菜单的宽度
        spDeviceList.post(new Runnable() {
            @Override
            public void run() {
                //获取下拉菜单宽度，并进行设置
                int width = spDeviceList.getWidth();
                spDeviceList.setDropDownWidth(width + 30);
            }
        });

        spDeviceList.setAdapter(adp);
        // Shifts the drop-down down by 30 dp, converted to pixels for the screen density.
        spDeviceList.setDropDownVerticalOffset(DensityUtil.dip2px(mContext, 30));

        // There is no break, so with duplicate addresses the last match wins. For example, if the
        // saved address matches the second of three devices, initPosition becomes 1. With no
        // match, initPosition stays -1 and the label keeps its earlier text.
        for (int j = 0; j < list.size(); j++) {
            CodeInfo info = list.get(j);
            if (savePortableScannerAddress.equals(info.getCode())) {
                tvSelectedDevice.setText(info.getName());
                initPosition = j;
            }
        }
        // This moves the check mark and the label, and also the spinner's own selection, which
        // Save reads, when a match was found.
        adp.setCheckedPosition(initPosition);
        // A spinner given a non-empty adapter normally selects position 0 by itself, so when
        // nothing matches, the first device is what Save would store.
        if (initPosition != -1) {
            spDeviceList.setSelection(initPosition);
        }
    }

    private void initView() {
        toolbar.setTitle("便携扫描头设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnSave.setOnClickListener(clickListener);
        btnRefreshDevice.setOnClickListener(clickListener);
        spBtn.setOnClickListener(clickListener);

        tvSelectedDevice.setText("未设置");
        resizeAdvPicture();

        // Runs after the listeners and the placeholder label are set, since a matched saved device
        // overwrites that label.
        initPrinterList();
    }

    private void resizeAdvPicture() {
        // Keeps a 16:9 banner: the height is 0.5625 of the screen width, so a 1080 px wide screen
        // gives (int) 607.5 = 607 px.
        int adpHeight = (int) (ScreenUtil.getScreenSize(mContext).x * 0.5625);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adpHeight);
        imgAdv.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portable_scanner_setting);

        btnRefreshDevice = findViewById(R.id.activity_portable_scanner_setting_refresh_device);
        toolbar = findViewById(R.id.activity_portable_scanner_setting_toolbar);
        spDeviceList = findViewById(R.id.activity_portable_scanner_setting_spBTDevices);
        spBtn = findViewById(R.id.activity_portable_scanner_setting_spBTDevices_btn);
        tvSelectedDevice = findViewById(R.id.activity_portable_scanner_setting_tvPickedBTPrinter);
        btnSave = findViewById(R.id.activity_portable_scanner_setting_btnSet);
        imgAdv = findViewById(R.id.activity_portable_scanner_setting_picture_adv);

        // Read before initView because initPrinterList compares against it; the non-null default
        // gives that equals call a receiver.
        savePortableScannerAddress = DeviceUtils.getPreferences(mContext)
                .getString("PortableScanner", "");

        initView();
    }

    /**
     * One listener serves all three buttons, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.activity_portable_scanner_setting_refresh_device) {
                refreshDevices();
            } else if (v.getId() == R.id.activity_portable_scanner_setting_btnSet) {
                // getSelectedItemPosition is -1 when the spinner has no selection; getSelectedItem
                // turns that into null, so Save then does nothing.
                int selectedPosition = spDeviceList.getSelectedItemPosition();
                CodeInfo selectedItem = adp.getSelectedItem(selectedPosition);
                if (selectedItem == null) return;
                SharedPreferences.Editor preferencesEditor = DeviceUtils
                        .getPreferences(mContext).edit();
                preferencesEditor.putString("PortableScanner", selectedItem.getCode());
                // commit writes synchronously, so the address is stored before the result is set
                // and the screen closes.
                preferencesEditor.commit();
                setResult(RESULT_OK);
                finish();
            } else if (v.getId() == R.id.activity_portable_scanner_setting_spBTDevices_btn) {
                // The arrow image button just opens the spinner's drop-down.
                spDeviceList.performClick();
            }
        }
    };

    /**
     * Rebuilds everything, including a new adapter, so newly paired devices show up.
     */
    private void refreshDevices() {
        initPrinterList();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 下拉菜单Adapter
     */
    class DeviceAdapter extends BaseAdapter {

        /**
         * Rows shown in both spinner views; spinner positions index straight into this list.
         */
        private final List<CodeInfo> dataSource;

        /**
         * Row whose drop-down entry shows the check image; -1 means none, and it stays 0 until
         * setCheckedPosition is first called.
         */
        private int checkedPosition;

        public DeviceAdapter(List<CodeInfo> list) {
            dataSource = list;
        }

        public void setCheckedPosition(int checkItem) {
            checkedPosition = checkItem;
            // Redraws the rows so the check image moves to the new position.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CodeInfo; getSelectedItem is the lookup the
            // Save handler uses.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are, so visibility is set in both branches below
            // to clear a stale check mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dropdown_codeinfo_selector_item, null);
            }
            CodeInfo item = this.dataSource.get(position);
            ((TextView) convertView.findViewById(R.id.dropdown_codeinfo_selector_item_text)).setText(item.getName());

            ImageView selectedView = convertView.findViewById(R.id.dropdown_codeinfo_selector_item_checked);
            if (position == this.checkedPosition) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_base_codeinfo_selector, null);
            }
            CodeInfo item = this.dataSource.get(position);
            TextView tvTitle = convertView.findViewById(R.id.base_codeinfo_selector_item_text1);
            tvTitle.setText(item.getName());

            return convertView;
        }

        public CodeInfo getSelectedItem(int position) {
            // -1 is the spinner's no-selection position; any other out-of-range value would throw
            // from List.get.
            if (position == -1) {
                return null;
            }
            return this.dataSource.get(position);
        }
    }
}
