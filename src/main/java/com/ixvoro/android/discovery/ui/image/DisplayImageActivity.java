/*
 * Shows the shared list of image messages as a swipeable full-screen gallery that opens on the
 * page whose message id came in the intent. loadImages builds one PhotoView per message, in
 * reverse list order, and hands them to a pager adapter that only attaches and detaches those
 * prebuilt views. onCreate then waits for the first layout and animates the opened page from the
 * thumbnail bounds passed as intent extras up to full size. Tapping a page or pressing back runs
 * the same animation in reverse before finishing. A long press offers to save the image or to
 * decode a QR code from what the current page draws; decoding runs on a background thread and ends
 * either by opening the link or by showing a toast.
 */
package com.ixvoro.android.discovery.ui.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.util.PageTracker;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.discovery.util.QrDecoder;
import com.ixvoro.android.discovery.util.ThreadUtil;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.util.UrlUtil;
import com.ixvoro.android.zsww.base.widget.imagegallery.HackyViewPager;
import com.ixvoro.android.zsww.view.discovery.DiscoveryWeb;
import com.ixvoro.android.discovery.widget.customPopup.ActionPopup;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.google.zxing.Result;

import java.util.ArrayList;

import app.res.discovery.ids.ColorIds;
import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;
import app.res.discovery.ids.MenuResources;
import app.res.discovery.ids.StringIds;

/**
 * Registers itself as the page-change listener and as the tap listener of every PhotoView.
 * currentIndex must hold a valid page before the first layout callback, because that callback
 * indexes photoViews with it.
 */
public class DisplayImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, OnViewTapListener {
    /**
     * Screen bounds of the thumbnail the gallery was opened from, read from the left, top, width
     * and height extras and 0 when absent. The centers are integer midpoints, so left 100 and
     * width 201 give a center x of 200.
     */
    int sourceTop;
    int sourceHeight;
    int sourceWidth;
    int sourceCenterX;
    int sourceCenterY;
    /**
     * A value of -1 means no page has matched the message id yet; loadImages resets it to 0 in
     * that case.
     */
    int currentIndex = -1;
    String messageId;
    TextView pageCounter;
    HackyViewPager viewPager;
    ViewGroup indicatorContainer;
    /**
     * Filled by loadImages from ImageUtil; pager page i shows element size - i - 1.
     */
    ArrayList<ImageMessage> imageMessages = null;
    int sourceLeft;
    /**
     * Start transform of the opened page. It is computed once in the layout callback and reused by
     * exitWithAnimation, so the page shrinks back to the same spot.
     */
    private float scaleX;
    private float scaleY;
    private float thumbHeight;
    private float thumbWidth;
    private float translationX;
    private float translationY;

