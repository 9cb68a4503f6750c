/*
 * Gives an AdapterView one row per album, built in code: a 64 dp cropped cover showing the album's
 * first thumbnail, then "name (count)". Each row is created once and reused, and getView finds its
 * children by index.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageBucket;
import com.ixvoro.android.discovery.util.ImageUtil;

import java.util.List;

/**
 * Album rows: the first picture, the album name and its picture count.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;

    public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView still index the list directly.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Converts dp to pixels, rounded to nearest. At density 1.33, 12 dp gives 15.96 + 0.5 = 16.46,
     * which truncates to 16 px.
     */
    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a row made below. Child 0 is the cover and child 1 the
        // name, the order getView relies on when it reads them back.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(dp(64), dp(64)));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setPadding(dp(12), 0, 0, 0);
            row.addView(name);
        }
        ImageBucket bucket = buckets.get(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        // Shows, for example, "Camera (12)". The number comes from the bucket's count field, not
        // from the size of imageList.
        name.setText(bucket.bucketName + " (" + bucket.count + ")");
        // An album with no pictures shows the default grid picture without any load. Otherwise the
        // first picture's thumbnail loads, with that same default picture as placeholder.
        if (bucket.imageList.isEmpty()) {
            cover.setImageResource(R.drawable.chat_default_album_grid_image);
        } else {
            ImageUtil.loadImage(context, bucket.imageList.get(0).thumbnailPath,
                    ImageUtil.getRequestOptions().centerCrop().placeholder(R.drawable.chat_default_album_grid_image), cover);
        }
        return row;
    }
}
