/*
 * Shows a QR image fetched from the server for the signed-in user, and closes when tapped.
 * onCreate inflates the layout and binds the views in initView before it calls loadData, because
 * loadData's callback writes into the bound image view. If the fetch returns a null bitmap, the
 * screen shows a toast and closes instead.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ImageViewEx;
import com.ixvoro.android.zsww.usualbiz.R;

import rx.functions.Action1;

public class SiteQRCodeActivity extends BaseActivity {
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    LinearLayout llRootView;
    ImageViewEx imgQrCode;

    /**
     * The root layout uses this listener, so a tap anywhere on it dismisses the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void initView() {
        llRootView = (LinearLayout) findViewById(R.id.activity_site_qrcode_root_view);
        imgQrCode = (ImageViewEx) findViewById(R.id.activity_site_qrcode_imageview);

        llRootView.setOnClickListener(clickListener);
    }

    //小程序二维码
    void loadData() {
        UserModel user = UserUtil.getUser(this);
        // The user id is inserted with %d, so it must be an integral value. The server base URL
        // must end with a separator because the path is appended to it directly. getUser must
        // return a user here, or this line throws.
        String url = String.format("%sweb/qr/getSiteAndUserQRForSmallRoutine?userId=%d", NetConfigs.getServerBaseUrl(), user.id);
        showLoading("正在加载...");
        HttpImageUtil.getHttpBitmap(url).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                dismissLoading();
                // A null bitmap is the failure signal. The loading dialog is already gone, so the
                // screen shows a toast and finishes rather than staying blank.
                if (bitmap == null) {
                    ToastUtil.showShortToast(SiteQRCodeActivity.this, "加载图片出错");
                    finish();
                    return;
                }
                imgQrCode.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_qrcode);
        initView();
        loadData();
    }

}
