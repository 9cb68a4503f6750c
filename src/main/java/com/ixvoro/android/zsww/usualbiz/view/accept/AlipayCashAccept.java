/*
 * Cash-on-delivery sign-off screen. It shows the user, unpaid amount, waybill code and recipient
 * decoded from the "CodInfo" extra. It requires a picture chosen in the image selector, which is
 * compressed into the app's save directory and shown as a thumbnail. Submitting sends codInfo
 * through AcceptService with this activity as the callback. On success it stores a local record
 * with the picture path, starts BackgroundService, and finishes with RESULT_OK and a
 * "CompleteDealing" extra. The picture view's LastLoadedImagePath is the state that both the
 * submit check and the local record read.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.ImageSelector.MultiImageSelectorActivity;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ImageViewEx;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.service.AcceptCallback;
import com.ixvoro.android.zsww.usualbiz.service.AcceptService;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.usualbiz.R;

/**
 * 功能描述：支付宝代收货款
 */
public class AlipayCashAccept extends BaseActivity implements AcceptCallback {

    Toolbar toolbar;
    TextView userNameView;
    TextView moneyView;
    TextView codeView;
    ImageViewEx pictureView;
    Button submitButton;
    TextView acceptPersonView;
    ImageUtils imageCompressor;
    AcceptService acceptService;
    /**
     * Decoded in bindCodInfo and sent by submit; its code is reused for the local record.
     */
    private AcceptOrderModel.CodInfoModel codInfo;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == pictureView.getId()) {
                // 打开拍摄界面
                openImagePicker();
            } else if (v.getId() == submitButton.getId()) {
                // 提交数据
                submit();
            }
        }
    };

    /**
     * Runs only after the server reports success. It inserts the record into the local database,
     * then starts BackgroundService.
     */
    private void saveAcceptOrder() {
        AcceptOrderEntity acceptOrderEntity = new AcceptOrderEntity();

        // 签收信息保存
        acceptOrderEntity.transOrderCode = codInfo.code;
        // This is the path of the compressed copy, not the file the selector returned.
        acceptOrderEntity.picturePath = pictureView.LastLoadedImagePath;
        // 记录上传来源
        acceptOrderEntity.uploadSource = "签收图片";
        AcceptOrderDBService.insert(acceptOrderEntity);
        Intent intent1 = new Intent();
        intent1.setClass(mContext, BackgroundService.class);
        startService(intent1);
    }

    /**
     * getLocation is called here so location is requested as soon as the screen opens.
     */
    private void initViews() {
        toolbar.setTitle("现金签收");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 获取当前位置信息
        getLocation();
        // 绑定事件
        pictureView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * 绑定签收运单信息
     */
    private void bindCodInfo() {
        Bundle bundle = getIntent().getExtras();

        // 获取运单JSON字符串序列化对象运单主表数据
        String codJson = bundle.getString("CodInfo");
        // The decoded model's remark is replaced with a fixed marker before it can be submitted.
        codInfo = JsonUtils.fromJson(codJson, AcceptOrderModel.CodInfoModel.class);
        codInfo.reMark = "[zsww]";
        // bind user info
        UserModel user = UserUtil.getUser(mContext);
        String userName = user.userNameCN;

        userNameView.setText(userName);
        // The unpaid amount is shown to two decimals; for example, 35.5 becomes "￥35.50".
        moneyView.setText(String.format("￥%.2f", codInfo.moneyUnpaid));
        codeView.setText(codInfo.code);
        // 显示收件人
        acceptPersonView.setText(codInfo.acceptPerson);
    }

    /**
     * 打开拍照选择图片
     */
    private void openImagePicker() {
        // Request code 99 is the value onActivityResult matches.
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        // 是否显示相机
        intent.putExtra("show_camera", true);
        // 设置模式
        intent.putExtra("select_count_mode", 0);
        // 打开图片选择器
        startActivityForResult(intent, 99);
    }

    private void submit() {

        // Without a picture, an alert is shown and nothing is sent.
        if (pictureView.LastLoadedImagePath == null) {
            dismissLoading();
            UiTool2.showAlert(mContext, "签收必须上传运单照片或签名，点击图片图标", "知道了", true, null);
            return;
        }

        // The progress dialog is dismissed in showError or onSubmitSuccess.
        showLoading("正在提交数据");
        // 提交数据
        acceptService.submitCodInfo(this, codInfo);
    }

    @Override
    public void showError(String errorMessage) {
        dismissLoading();
        ToastUtils.show(errorMessage);
    }

    /**
     * 照相完成处理事件.<br />
     *
     * @param requestCode 请求代码
     * @param resultCode  操作结果
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection leaves the current picture unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 如果是照相完成处理
        switch (requestCode) {
            case 99:
                // Only the first selected path is used.
                ArrayList<String> resultArray = data.getStringArrayListExtra("select_result");
                // 如果照相处理成功
                if (resultArray.size() > 0) {
                    String imagePath = resultArray.get(0);
                    // The file name joins a timestamp and the first five characters of a random
                    // UUID, giving "<timestamp>-<5 chars>.jpg" in the save directory, so repeated
                    // shots within one second do not clash.
                    String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String uuid = UUID.randomUUID().toString().substring(0, 5);
                    String filePath = String.format("%s-%s", date, uuid);
                    filePath = String.format("%s/%s.jpg", imageCompressor.getSaveDir(mContext), filePath);
                    // 进行图片压缩处理
                    imageCompressor.scaleAndSaveImage(imagePath, filePath, 1200, 1200, 50);
                    // 修改压缩图片路径
                    pictureView.LoadLocalImageWithThumbnail(filePath, 200, 200);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and both services are created before initViews and bindCodInfo, which use
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_cash_accept);
        // 视图绑定
        toolbar = (Toolbar) findViewById(R.id.cashAcceptToolbar);
        userNameView = (TextView) findViewById(R.id.userNameTextView);
        moneyView = (TextView) findViewById(R.id.moneyStatusTextView);
        codeView = (TextView) findViewById(R.id.codTextView);
        pictureView = (ImageViewEx) findViewById(R.id.signatureImageView);
        submitButton = (Button) findViewById(R.id.submitButton);
        acceptPersonView = (TextView) findViewById(R.id.currentProblemTextView);
        // 签收服务
        acceptService = new AcceptService();
        // 图片压缩服务
        imageCompressor = new ImageUtils(ConstDef.fileProviderAuthority);

        // 初始化控件
        initViews();
        // Needs the views found above, because it fills them from the decoded model.
        bindCodInfo();
    }

    /**
     * Order matters here: dismiss the progress dialog, toast, save the local record and start its
     * service, play the sound, then return the result and finish.
     */
    @Override
    public void onSubmitSuccess() {
        dismissLoading();
        ToastUtils.show("提交成功");
        saveAcceptOrder();
        playSoundOk();
        // 返回处理结果
        Intent data = new Intent();
        data.putExtra("CompleteDealing", "Done");
        // 设置返回值
        setResult(RESULT_OK, data);
        // 进行界面返回
        finish();
    }


    /**
     * Nothing is restored from the bundle; onCreate reads everything from the intent again.
     */
    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }
}
