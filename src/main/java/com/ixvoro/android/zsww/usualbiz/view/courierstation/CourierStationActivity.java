/*
 * Lists nearby courier stations and lets the user call or map each one. onCreate builds the views
 * and service, then asks for location permission. A grant, or the keyboard's search action, runs
 * queryStations, which sends the position and any search text and passes the reply to
 * showStations. StationAdapter holds that list and binds each row. A click on a row starts either
 * a phone lookup that ends in the dialer or CourierStationMapActivity, which gets the station as
 * JSON. A loading indicator is shown before each request and closed in its result handler.
 */
package com.ixvoro.android.zsww.usualbiz.view.courierstation;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.courierstation.CourierStation;

import java.util.ArrayList;
import java.util.List;

import route.Route;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.R;

@Route(path = "/usualbiz/CourierStationActivity")
public class CourierStationActivity extends BaseActivity{
    private Toolbar toolbar;
    EditText searchEdit;
    private RecyclerView recyclerView;

    com.ixvoro.android.zsww.usualbiz.service.station.impl.CourierStationService service;
    private StationAdapter adapter;

    /**
     * Runs a new search when the keyboard's search action fires; returning true consumes the
     * event, and any other action falls through to default handling.
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int keyEvent, KeyEvent event)
        {
            if(keyEvent == EditorInfo.IME_ACTION_SEARCH){
                queryStations();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }

    /**
     * Binds the toolbar, search field and list; queryStations and showStations use searchEdit and
     * adapter, so this must run before any query.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar_station);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchEdit = findViewById(R.id.et_station);

        recyclerView = findViewById(R.id.rv_station);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new StationAdapter();
        recyclerView.setAdapter(adapter);
        searchEdit.setOnEditorActionListener(editorListener);
    }

    /**
     * Closes the loading indicator, then either toasts the server message on failure or hands the
     * list to the adapter.
     */
    private void showStations(BaseResModel data) {
        dismissLoading();
        if(!data.isSuccess){
            ToastUtil.showShortToast(mContext, data.serverMessage);
            return;
        }

        // An empty or missing list still reaches the adapter below and clears old rows;
        // getItemCount counts a null list as zero.
        if(data.responseDataList == null || data.responseDataList.size() == 0){
            ToastUtil.showShortToast(mContext, "没有数据");
        }

        adapter.setStations(data.responseDataList);
    }

    private void exit(boolean b){
        finish();
    }

    /**
     * A grant starts the first query. A refusal asks the user to enable location by hand, and
     * whatever the answer, exit then closes the screen.
     */
    private void onPermissionResult(final PermissionChecker helper, boolean grant){
        if(grant){
            queryStations();
        }
        else{
            helper.manuallyRequestPermission(mContext,
                    enabled -> exit(enabled),
                    "此功能运行需要\"位置\"权限，否则该功能将无法使用");
        }
    }

    /**
     * Builds the request from the device position and an optional name filter; the service
     * delivers its reply to showStations.
     */
    private void queryStations(){
        showLoading("加载数据....");
        GPSInfo gps = getLocation();
        if(gps == null){
            finish();
            return;
        }

        CourierStation params = new CourierStation();
        // GPSInfo carries coordinates as strings, so "31.23" becomes 31.23f here; text that is not
        // a number makes parseFloat throw.
        params.latitude = Float.parseFloat(gps.latitude);
        params.longitude = Float.parseFloat(gps.longitude);

        // Blank input leaves fuzzyStationName unset; typed text is trimmed, so "  abc " is sent as
        // "abc".
        if(!TextUtils.isEmpty(searchEdit.getText())){
            params.fuzzyStationName = searchEdit.getText().toString().trim();
        }

        service.queryStations(params, res -> showStations(res));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_station);

        // The service must exist before the permission check below, because a grant calls
        // queryStations at once.
        service = new com.ixvoro.android.zsww.usualbiz.service.station.impl.CourierStationService();
        initViews();

        // Asks for both location permissions with a single callback flag, and passes this helper
        // along so onPermissionResult can reuse it for the manual prompt.
        final PermissionChecker helper = new PermissionChecker();
        helper.checkPermissions(this,
                challenger -> onPermissionResult(helper, challenger),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<CourierStation> stations = new ArrayList<>();

        private LayoutInflater inflater;

        public StationAdapter(){
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Stores the station as JSON under DATA_KEY, the key that
         * CourierStationMapActivity.loadStation reads back.
         */
        private void openMap(CourierStation station){
            String data = JsonUtils.toJson(station);

            Intent i = new Intent(mContext, CourierStationMapActivity.class);
            i.putExtra("DATA_KEY", data);
            startActivity(i);
        }

        /**
         * Shows the loading indicator and asks the service for this station's number; onCallResult
         * closes the indicator.
         */
        private void callStation(CourierStation station){
            showLoading("正在获取电话号码...");
            service.queryStationPhone(station, res -> onCallResult(res));
        }

        private void onCallResult(BaseResModel res){
            dismissLoading();

            if(!res.isSuccess){
                ToastUtil.showShortToast(mContext, res.serverMessage);
                return;
            }

            // On success, responseData is cast to a String number and handed to the dialer.
            String phoneNumber = (String) res.responseData;
            PhoneUtil.startDial(mContext, phoneNumber);
        }

        /**
         * A single listener serves both row buttons: onClick tells them apart by view id and reads
         * the station from the tag set in onBindViewHolder.
         */
        private View.OnClickListener clickListener = view -> onClick(view);

        private void onClick(View v){
            if(v.getId() == R.id.ll_station_call){
                CourierStation station = (CourierStation)v.getTag();
                callStation(station);
            }
            else if(v.getId() == R.id.ll_station_map){
                CourierStation station = (CourierStation)v.getTag();
                openMap(station);
            }
        }

        /**
         * Keeps the given list reference and redraws every row; a null list shows no rows.
         */
        public void setStations(List<CourierStation> stations){
            this.stations = stations;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_courier_station, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(view){};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;

            CourierStation station = stations.get(position);

            TextView stationName = view.findViewById(R.id.tv_station_name);
            TextView partnerName = view.findViewById(R.id.tv_station_partner);
            TextView distance = view.findViewById(R.id.tv_station_distance);
            TextView address = view.findViewById(R.id.tv_station_address);
            LinearLayout llCall = view.findViewById(R.id.ll_station_call);
            LinearLayout llMap = view.findViewById(R.id.ll_station_map);

            // A null distance is passed as null with "-" as the fallback; otherwise the pattern
            // gives whole metres, so 1234.6 reads as 1235米.
            String distanceText = UiTool2.stringFromDouble(station.distance == null ? null : station.distance.doubleValue(), "%.0f米", "-");
            stationName.setText(station.stationName);
            partnerName.setText(station.partnerName);
            distance.setText(distanceText);

            // The tags carry the station to the shared click listener; they are set again on every
            // bind because recycled rows show other stations.
            llCall.setTag(station);
            llCall.setOnClickListener(clickListener);

            llMap.setTag(station);
            llMap.setOnClickListener(clickListener);

            address.setText(station.stationAddress);
        }

        @Override
        public int getItemCount() {
            // the server may answer without a list
            return stations == null ? 0 : stations.size();
        }
    }
}
