/*
 * Pages through the images chosen in the grid, lets the user toggle each one out of the selection
 * and back in, and returns what is still selected. The selection arrives as JSON of an
 * Integer-keyed TreeMap. loadPhotos builds one PhotoView per entry in key order and records the
 * keys in the same order, so a page index maps to its key, and it adds dot indicators when there
 * is more than one image. currentId follows the visible page and sets the action-bar select icon.
 * Toggling moves an entry between selectedItems and unselectedItems, so a deselected image can be
 * restored; back serializes selectedItems and finishes with RESULT_OK.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageItem;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.PageTracker;
import com.ixvoro.android.zsww.base.widget.imagegallery.HackyViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    HackyViewPager viewPager;
    ImageView[] indicators;
    PhotoView[] photoViews;
    ViewGroup indicatorContainer;

    LayerDrawable selectedDot;
    LayerDrawable normalDot;

    /**
     * Holds the live selection. loadPhotos replaces it with the parsed map, which may be null.
     */
    Map<Integer,ImageItem> selectedItems = new TreeMap<>();
    /**
     * Entries deselected on this screen, kept so they can be selected again without losing the
     * item.
     */
    Map<Integer,ImageItem> unselectedItems = new TreeMap<>();

    /**
     * keys.get(i) is the map key of page i, filled in the same order as photoViews.
     */
    List<Integer> keys = new ArrayList<>();

    /**
     * Stays -1 until loadPhotos sets it to the key of the first page.
     */
    int currentId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.onPageStart("发现图片预览");
        setContentView(R.layout.activity_preview);
        initDrawables();
        loadPhotos();
    }

    /**
     * 初始化小圆点
     */
    void initDrawables() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        indicatorContainer = (ViewGroup) findViewById(R.id.viewGroup);
        // Each dot stacks two circles of 8dp intrinsic size. The second layer gets a larger right
        // and bottom inset (5dp against 4.5dp), so it sits slightly smaller inside the first.
        // Example at density 3.0: p1 = 12, p2 = (int) 13.5 = 13, p3 = 15 px.
        int d1 = dpToPx(8);
        Drawable[] drawables1 = new Drawable[2];
        drawables1[0] = new CircleDrawable(0x55222222,d1);
        // Colours are ARGB: the selected dot draws opaque white over a translucent dark circle,
        // and the normal dot draws both layers mostly transparent.
        drawables1[1] = new CircleDrawable(0xffffffff,d1);
        selectedDot = new LayerDrawable(drawables1);
        int p1 = dpToPx(4);
        int p2 = dpToPx(4.5F);
        int p3 = dpToPx(5);
        selectedDot.setLayerInset(0,0,p1,p2,p2);
        selectedDot.setLayerInset(1,0,p1,p3,p3);

        Drawable[] drawables2 = new Drawable[2];
        drawables2[0] = new CircleDrawable(0x22222222,d1);
        drawables2[1] = new CircleDrawable(0x22ffffff,d1);
        normalDot = new LayerDrawable(drawables2);
        normalDot.setLayerInset(0,0,p1,p2,p2);
        normalDot.setLayerInset(1,0,p1,p3,p3);
    }

    /**
     * 加载照片
     */
    void loadPhotos() {
        selectedItems =
            (Map<Integer,ImageItem>) JsonUtils.fromJson(
                getIntent().getStringExtra("selectedMap"),
                new TypeReference<TreeMap<Integer,ImageItem>>() {}
            );
        // When the map is null the activity finishes before any pager adapter is set; onDestroy
        // checks for this null.
        if(null == selectedItems) {
            finish();
            return;
        }
        photoViews = new PhotoView[selectedItems.size()];
        int index = 0;

        // Indicators are built only for two or more images; with a single image the indicators
        // field stays null.
        if(selectedItems.size() > 1) {
            indicators = new ImageView[photoViews.length];
            for(int i = 0; i < indicators.length;i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
                indicators[i] = imageView;
                // The first dot starts selected to match page 0.
                indicators[i].setImageDrawable(i==0?selectedDot:normalDot);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                );
                // These margins are raw pixels, unlike the dp-based dot sizes.
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                indicatorContainer.addView(imageView,layoutParams);
            }
        }
        // The keys are rebuilt in the map's iteration order, which for a TreeMap is ascending key
        // order, the same order as photoViews.
        keys.clear();
        for(Iterator<Map.Entry<Integer,ImageItem>> iter = selectedItems.entrySet().iterator();iter.hasNext();) {
            Map.Entry<Integer,ImageItem> enemy = iter.next();
            Integer id = enemy.getKey();
            ImageItem item = selectedItems.get(id);
            PhotoView photoView = new PhotoView(this);
            photoViews[index++] = photoView;

            String thumbnailUrl = item.thumbnailPath;
            String url = item.imagePath;
            keys.add(id);
            // The full image path is preferred, the thumbnail is the fallback, and the placeholder
            // resource is used when both are null or empty.
            if(!TextUtils.isEmpty(url)) {
                Glide.with(this).asBitmap().load(url).apply(
                    new RequestOptions().fitCenter().placeholder(R.drawable.chat_default_album_grid_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(BitmapTransitionOptions.withCrossFade()).into(photoView);
            } else if(!TextUtils.isEmpty(thumbnailUrl)) {
                Glide.with(this).asBitmap().load(thumbnailUrl).apply(
                    new RequestOptions().fitCenter().placeholder(R.drawable.chat_default_album_grid_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(BitmapTransitionOptions.withCrossFade()).into(photoView);
            } else {
                photoView.setImageResource(R.drawable.chat_default_album_grid_image);
            }
            // index has already been incremented, so index - 1 == 0 marks the first entry, and
            // currentId starts as the lowest key.
            if(index-1 == 0) currentId = id;
        }
        // Set only after photoViews is filled, because getCount reads its length.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * This field is initialised before onCreate runs, but it reads photoViews only when the pager
     * calls it after setAdapter.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photoViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page reuses its prebuilt PhotoView; destroyItem detaches it, so the same
            // instance can be added again when the page returns.
            container.addView(photoViews[position]);
            return photoViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so an identity check identifies the page.
            return view == o;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // invalidateOptionsMenu rebuilds the menu, so onCreateOptionsMenu redraws the select icon
        // for the new currentId.
        currentId = keys.get(position);
        invalidateOptionsMenu();
        for(int i = 0; i < indicators.length;i++) {
            indicators[i].setImageDrawable(i==position?selectedDot:normalDot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Scales dp by the display density and truncates to an int; at density 2.0, 4.5dp gives 9 px.
     */
    int dpToPx(float dpValue) {
        int pxValue =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,getResources().getDisplayMetrics());
        return pxValue;
    }

    /**
     * A filled oval with an r by r intrinsic size and bounds, painted in the given colour.
     */
    private class CircleDrawable extends ShapeDrawable {
        CircleDrawable(int color,int r) {
            super(new OvalShape());
            this.setIntrinsicHeight(r);
            this.setIntrinsicWidth(r);
            this.setBounds(0,0,r,r);
            ShapeDrawable shapeDrawable = this;
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(color);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preview, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_select);
        // The icon shows whether the key of the current page is still in the selection.
        if(selectedItems.containsKey(currentId)) {
            menuItem.setIcon(R.drawable.chat_album_img_selected);
        } else {
            menuItem.setIcon(R.drawable.chat_album_img_select_nor);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(item.getItemId() == R.id.menu_select) {
            // Example: with keys 3 and 7 selected, deselecting on page 7 leaves {3} selected and
            // {7} unselected, and a second tap moves 7 back. A key found in neither map is
            // ignored. The icon is set on the item directly because the menu is not rebuilt here.
            if(selectedItems.containsKey(currentId)) {
                ImageItem itemI = selectedItems.remove(currentId);
                unselectedItems.put(currentId,itemI);
                item.setIcon(R.drawable.chat_album_img_select_nor);
            } else if (unselectedItems.containsKey(currentId)){
                ImageItem itemII = unselectedItems.remove(currentId);
                selectedItems.put(currentId,itemII);
                item.setIcon(R.drawable.chat_album_img_selected);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK with the remaining selection, which may be an empty map;
        // the up button also ends here through onOptionsItemSelected.
        Intent intent = new Intent();
        intent.putExtra("selectedMap",JsonUtils.toJson(selectedItems));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // selectedItems is null when the passed map could not be parsed
        if(selectedItems != null) {
            selectedItems.clear();
        }
        unselectedItems.clear();
        keys.clear();
        super.onDestroy();
    }
}
