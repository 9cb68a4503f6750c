/*
 * Records a payment-scan exception for an order: the user must attach a photo, then submit stores
 * an exception record in the local database and starts the background service. The pay info
 * arrives as JSON in the QRPayInfo extra and is parsed in loadData; one click listener sends taps
 * on the image view to the picker and taps on the button to submit. onActivityResult scales the
 * chosen picture into the cache directory and shows it in imageView, whose LastLoadedImagePath
 * createItem later requires.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.ImageSelector;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ImageViewEx;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.CODSignExceptionModel;
import com.ixvoro.android.zsww.usualbiz.model.CodQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/*
支付宝扫码异常打单
 * */
public class OrderAliPayForScanException extends BaseActivity {

    /* 字段定义区域 */
    Toolbar toolbar;//头部导航
    Button btnSubmit;//提交按钮
    ImageViewEx imageView; //图片

    /**
     * Matched in onActivityResult to recognise the picker's answer.
     */
    private static final int REQUEST_CODE_TAKE_PIC =99;//图片请求码
    CodQRPayInfo currentPay; //当前的支付信息封装

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ali_pay_for_scan_exception);

        toolbar = findViewById(R.id.activity_order_alipay_exceptional_toolbar);
        btnSubmit = findViewById(R.id.activity_order_alipay_exceptional_submit);
        imageView = findViewById(R.id.activity_order_alipay_exceptional_inert_picture);

        initView();
        loadData();
    }

    //加载数据
    private void loadData() {
        // Requires the extras and the QRPayInfo string; currentPay is read later by createItem at
        // submit time.
        String json = getIntent().getExtras().getString("QRPayInfo");
        currentPay = JsonUtils.parseObject(json, CodQRPayInfo.class);
    }

    //加载头部 点击事件
    private void initView(){
        toolbar.setTitle("支付扫码异常");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);

    }

    //监听器
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == imageView.getId()) {
                openImagePicker(OrderAliPayForScanException.this);
            } else if (v.getId() == btnSubmit.getId()) {
                submitForm(OrderAliPayForScanException.this);
            }
        }
    };

    //提交到了这一步，就只有把之前的模型打包上交了
    private void submit() {
        // A null item means no photo has been chosen; createItem has already warned the user, so
        // submit just stays on the screen.
        AcceptOrderEntity item = createItem();
        if (item == null) {
            return;
        }
        // The path comes from the image view, so it is whichever saved file was last shown there.
        item.picturePath = imageView.LastLoadedImagePath;//选择后保存的图片路径
        // The record is stored before BackgroundService starts, and only then does the screen
        // report success and close with RESULT_OK.
        AcceptOrderDBService.insert(item);
        startService(new Intent().setClass(mContext, BackgroundService.class));
        ToastUtil.showShortToast(mContext, "异常上报操作成功");
        setResult(RESULT_OK);
        finish();
    }

    //创建待上传的异常记录，未选图片时返回null
    private AcceptOrderEntity createItem() {

        UserModel u = UserUtil.getUser(mContext);
        // The photo check comes before any model is built, so nothing is stored without a picture.
        if (imageView.LastLoadedImagePath == null) {
            playSoundError();
            UiUtils.showMessageDialog(mContext,"必须上传照片，点击图片图标拍照",null);
            return null;
        }

        // The payload combines trade number, order code, serial number and deducted amount from
        // the pay info with the current user's site code, name and id, serialised to JSON into the
        // entity's tag.
        CODSignExceptionModel codExpModel = new CODSignExceptionModel();
        codExpModel.tradeNO = currentPay.getTradeNO();
        codExpModel.code = currentPay.getCode();
        codExpModel.serialNumber = currentPay.getSerialNumber();
        codExpModel.signSiteCode = u.getSiteCode();
        codExpModel.signSiteName = u.getSiteName();
        codExpModel.signSiteId = u.getSiteId();
        codExpModel.moneyDeducted = currentPay.getMoneyDeducted();
        String jsonString = JsonUtils.toJson(codExpModel);

        AcceptOrderEntity item = new AcceptOrderEntity();
        // signDate is the time of submission, not the time the photo was taken.
        item.signDate = new Date();
        item.uploadSource = "支付异常图片";
        item.tag = jsonString;//存储有效载荷

        return item;
    }

    /*打开图片选择*/
    private void addPic() {
        // Single-picture selector; its answer comes back to onActivityResult with
        // REQUEST_CODE_TAKE_PIC.
        Intent requestIntent = ImageSelector.getSingleSelectorIntent(mContext);
        startActivityForResult(requestIntent, REQUEST_CODE_TAKE_PIC);
    }

    //提交表单
    private static void submitForm(OrderAliPayForScanException self) {

        self.submit();

    }

    /*选择图片*/
    private static void openImagePicker(OrderAliPayForScanException self) {
        self.addPic();
    }

    /*处理图片保存到硬盘*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves any previously shown photo in place.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_TAKE_PIC) {

            ArrayList<String> resultList = data.getStringArrayListExtra("select_result");

            ImageUtils imageUtils = new ImageUtils();
            // Only the first selected path is used.
            if (resultList.size() > 0) {
                String selectedFile = resultList.get(0);

                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                Date d = new Date();
                // The name is the current time as yyyyMMddHHmmss, a dash and the first five
                // characters of a random UUID, saved as .jpg in the image cache directory, so
                // picks within the same second still get distinct names.
                String fileName = String.format("%s-%s", f.format(d), UUID.randomUUID().toString().substring(0, 5));
                String destFile = String.format("%s/%s.jpg", imageUtils.getCacheDir(getApplicationContext()), fileName);
                // The picture is scaled and saved with the arguments 1200, 1200 and 50; a null
                // return shows a toast and leaves the view on its previous image.
                if (imageUtils.scaleAndSaveImage(selectedFile, destFile, 1200, 1200, 50) == null) {
                    SystemUtils.showToast("选定的图片无效");
                    return;
                }
                // Shows a 200 by 200 thumbnail of the saved copy; submit later reads the path from
                // this view.
                imageView.LoadLocalImageWithThumbnail(destFile, 200, 200); //加载显示
            }
        }
    }
}