    /**
     * Must run after setContentView, because both views are looked up in the inflated layout and
     * loadImages adds to indicatorContainer.
     */
    void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(MenuIds.viewPager);
        indicatorContainer = findViewById(MenuIds.indicatorContainer);
    }

    /**
     * Shared by every page; returning true consumes the press, so no click follows it.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showImageMenu();
            return true;
        }
    };

    /**
     * Popup positions match actionItems: 0 saves and 1 decodes a QR code, while the cancel entry
     * matches no case and does nothing.
     */
    void showImageMenu() {
        new ActionPopup(this, actionItems).setOnItemClickListener(new ActionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Read when the item is picked rather than when the popup opened, and kept final
                // so the background runnable can capture it.
                final int currentPosition = viewPager.getCurrentItem();
                switch (position) {
                    case 0:
                        // Page order is reversed, so page 0 of 3 saves message 2.
                        imageMessages.get(imageMessages.size() - currentPosition - 1).save(DisplayImageActivity.this);
                        break;
                    case 1:
                        // The loading dialog is dismissed on the UI thread for every outcome
                        // below: a link, non-link text, or an exception.
                        LoadingDialog.showLoading(DisplayImageActivity.this, "正在识别...");
                        ThreadUtil.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Renders the page as it currently draws, at the view's size, into
                                // a 16-bit bitmap instead of decoding the image file. This drawing
                                // happens on the background thread.
                                Bitmap bitmap = Bitmap.createBitmap(photoViews[currentPosition].getWidth(), photoViews[currentPosition].getHeight(), Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(bitmap);
                                photoViews[currentPosition].draw(canvas);
                                try {
                                    // Any exception thrown here, including one from getText on a
                                    // null result, lands in the catch block and shows the same
                                    // toast as non-link text.
                                    Result result = QrDecoder.decode(bitmap);
                                    bitmap.recycle();
                                    final String url = result.getText();
                                    String[] urlPrefixes = new String[]{"http://", "https://"};
                                    boolean validUrl = false;
                                    for (String urlPrefix : urlPrefixes) {
                                        if (url.regionMatches(true, 0, urlPrefix, 0, urlPrefix.length())) {
                                            validUrl = true;
                                            break;
                                        }
                                    }
                                    if (validUrl && UrlUtil.isUrl(url)) {
                                        // Resolved on the background thread, so the UI runnable
                                        // only dismisses the dialog and navigates.
                                        final String appName = getResources().getString(StringIds.appName);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadingDialog.dismissLoading();
                                                DiscoveryWeb.openCustomScheme(DisplayImageActivity.this, appName, url);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadingDialog.dismissLoading();
                                                ToastUtil.show(DisplayImageActivity.this, "无法识别此二维码");
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialog.dismissLoading();
                                            ToastUtil.show(DisplayImageActivity.this, "无法识别此二维码");
                                        }
                                    });
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                }
            }
        }).show();
    }

    /**
     * Index equals pager position; the array is built in loadImages.
     */
    PhotoView[] photoViews;
    /**
     * instantiateItem attaches the prebuilt view and destroyItem detaches it. The key returned is
     * the view itself, which is why isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photoViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(photoViews[position]);
            return photoViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.onPageStart("发现图片展示");
        setContentView(LayoutIds.activityDisplayImage);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(ColorIds.statusBarColor));
        }
        initViews();
        // Must run before the layout callback below, because that callback reads
        // photoViews[currentIndex].
        loadImages();
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the entry animation runs on the first layout only, not on
                // every later relayout.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Start the opened image at the bounds of the source thumbnail, then animate it to full size.
                sourceLeft = getIntent().getIntExtra("left", 0);
                sourceTop = getIntent().getIntExtra("top", 0);
                sourceHeight = getIntent().getIntExtra("height", 0);
                sourceWidth = getIntent().getIntExtra("width", 0);
                sourceCenterX = sourceLeft + sourceWidth / 2;
                sourceCenterY = sourceTop + sourceHeight / 2;

                int[] locations = new int[2];
                ImageView thumbView = photoViews[currentIndex];
                thumbView.getLocationOnScreen(locations);

                thumbHeight = thumbView.getHeight();
                thumbWidth = thumbView.getWidth();
                // For example, a 200 by 100 thumbnail over a 1080 by 1920 page gives scaleX of
                // about 0.185 and scaleY of about 0.052. An int divided by a float yields a float
                // ratio.
                scaleX = sourceWidth / thumbWidth;
                scaleY = sourceHeight / thumbHeight;
                float curCenterX = locations[0] + thumbWidth / 2;
                float curCenterY = locations[1] + thumbHeight / 2;

                // With the thumbnail at left 100 and top 500, its center is (200, 550). A page at
                // (0, 0) sized 1080 by 1920 has its center at (540, 960), so the shift is (-340,
                // -410). Scaling pivots on the view center by default, so matching centers and
                // then scaling places the page exactly over the thumbnail.
                translationX = sourceCenterX - curCenterX;
                translationY = sourceCenterY - curCenterY;

                thumbView.setTranslationX(translationX);
                thumbView.setTranslationY(translationY);
                thumbView.setScaleX(scaleX);
                thumbView.setScaleY(scaleY);

                // Starts the 300 ms animation from this transform back to identity.
                restoreImagePosition();
                for (int i = 0; i < photoViews.length; i++) {
                    // Every page may be zoomed out as far as the opened thumbnail's width ratio.
                    photoViews[i].setMinimumScale(scaleX);
                }
            }
        });
    }

    private void restoreImagePosition() {
        ImageView openedImage = photoViews[currentIndex];
        // Identity transform: the page's laid-out size and position.
        openedImage.animate().translationX(0).translationY(0).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        final ImageView imageView = photoViews[currentIndex];
        // Animates back to the transform saved in onCreate, so the page lands where the thumbnail
        // was.
        imageView.animate().translationX(translationX).translationY(translationY).scaleY(scaleY).scaleX(scaleX).setDuration(300).start();
        // The finish is posted with the same 300 ms delay so the shrink stays visible.
        // overridePendingTransition(0, 0) keeps the system exit animation from playing on top of
        // it.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayImageActivity.this.finish();
                DisplayImageActivity.this.overridePendingTransition(0, 0);
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.imageMenu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same animated exit instead of finishing at once.
        exitWithAnimation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow reuses the back path and its exit animation.
            onBackPressed();
            return true;
        } else if (item.getItemId() == MenuIds.saveImage) {
            int position = viewPager.getCurrentItem();
            // Uses the same reversed index as the popup's save entry.
            imageMessages.get(imageMessages.size() - position - 1).save(DisplayImageActivity.this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    void loadImages() {
        imageMessages = ImageUtil.getImageMessages();
        messageId = getIntent().getStringExtra("data");
        photoViews = new PhotoView[imageMessages.size()];
        int count = imageMessages.size();
        // The counter view exists only when there is more than one image; onPageSelected writes
        // into it.
        if (count > 1) {
            pageCounter = new TextView(this);
            pageCounter.setTextColor(Color.GRAY);
            pageCounter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            pageCounter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dotLayoutParams.leftMargin = 5;
            dotLayoutParams.rightMargin = 5;
            indicatorContainer.addView(pageCounter, dotLayoutParams);
        }
        if (imageMessages != null && messageId != null) {
            for (int i = 0; i < count; i++) {
                // Pages run in reverse order of the message list.
                ImageMessage imageMessage = imageMessages.get(count - i - 1);
                if (imageMessage != null) {
                    PhotoView imageView = new PhotoView(this);
                    imageView.setBackgroundColor(Color.BLACK);
                    imageView.setOnViewTapListener(this);
                    photoViews[i] = imageView;
                    String url;
                    // Source precedence is largeUrl, then imgUrl, then thumbUrl. A local imgPath
                    // that exists on disk wins over all of them.
                    if (TextUtils.isEmpty(imageMessage.largeUrl)) {
                        url = imageMessage.imgUrl;
                    } else {
                        url = imageMessage.largeUrl;
                    }
                    if (TextUtils.isEmpty(url)) {
                        url = imageMessage.thumbUrl;
                    }
                    if (!TextUtils.isEmpty(imageMessage.imgPath) && FileUtil.fileExists(imageMessage.imgPath)) {
                        ImageUtil.loadImage(this, imageMessage.imgPath, ImageUtil.getRequestOptions().placeholder(DrawableIds.imagePlaceholder), imageView);
                    } else if (!TextUtils.isEmpty(url)) {
                        ImageUtil.loadImage(this, url, ImageUtil.getRequestOptions().placeholder(DrawableIds.imagePlaceholder), imageView);
                    } else {
                        // Clearing any pending Glide request for this view before setting the
                        // placeholder keeps a late load from replacing it.
                        Glide.with(this).clear(imageView);
                        imageView.setImageResource(DrawableIds.imagePlaceholder);
                    }
                    imageMessage.getMsgId();
                    // The page whose message id equals the "data" extra becomes the opened page.
                    // With no match, currentIndex falls back to page 0 below.
                    if (TextUtils.equals(messageId, imageMessage.getMsgId())) {
                        currentIndex = i;
                    }
                    imageView.setOnLongClickListener(longClickListener);
                }
            }
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The pager starts on item 0 by default, so only a matched page needs setCurrentItem.
        if (currentIndex >= 0) {
            viewPager.setCurrentItem(currentIndex);
        } else {
            currentIndex = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows a 1-based position; the third of five pages reads 3/5.
        pageCounter.setText((position + 1) + "/" + imageMessages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Popup labels in the order the click handler's switch expects: save image, decode QR code,
     * cancel.
     */
    private static String[] actionItems = new String[]{"保存图片", "识别二维码", "取消"};

}
