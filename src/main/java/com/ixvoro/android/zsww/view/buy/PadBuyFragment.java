/*
 * Shows a purchase web page in a WebView for the current user. The layout is inflated once and
 * kept in rootView, so later onCreateView calls return the same views. Each onViewCreated installs
 * a new PadWebViewClient and reloads the page. The page URL is the configured base URL plus a
 * query built from the stored user token and the app's package info.
 */
package com.ixvoro.android.zsww.view.buy;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.ServiceConfig;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.view.buy.web.PadWebViewClient;

/**
 * Pad采购
 */
public class PadBuyFragment extends BaseFragment {

    /**
     * Null only until the first onCreateView. After that it and webView stay set for the
     * fragment's lifetime.
     */
    private View rootView;
    WebView webView;

    public PadBuyFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls detach the cached view from its old parent
        // first, because a View that still has a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pad_buy, container, false);
            webView = (WebView) rootView.findViewById(R.id.fragment_pad_buy_webView);
        } else if (rootView.getParent() != null) {
            // reuse the cached view: detach it from its previous parent first
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set webView. It runs again whenever the view is recreated,
        // so the page is reloaded each time.
        initWebView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initWebView() {
        // handleUri returns false for every URI, so this fragment adds no URI handling of its own.
        webView.setWebViewClient(new PadWebViewClient(webView) {
            @Override
            public boolean handleUri(Uri uri) {
                return false;
            }
        });
        loadWebPage();
    }

    /**
     * 加载web页面
     */
    public void loadWebPage() {
        // With no connection, only a toast appears and nothing is loaded.
        if (!NetState.isConnected()) {
            ToastUtils.showToast("请检查您的网络");
            return;
        }
        String loadUrl = ServiceConfig.PAD_BUY_URL + "?" + buildUrlParams();
        webView.loadUrl(loadUrl);
    }

    public String buildUrlParams() {
        UserModel userModel = UserUtil.getUser(getContext());
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(getContext());
        // For token abc, package com.example.app and versionCode 12, this gives
        // token=abc&package_name=com.example.app&app_version=12&theme=zsww.
        return "token=" + userModel.token + "&package_name=" + packageInfo.packageName + "&app_version=" + packageInfo.versionCode + "&theme=zsww";
    }
}
