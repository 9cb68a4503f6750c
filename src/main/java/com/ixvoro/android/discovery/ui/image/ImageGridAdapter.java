/*
 * Shows an album's pictures as square cells in a grid, each with a select mark in its top-right
 * corner. Tapping the mark calls toggle, which adds or removes the picture in selectedMap (keyed
 * by position), refuses a tenth picture with a toast, redraws the grid and reports the new count
 * to the listener. Callers read the chosen pictures from selectedMap, which as a TreeMap yields
 * them in grid order.
 */
package com.ixvoro.android.discovery.ui.image;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.ImageItem;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The pictures of one album in a grid; the mark in a corner selects a picture, up to nine. The
 * selection is kept by position.
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Upper bound on the size of selectedMap, enforced in toggle.
     */
    static final int MAX_SELECTED = 9;

    public interface ImageSelectListener {
        void onSelectCountChanged(int count);
    }

    private final Context context;
    private final List<ImageItem> items;
    private final ImageSelectListener listener;
    /**
     * Keyed by position in items, so it matches the pictures only while that list keeps its order.
     * The TreeMap keeps iteration in ascending position order.
     */
    public Map<Integer, ImageItem> selectedMap = new TreeMap<>();
    /**
     * Holds selectedMap.size() as it stood after the last accepted toggle.
     */
    public int selectedCount;

    public ImageGridAdapter(Context context, List<ImageItem> items, ImageSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        // The cell side is a quarter of the grid width, so 1080 px gives 270 px. Before the grid
        // has a width, 90 dp is used.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : (int) (90 * context.getResources().getDisplayMetrics().density);
        if (cell == null) {
            cell = new FrameLayout(context);
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView mark = new ImageView(context);
            // The mark is a quarter of the cell side, fixed when the cell is created, so a
            // recycled cell keeps its first mark size.
            int m = size / 4;
            cell.addView(mark, new FrameLayout.LayoutParams(m, m, Gravity.TOP | Gravity.END));
        }
        // Set on every bind, because the grid width may have changed since the cell was created.
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageItem item = items.get(position);
        ImageView picture = (ImageView) cell.getChildAt(0);
        ImageView mark = (ImageView) cell.getChildAt(1);
        ImageUtil.loadImage(context, item.thumbnailPath,
                ImageUtil.getRequestOptions().centerCrop().placeholder(R.drawable.chat_default_album_grid_image), picture);
        boolean selected = selectedMap.containsKey(position);
        mark.setImageResource(selected ? R.drawable.chat_album_img_selected : R.drawable.chat_album_img_select_nor);
        // Set on every bind so that a recycled cell toggles the position it now shows.
        mark.setOnClickListener(v -> toggle(position));
        return cell;
    }

    void toggle(int position) {
        if (selectedMap.containsKey(position)) {
            selectedMap.remove(position);
        } else if (selectedMap.size() >= MAX_SELECTED) {
            ToastUtil.show(context, "最多选择" + MAX_SELECTED + "张图片");
            return;
        } else {
            selectedMap.put(position, items.get(position));
        }
        // Reached only after an add or a remove. notifyDataSetChanged then redraws every mark from
        // selectedMap.
        selectedCount = selectedMap.size();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectCountChanged(selectedCount);
        }
    }
}
