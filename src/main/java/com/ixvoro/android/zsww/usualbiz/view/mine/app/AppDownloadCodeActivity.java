/*
 * Shows the installed app's version name and code under a toolbar with an up button. The screen is
 * reached through the router path declared in @Route. The static starter builds a postcard from
 * that same path string, so the two must stay identical.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

import route.Route;

@Route(path = "/mine/appDownloadCodeActivity")
public class AppDownloadCodeActivity extends BaseActivity {
    Toolbar toolbar;
    ImageView codeIV;
    TextView versionTV;

    public static void startAppDownloadCodeActivity() {
        Router.buildPostcardFromPath("/mine/appDownloadCodeActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download_code);
        toolbar = findViewById(R.id.activity_app_download_code_toolbar);
        codeIV = findViewById(R.id.activity_app_download_code_codeIV);
        versionTV = findViewById(R.id.activity_app_download_code_versionTV);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserUtil.getUser(this);

        versionTV.setText("应用版本:" + getVersionNameAndCode());
    }

    /**
     * Reads the package's own PackageInfo and joins versionName and versionCode with a hyphen,
     * e.g. name 2.3.1 and code 45 give 2.3.1-45. If the lookup throws, the stack trace is printed
     * and null is returned, and the caller then concatenates it as the text null.
     */
    private String getVersionNameAndCode() {
        String versionInfo = null;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionInfo = info.versionName + "-" + info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInfo;
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}
