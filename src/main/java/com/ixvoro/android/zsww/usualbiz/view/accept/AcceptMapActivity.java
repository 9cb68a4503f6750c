/*
 * Shows on an AMap view how far the device is from a destination, which is a delivery address when
 * bizType is "ACCEPT" and a pickup point otherwise, and collects a reason feedback before the
 * screen closes. prepareData parses the AcceptMapScope from the Intent, converts its coordinates
 * with TianMaCoordCalc, computes mDistance and writes the info text. Once the map has loaded,
 * drawMarkers reuses those fields to draw the marker, the radius circle and a dashed line. submit
 * validates the reason, remark and screenshots, then runs an optional confirmation dialog and the
 * upload in order through a TaskQueue2. The back key is intercepted.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.mediaSelectorDialog.MediaSelectorDialog;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptLocationOffsetFeedBack;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptMapScope;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.view.map.GpsCoordCalc;
import com.ixvoro.android.zsww.usualbiz.view.map.TianMaCoordCalc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AcceptMapActivity extends BaseActivity {

  public static final String INTENT_KEY_SCOPE = "accept_map_scope";
  /**
   * Used both as the circle radius and, through integer division by 1000, as the "3" km shown in
   * the info text.
   */
  private static final  int SCOPE_RADIUS_METERS = 3000;
  /**
   * Passed to the media selector and matched in onActivityResult so that only its results reach
   * dealMedia.
   */
  private static final int REQUEST_SELECT_MEDIA = 99;
  private MapView mapView;
  private AMap mMap;
  private TextView tvInfo;
  private Button btnOk;
  private Marker marker1;

  ReadOnlyEditText etReason;
  EditText etRemark;
  private LinearLayout llPicInfoContainer;
  private TextView tvPicInfo;
  private TextView tvPicAttach;
  /**
   * Distance in meters from the device to mAcceptLoc. It stays 0 when no location is available, so
   * the texts then show a zero distance.
   */
  private float mDistance;
  /**
   * Assigned only in drawMarkers. While it is null, logOffSet records "未获取定位" instead of
   * coordinates.
   */
  private LatLng myLoc;
  /**
   * Destination in AMap coordinates. It is used for the marker, the circle, the line and the
   * distance.
   */
  private LatLng mAcceptLoc;
  private AcceptMapScope scope;

  AcceptOrderService service;
  /**
   * Replaced as a whole list by the selector listener and sent as the request's attachmentList.
   */
  List<AttachmentModel> mPictures = new ArrayList<>();
  /**
   * Orders the optional reminder job before the submit job. Each job advances the queue with
   * commitOne.
   */
  TaskQueue2 taskQueue;

  RichTextBuilder richTextBuilder;
  MediaSelectorDialog mediaSelectorDialog;

  /**
   * The order here is the order in the picker. "其他" requires a remark, "当前手机定位不准确" reveals the
   * screenshot section, and any reason containing "收件地址定位不准确" adds a confirmation step.
   */
  List<String> reasons = Arrays.asList("统一回网点签收", "自提订单", "客户变更收件地址", "寄件填写收件地址不准确", "当前手机定位不准确", "收件地址定位不准确", "乡镇件转三方", "其他");

  SingleChoiceAlertDialogBuilder<String> sdbReason;

  @Override public void onReceiveBundle(Bundle savedInstanceState) {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_accept_map);
    service = new AcceptOrderService();
    taskQueue = new TaskQueue2();

    richTextBuilder = new RichTextBuilder(mContext);

    initView();
    prepareData();
    mapView.onCreate(savedInstanceState);

    // 添加图片
    mediaSelectorDialog = MediaSelectorDialog.create(this, REQUEST_SELECT_MEDIA, 5, true, false);
    mediaSelectorDialog.setOnMediaSelectDoneListener(mediaSelectorDialogListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  /**
   * The map view is destroyed before super.onDestroy runs.
   */
  @Override
  protected void onDestroy() {
    mapView.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  private void initView() {
    Toolbar toolbar = findViewById(R.id.activity_accept_map_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mapView = (MapView) findViewById(R.id.activity_accept_map_mapView);
    tvInfo = (TextView) findViewById(R.id.activity_accept_map_info);
    btnOk = (Button) findViewById(R.id.activity_accept_map_btn_ok);
    etReason = (ReadOnlyEditText) findViewById(R.id.activity_accept_map_et_reason);
    etRemark = (EditText) findViewById(R.id.activity_accept_map_remark);
    llPicInfoContainer = (LinearLayout) findViewById(R.id.activity_accept_map_pic_info_container);
    tvPicInfo = (TextView) findViewById(R.id.activity_accept_map_pic_info);
    tvPicAttach = (TextView) findViewById(R.id.activity_accept_map_pic_attach);

    btnOk.setOnClickListener(clickListener);

    mMap = mapView.getMap();
    mMap.setOnMapLoadedListener(onLoadedListener);

    MyLocationStyle myLocationStyle;//初始化定位蓝点样式类
    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
    myLocationStyle.myLocationType(0);
    mMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

    mMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
    mMap.setTrafficEnabled(true);

    // The anonymous subclass shows each reason string unchanged as its option label.
    sdbReason = new SingleChoiceAlertDialogBuilder<String>() {
      @Override protected CharSequence getText(String obj) {
        return obj;
      }
    };
    sdbReason.setDataSource(reasons);
    llPicInfoContainer.setVisibility(View.GONE);
    etReason.setOnClickListener(clickListener);
    tvPicAttach.setOnClickListener(clickListener);
  }

  /**
   * The reason field is read-only, so this dialog is how it gets its text. Each choice also
   * re-evaluates whether screenshots are required.
   */
  private void popReasonSelector() {
    sdbReason.create(mContext, "选择原因", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<String>() {
      @Override public void onItemSelected(String opt) {
        etReason.setText(opt);
        checkPicReq();
      }
    }).show();
  }

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (v.getId() == btnOk.getId()) {
        submit();
      } else if (v.getId() == tvPicAttach.getId()) {
        goSelectPic();
      } else if (v.getId() == etReason.getId()) {
        popReasonSelector();
      }
    }
  };

  /**
   * Sends a diagnostic event with the order code, the destination's original coordinates to 5
   * decimals, the phone position and the distance. "distance" adds a meter unit, while "key1"
   * holds the bare number.
   */
  private void logOffSet() {
    LogEntry entry = BSLogUtil.makeDignosisLog(mContext);
    String desc = scope != null ? String.format("%.5f,%.5f", scope.acceptLongitude, scope.acceptLatitude) : "";
    String myLoction = myLoc == null ? "未获取定位" : String.format("手机当前位置：%s,%s", myLoc.longitude, myLoc.latitude);
    entry.putExtra("code", scope != null ? scope.code : null);
    entry.putExtra("desc", desc);
    entry.putExtra("myLoction", myLoction);
    entry.putExtra("distance", String.format("%s 米", mDistance));
    entry.putExtra("key1", String.format("%s", mDistance));

    BSLogUtil.logEvent("AcceptLocOffset", null, entry);
  }

  /**
   * Checks run in order: a reason must be chosen, "其他" needs a remark, then a visible picture
   * section needs at least 2 pictures. Passing all queues the jobs and starts them.
   */
  private void submit() {

    etRemark.setError(null);
    String reason = etReason.getText().toString();
    String remark = UiUtils.stripLineBreaks(etRemark.getText());

    if (TextUtils.isEmpty(reason)) {
      UiUtils.showMessageDialog(mContext, "请选择原因", null);
      return;
    }

    // Compares against the remark with line breaks stripped.
    if (("其他").equals(reason) && TextUtils.isEmpty(remark)) {
      UiUtils.setEditTextError(etRemark, "请填写其它说明");
      return;
    }

    // Screenshots are required only while the section is visible, that is, when the reason is
    // "当前手机定位不准确".
    if (llPicInfoContainer.getVisibility() == View.VISIBLE && mPictures.size() < 2) {
      UiUtils.showMessageDialog(mContext, "至少需要添加2个截图", null);
      return;
    }

    if (reason.contains("收件地址定位不准确")) {
      // Only a click reporting BUTTON3 (-3) commits this job so that the submit job runs. Any
      // other button calls terminate instead, leaving the user on this screen to pick another
      // reason.
      taskQueue.addJob2Pool("remind", false, item -> {
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
          if (which == DialogInterface.BUTTON3) {
            // 系统规定为： -3
            taskQueue.commitOne();
          } else {
            taskQueue.terminate();
          }
        };

        UiUtils.showDialogWithButtons(mContext, "本收件地址后续解析可能采用当前手机定位地址,请按真实情况反馈!", onClickListener, onClickListener, "继续", "换其它原因");
      });
    }

    // Added after the optional reminder, so the upload waits for that dialog's answer.
    taskQueue.addJob2Pool("submit", false, item -> {
      submitProcInQueue(reason, remark, taskQueue);
    });

    taskQueue.start();

  }

  /**
   * Builds the feedback from the validated reason and remark plus the current screenshots. Success
   * and failure are handled the same way: the handler logs, returns RESULT_OK and finishes. A
   * failure also toasts the server message.
   */
  private void submitProcInQueue(String reason, String remark, TaskQueue2 taskQueue) {
    AcceptLocationOffsetFeedBack req = new AcceptLocationOffsetFeedBack();
    req.transorderCode = scope != null ? scope.code : null;
    req.reason = reason;
    req.reMark = remark;
    req.attachmentList = mPictures;
    showLoading("正在提交反馈...", false);
    service.acceptAlertCreate(req, model -> {
      dismissLoading();
      if (!model.isSuccess) {
        ToastUtil.showShortToast(mContext, model.serverMessage);
      }
      logOffSet();
      setResult(RESULT_OK);
      finish();
      taskQueue.commitOne();
    });
  }

  /**
   * Only prepareData calls this, after it has returned early on a null scope. mDistance is divided
   * by 1000 as a float, so 4520 m becomes 4.52 km before stringFromDouble formats it with "-" as
   * its fallback.
   */
  private SpannableStringBuilder buildMapInfoText(GPSInfo info) {
    SpannableStringBuilder ssb;
    // 签收
    if ("ACCEPT".equals(scope.bizType)) {
      ssb = new SpannableStringBuilder("(");
      richTextBuilder.appendTextAndSetSpan(ssb, scope.code, true, false);
      ssb.append(")签收地点");
      ssb.append(String.format("(%s,%s)", info.longitude, info.latitude));
      ssb.append("距离客户地址");
      ssb.append(String.format("(%.5f,%.5f) ", mAcceptLoc.longitude, mAcceptLoc.latitude));
      richTextBuilder.appendTextAndSetSpan(ssb, UiTool2.stringFromDouble((double) (mDistance / 1000), 1, "-"), true, true);
      ssb.append("km，请在" + SCOPE_RADIUS_METERS / 1000 + "km内签收执行即派即签，请您选择以下内容进行反馈！我们也将结合您的反馈做优化调整");
    } else {
      // Any bizType other than "ACCEPT" gets the pickup-point wording.
      ssb = new SpannableStringBuilder("当前地址");
      String desc = String.format("(%s,%s)", info.longitude, info.latitude);
      richTextBuilder.appendTextAndSetSpan(ssb, desc, true, false);
      ssb.append("距离自提点");
      String dis = UiTool2.stringFromDouble((double) (mDistance / 1000), 1, "-") + "KM";
      richTextBuilder.appendTextAndSetSpan(ssb, dis, true, true);
      ssb.append("，请在自提点");
      String range = SCOPE_RADIUS_METERS / 1000 + "KM";
      richTextBuilder.appendTextAndSetSpan(ssb, range, true, true);
      ssb.append("内操作入站。请您选择以下内容进行反馈！我们将结合您的反馈做优化调整。");
    }
    return ssb;
  }

  /**
   * Gives the marker title and the toolbar title. Any type other than "ACCEPT" counts as a pickup
   * point.
   */
  private String getDestLocationTitle() {
    // 签收
    if ("ACCEPT".equals(scope.bizType)) {
      return "签收地";
    } else {
      return "自提点";
    }
  }

  /**
   * Takes the uploaded media under the "截图" label and shows the count, so 3 pictures give
   * "已添加3个截图" and an empty list restores "添加截图".
   */
  MediaSelectorDialog.OnMediaSelectDoneListener mediaSelectorDialogListener = new MediaSelectorDialog.OnMediaSelectDoneListener() {
    @Override public void doneSelect(MediaSelectorDialog mediaSelectorDialog) {
      mPictures = mediaSelectorDialog.getUploadedMedias("截图");
      if (mPictures.size() == 0) {
        tvPicAttach.setText("添加截图");
      } else {
        tvPicAttach.setText(String.format("已添加%d个截图", mPictures.size()));
      }
    }
  };

  private boolean isStationBiz() {
    return scope != null && "STATION".equals(scope.bizType);
  }

  /**
   * super is never called, so the back key only shows a toast and never closes the screen.
   */
  @Override
  public void onBackPressed() {
    // 拦截返回键，必须先提交原因反馈
    ToastUtil.showShortToast(mContext, "请提交原因反馈");
  }

  private AMap.OnMapLoadedListener onLoadedListener = new AMap.OnMapLoadedListener() {
    @Override public void onMapLoaded() {
      drawMarkers();
    }
  };

  /**
   * Returns without drawing anything if no location is available, in which case myLoc stays null.
   */
  private void drawMarkers() {
    GPSInfo location = getLocation();
    if (location == null) {
      return;
    }
    myLoc = new LatLng(Double.parseDouble(location.latitude), Double.parseDouble(location.longitude));
    // The snippet rounds to one decimal, so 2360 m gives "距离2.4km".
    String order = String.format("距离%.1fkm", mDistance / 1000F);

    marker1 = mMap.addMarker(new MarkerOptions()
        .position(mAcceptLoc)
        .title(getDestLocationTitle())
        .snippet(order));
    marker1.showInfoWindow();

    // 画圆圈
    LatLng cLatlng = mAcceptLoc;
    mMap.addCircle(new CircleOptions().center(cLatlng)
        .radius(SCOPE_RADIUS_METERS)
        .fillColor(Color.parseColor("#20333333"))
        .strokeWidth(1));

    // 画线
    List<LatLng> polyline = new ArrayList<>();
    polyline.add(myLoc);
    polyline.add(mAcceptLoc);
    PolylineOptions polylineOptions = new PolylineOptions().addAll(polyline)
        .setDottedLine(true)
        .color(Color.parseColor("#66FF0000"));
    mMap.addPolyline(polylineOptions);

    LatLngBounds latLngBounds = LatLngBounds.builder()
        .include(myLoc)
        .include(mAcceptLoc)
        .build();
    // Frames both points with a 100-pixel padding.
    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));

  }

  /**
   * A null scope shows a toast and finishes. Returning early here also leaves mAcceptLoc and the
   * info text unset.
   */
  private void prepareData() {
    String jsonStr = getIntent().getStringExtra(INTENT_KEY_SCOPE);
    scope = JsonUtils.convert(jsonStr, AcceptMapScope.class);
    if (scope == null) {
      ToastUtil.showShortToast(mContext, "参数错误");
      finish();
      return;
    }
    TianMaCoordCalc calc = new TianMaCoordCalc();
    // The converter takes latitude first, then longitude.
    mAcceptLoc = calc.tianMa2GaoDe(scope.acceptLatitude, scope.acceptLongitude);
    Toolbar toolbar = findViewById(R.id.activity_accept_map_toolbar);
    toolbar.setTitle(getDestLocationTitle());
    // Without a location, mDistance stays 0 and tvInfo keeps its layout text.
    GPSInfo value = getLocation();
    if (value == null) {
      return;
    }
    LatLng nowLoc = new LatLng(Double.parseDouble(value.latitude), Double.parseDouble(value.longitude));
    mDistance = GpsCoordCalc.getDistance(nowLoc, mAcceptLoc);

    tvInfo.setText(buildMapInfoText(value));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Canceled or failed results are ignored.
    if (resultCode != RESULT_OK) {
      return;
    }

    if (requestCode == REQUEST_SELECT_MEDIA) {
      mediaSelectorDialog.dealMedia(data);
    }
  }

  /**
   * Only an exact match shows the section. Hiding it does not clear mPictures, so pictures chosen
   * earlier are still sent with another reason.
   */
  void checkPicReq() {
    if (etReason.getText().toString().equals("当前手机定位不准确")) {
      llPicInfoContainer.setVisibility(View.VISIBLE);
    } else {
      llPicInfoContainer.setVisibility(View.GONE);
    }
  }

  void goSelectPic() {
    // The title is set on every open, just before the dialog is shown.
    mediaSelectorDialog.setTitle("添加截图");
    mediaSelectorDialog.show();
  }
}
