/*
 * Shows the images of one album in a grid, tracks the chosen ones in the adapter's Integer-keyed
 * selectedMap, and returns the choice to the caller. The album name and the serialized image list
 * arrive in the launching intent. initViews must run before initAdapter, because the adapter is
 * built from items and its listener writes to sendButton. Preview sends selectedMap as JSON to
 * PreviewActivity under request code 2 and, on return, replaces the adapter's map with the edited
 * one. Send collects the selected items, packs them as a string list under "imagelist" and
 * finishes with RESULT_OK.
 */
package com.ixvoro.android.discovery.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageItem;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.ActionBarUtils;
import com.ixvoro.android.discovery.util.JsonListUtils;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.PageTracker;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ImageGridActivity extends BaseActivity {
    List<ImageItem> items;
    GridView gridView;
    TextView previewButton;
    TextView sendButton;
    String albumName;
    /**
     * Captured by the click listeners as the context for their toasts.
     */
    Context context = this;

    ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.onPageStart("发现相册详情");
        setContentView(R.layout.activity_image_grid);
        initViews();
        initAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_grid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(item.getItemId() == R.id.menu_cancel) {
            // Cancel empties the selection and finishes without calling setResult, so the caller
            // gets the default cancelled result.
            adapter.selectedMap.clear();
            finish();
            overridePendingTransition(R.anim.chat_stay, R.anim.chat_album_exit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化控件
     */
    void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        albumName = intent.getStringExtra("name");
        ActionBarUtils.setTitle(this,albumName);
        // Rebuilds the items from the string list that ImageBucketActivity packed with
        // toStringList.
        items = JsonListUtils.fromStringList(
            intent.getStringArrayListExtra("imagelist"),
            ImageItem.class
        );
        gridView = (GridView) findViewById(R.id.gridview);
        previewButton = (TextView) findViewById(R.id.tvPreview);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Preview opens only when at least one image is selected; otherwise a toast asks
                // the user to pick one.
                if(adapter.selectedMap.size() > 0) {
                    Intent intent = new Intent(ImageGridActivity.this, PreviewActivity.class);
                    intent.putExtra("selectedMap", JsonUtils.toJson(adapter.selectedMap));
                    startActivityForResult(intent,2);
                } else {
                    ToastUtil.show(context,"请选择图片~");
                }
            }
        });
        sendButton = (TextView) findViewById(R.id.tvSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // 发送
                if(adapter.selectedMap.size() > 0) {
                    // 发送图片
                    List<ImageItem> images = new ArrayList<>();
                    // Items are gathered in the map's key order; for a TreeMap, such as the one
                    // restored from preview, that order is ascending.
                    for(int index:adapter.selectedMap.keySet()) {
                        images.add(adapter.selectedMap.get(index));
                    }
                    sendButton.setText("发送");
                    Intent data = new Intent();
                    data.putStringArrayListExtra("imagelist",JsonListUtils.toStringList(images));
                    setResult(Activity.RESULT_OK,data);
                    finish();
                } else {
                    ToastUtil.show(context,"请选择图片");
                }
            }
        });
    }

    /**
     * 初始化适配器
     */
    void initAdapter() {
        // The adapter reports each change in the selection count, and the count refreshes the send
        // label.
        adapter = new ImageGridAdapter(this, items, new ImageGridAdapter.ImageSelectListener() {
            @Override public void onSelectCountChanged(int count) {
                updateSendButton(count);
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on a cell only forces a rebind of the grid here.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 页面回显图片
     */
    public void setSelectedMap(Map<Integer,ImageItem> map) {
        // A non-null map replaces the adapter's map object and its count; null clears the current
        // map in place and sets the count to zero. Both paths then rebind the grid.
        if(null != map) {
            adapter.selectedMap = map;
            adapter.selectedCount = map.size();
        } else {
            adapter.selectedMap.clear();
            adapter.selectedCount = 0;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新发送按钮
     */
    public void updateSendButton(int count) {
        // Example: a count of 3 gives the label with "(3)" appended; a count of zero shows the
        // bare label.
        if(count == 0) {
            sendButton.setText("发送");
        } else {
            sendButton.setText("发送"+"("+count+")");
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the preview screen (request 2) is applied; PreviewActivity's back
        // handling always returns RESULT_OK with the remaining selection as JSON.
        if(resultCode == Activity.RESULT_OK && requestCode == 2) {
            if(null != data) {
                TreeMap<Integer,ImageItem> selectedMap
                    = JsonUtils.fromJson(
                        data.getStringExtra("selectedMap"),
                        new TypeReference<TreeMap<Integer,ImageItem>>() {}
                    );
                // A null result leaves the current selection as it was.
                if(null != selectedMap) {
                    setSelectedMap(selectedMap);
                    // setSelectedMap only sets adapter fields and does not call the select
                    // listener, so the send label is refreshed here by hand.
                    updateSendButton(selectedMap.size());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        PageTracker.onPageEnd("发现相册详情");
        // The null argument takes the clearing path, which empties whatever map the adapter holds
        // at that moment.
        setSelectedMap((Map<Integer,ImageItem>)null);
        super.onDestroy();
    }
}
