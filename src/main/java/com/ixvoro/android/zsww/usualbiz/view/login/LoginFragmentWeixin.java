/*
 * Shows a single image on a view pager page and, when it is tapped, calls loginWeixin on the
 * hosting LoginActivity. The layout is inflated in onCreateView, and the click listener is
 * attached once initView has found the image.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;

public class LoginFragmentWeixin extends ViewPagerFragment {
    ImageView ivWeixinLogin;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes a LoginActivity host, and the tap is ignored while the fragment is
            // detached and getActivity() returns null.
            LoginActivity activity = (LoginActivity) getActivity();
            if (activity == null) return;
            activity.loginWeixin();
        }
    };

    @Override
    public void initView(View view) {
        super.initView(view);
        ivWeixinLogin = view.findViewById(R.id.fragment_login_btn_weixin_login);
        ivWeixinLogin.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_weixin, container, false);
    }
}
