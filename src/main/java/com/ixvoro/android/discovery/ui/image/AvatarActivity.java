/*
 * Displays a user's avatar at full size in a zoomable PhotoView, taking its URL from the "faceUrl"
 * intent extra and showing a default drawable when there is none. A menu action downloads the same
 * image through Glide and copies it into the public Downloads directory. The gallery is then told
 * about the new file, and a toast reports success or failure.
 */
package com.ixvoro.android.discovery.ui.image;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;
import app.res.discovery.ids.MenuResources;

/**
 * 显示头像大图
 */
public class AvatarActivity extends BaseActivity {
    /**
     * getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats both null and
     * empty as having no avatar.
     */
    String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.avatarActivity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        PhotoView photoView = findViewById(MenuIds.photoView);
        if (getIntent() != null) {
            avatarUrl = getIntent().getStringExtra("faceUrl");
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageUtil.loadImage(this,avatarUrl,ImageUtil.getRequestOptions(), photoView);
        }else {
            // Without a URL, nothing is loaded and the bundled default avatar is shown.
            photoView.setImageResource(DrawableIds.defaultAvatar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.avatarMenu, menu);
        // Returning true makes the inflated menu, with its save action, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (item.getItemId() == MenuIds.saveAvatar) {
            //保存大图
            //文件保存默认路径：Download
            if (!TextUtils.isEmpty(avatarUrl)) {
                // downloadOnly fetches the image as a File in Glide's cache without decoding it;
                // the callback runs once the file is ready.
                Glide.with(this)
                        .downloadOnly()
                        .load(avatarUrl)
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                // The destination name is the current millisecond count plus
                                // ".jpg", so each save gets a new file in Downloads.
                                String storePath = FileUtil.getFilePath(System.currentTimeMillis()+".jpg", Environment.DIRECTORY_DOWNLOADS);
                                // A copy result of 0 counts as success; the gallery is then
                                // notified so the saved picture appears there.
                                if (FileUtil.copyFile(resource.getAbsolutePath(),storePath)==0){
                                    ImageUtil.notifyGallery(AvatarActivity.this,storePath);
                                    Toast.makeText(AvatarActivity.this,"成功保存到"+storePath,Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(AvatarActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }else {
                // No download is attempted without a URL; only a toast is shown.
                ToastUtil.show(this,"尚未设置头像");
            }
            // The save item is consumed whether or not a download was started.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
