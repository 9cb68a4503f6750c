/*
 * Backs a picture grid that can start with a camera tile and tracks which images are selected.
 * When the camera tile is shown, every position shifts by one, and getCount, getItem and
 * getItemViewType apply that offset alike. The selection lives in selectedImages and is drawn by
 * ViewHolder.bind as a checkmark and a mask; Picasso loads each file cropped to a square cell
 * sized from the screen width.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvoro.android.v5.v5comm.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片Adapter
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * View types must lie below getViewTypeCount so recycled views return only to their own type.
     */
    private static final int VIEW_TYPE_CAMERA = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private Context context;
    private LayoutInflater inflater;

    private boolean showCamera = true;
    private boolean showSelectIndicator = true;

    private List<ImageItem> images = new ArrayList<>();
    private List<ImageItem> selectedImages = new ArrayList<>();

    final int imageSize; // 每张图片的边长（像素）

    public ImageGridAdapter(Context context, boolean showCamera, int imagePerRow) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // A cell's side is the screen width divided evenly, e.g. 1080 px over 4 per row gives 270;
        // a zero imagePerRow throws.
        imageSize = size.x / imagePerRow;
    }

    /**
     * Matches paths ignoring case and returns the first hit, or null when none matches.
     */
    private ImageItem findImage(String path) {
        if (images != null && images.size() > 0) {
            for (ImageItem image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public void setImages(List<ImageItem> images) {
        // The selection is cleared on every call, even when the same list is passed again.
        selectedImages.clear();

        if (images != null && images.size() > 0) {
            // A non-empty list is kept by reference, so later changes to the caller's list show up
            // here. A null or empty list leaves the adapter with a new empty list.
            this.images = images;
        } else {
            this.images = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setShowCamera(boolean b) {
        if (showCamera == b) return;
        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Does not refresh the grid; the change shows the next time cells are bound.
     */
    public void setShowSelectIndicator(boolean showSelectIndicator) {
        this.showSelectIndicator = showSelectIndicator;
    }

    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public ImageItem getItem(int i) {
        // Position 0 is the camera tile and yields null; with the camera shown, position 3 maps to
        // images[2].
        if (showCamera) {
            if (i == 0) return null;
            return images.get(i - 1);
        } else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return VIEW_TYPE_CAMERA;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The camera tile is inflated anew each time and never reuses the recycled view.
        if (isShowCamera() && i == 0) {
            return inflater.inflate(R.layout.item_camera, viewGroup, false);
        }

        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_image, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            // Recycled item views carry the holder that the ViewHolder constructor stored as their
            // tag.
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
            holder.bind(getItem(i));
        }

        return view;
    }

    //记录被选中的图片
    public void toggleSelect(ImageItem image) {
        // Membership uses ImageItem's equals, so a second call with the same image removes it
        // again.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the current selection without clearing it; paths absent from the loaded images are
     * skipped, so call this after setImages, which clears the selection.
     */
    public void setSelectedImages(ArrayList<String> filterImage) {
        for (String path : filterImage) {
            ImageItem image = findImage(path);
            if (image != null) {
                selectedImages.add(image);
            }
        }
        // The grid is refreshed only when the selection ends up non-empty.
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView imageView;
        ImageView checkBox;
        View maskView;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            checkBox = (ImageView) view.findViewById(R.id.checkmark);
            maskView = view.findViewById(R.id.mask);
            view.setTag(this);
        }

        void bind(final ImageItem image) {
            if (image == null) return;

            // The mask and selected icon show only when indicators are on and the image is in the
            // selection.
            if (showSelectIndicator) {
                checkBox.setVisibility(View.VISIBLE);
                if (selectedImages.contains(image)) {
                    checkBox.setImageResource(R.drawable.ic_selected);
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setImageResource(R.drawable.ic_unselected);
                    maskView.setVisibility(View.GONE);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }

            File imageFile = new File(image.path);
            if (imageFile.exists()) {
                // Resizes to the square cell and center-crops; the tag groups these loads so
                // Picasso can pause or cancel them together.
                Picasso.with(context)
                        .load(imageFile)
                        .placeholder(R.drawable.ic_placeholder)
                        .tag("MultiImageSelectorFragment")
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .into(imageView);
            } else {
                // A missing file shows the placeholder directly, without a Picasso request.
                imageView.setImageResource(R.drawable.ic_placeholder);
            }
        }
    }
}
