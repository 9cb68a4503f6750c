/*
 * Lists the device's image albums and hands a pick made inside one album back to this activity's
 * own caller. On creation it loads the buckets from the shared AlbumHelper and then binds them to
 * the list. Tapping a row starts ImageGridActivity with request code 1, passing that album's
 * images as a string list and its name. When the grid returns RESULT_OK, this activity forwards
 * the grid's result intent unchanged and closes, so the caller receives the chosen images
 * directly.
 */
package com.ixvoro.android.discovery.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageBucket;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.AlbumHelper;
import com.ixvoro.android.discovery.util.JsonListUtils;
import com.ixvoro.android.discovery.util.PageTracker;

import java.util.List;

public class ImageBucketActivity extends BaseActivity {
    List<ImageBucket> buckets  = null;
    ListView listView = null;
    ImageBucketAdapter adapter = null;
    AlbumHelper albumHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.onPageStart("发现相册列表");
        setContentView(R.layout.activity_pick_photo);
        // initData has to run first, because initView builds the adapter from buckets.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    void initData() {
        albumHelper = AlbumHelper.getInstance();
        buckets = albumHelper.getImageBuckets(true);
    }

    void initView() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView) findViewById(R.id.list);
        adapter = new ImageBucketAdapter(this, buckets);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ImageBucketActivity.this, ImageGridActivity.class);
                // The images travel as strings under "imagelist", and ImageGridActivity rebuilds
                // them with JsonListUtils.fromStringList under the same key.
                intent.putStringArrayListExtra("imagelist",JsonListUtils.toStringList(buckets.get(position).imageList));
                intent.putExtra("name",buckets.get(position).bucketName);
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pick_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(item.getItemId() == R.id.menu_cancel) {
            // Cancel ends with RESULT_OK and no data intent, then plays the album exit animation.
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.chat_stay, R.anim.chat_album_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; any other result leaves this activity
        // open on the album list.
        if(resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }
}
