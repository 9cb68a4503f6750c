/*
 * Shows a swipeable pager of image paths or URLs that arrive as a JSON string list, with an
 * optional delete mode. onCreate wires the pager to a BigPicAdapter over an empty list.
 * onReceiveBundle needs that adapter and those views, so it must run after onCreate; it then swaps
 * in the decoded list, sets delete mode and the start page, and fills in the "current/total"
 * counter. Deletions done through the adapter change the same list. Leaving by back or by a plain
 * tap returns the remaining list as JSON under "data" with RESULT_OK.
 */
package com.ixvoro.android.zsww.view.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.imagegallery.HackyViewPager;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import route.Route;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

import androidx.annotation.NonNull;

/**
 * 预览大图
 *
 */
@Route(path = "/app/bigPicActivity")
public class BigPicActivity extends BaseActivity {

    //传递一个String列表
    public static String DATA_PIC = "data_pic";
    //传递一个boolean值，看大图时候是否有删除按钮
    public static String BIG_PIC_IS_DELETE = "big_pic_is_delete";
    //传递一个int类型的位置，大图显示默认位置
    public static String PIC_POSITION = "pic_position";

    /**
     * Copied from the BIG_PIC_IS_DELETE extra; when true, the delete label is shown and the
     * adapter turns on tap-to-delete.
     */
    public boolean isDelete;

    HackyViewPager viewPager;

    TextView tvDelete;

    TextView tvNumber;

    private BigPicAdapter adapter;

    /**
     * The start page requested through PIC_POSITION; it is ignored when out of range.
     */
    private int position = 0;

    //多张图片列表
    private List<String> mList;

    @Override
    public void onBackPressed() {
        // Sends back the list with any deletions applied, so the caller can update its own copy.
        Intent i = new Intent();
        i.putExtra("data", V5JsonUtils.toJson(mList));
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_big_pic);

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tvDelete = (TextView) findViewById(R.id.activity_big_pic_delete);
        tvNumber = (TextView) findViewById(R.id.activity_big_pic_number);
        // Stays empty until onReceiveBundle supplies data, so the adapter's getCount returns 0
        // instead of reading a null list.
        mList = new ArrayList<>();
        adapter = new BigPicAdapter(this);
        adapter.setData(mList);
        viewPager.setAdapter(adapter);
        adapter.setOnItemClickListener(new BigPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {//具体删除图片触发事件
                // Removes the confirmed page's entry, rebuilds the pages, and closes the screen
                // once the last image is gone.
                if (mList.size() > 0 && position <= mList.size()) {
                    mList.remove(position);
                    adapter.setData(mList);
                    if (mList.size()==0) {
                        onBackPressed();
                    }
                }
            }
        });
        adapter.setBackItemClickListener(new BigPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onBackPressed();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first of three pages shows "1/3".
                tvNumber.setText(position+1+"/"+mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

        // Decodes the DATA_PIC extra as a JSON string array; for example, ["a.jpg","b.jpg"] gives
        // two pages.
        mList = V5JsonUtils.fromJson(savedInstanceState.getString(DATA_PIC), new TypeReference<List<String>>() {
        });
        isDelete = savedInstanceState.getBoolean(BIG_PIC_IS_DELETE);

        position = savedInstanceState.getInt(PIC_POSITION);

        adapter.setData(mList);
        if (isDelete) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        adapter.setHaveDelete(isDelete);
        // Only an in-range position is applied; otherwise the pager stays on page 0.
        if (position < mList.size()) {
            viewPager.setCurrentItem(position);
        }
        // Reads the pager's actual current item, so the counter is right even when the requested
        // position was rejected.
        tvNumber.setText(viewPager.getCurrentItem()+1+"/"+mList.size());
    }
}
