/*
 * Pager adapter that gives each image path or URL in a shared list its own zoomable PhotoView,
 * loaded by Glide. The screen width and height, read once in the constructor, define a top-right
 * tap zone. When delete mode is on and a delete listener is set, a tap inside that zone asks for
 * confirmation and then reports the page to the listener. Every other tap goes to the back
 * listener. Because getItemPosition returns POSITION_NONE, each data change makes the pager
 * destroy and recreate its pages, which keeps them in step after a removal.
 */
package com.ixvoro.android.zsww.view.image;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvoro.android.zsww.base.BaseContext;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.OnViewTapListener;

import java.util.List;

public class BigPicAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mList;
    /**
     * Display size in pixels, read once at construction and used only for the delete tap zone.
     */
    private int width = 0;
    private int height = 0;
    private boolean haveDelete;
    private OnItemClickListener listener;
    private OnItemClickListener backListener;

    public BigPicAdapter(Context mContext) {
        this.mContext = mContext;
        getHandW();
    }

    private void getHandW() {
        WindowManager wm = (WindowManager) BaseContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    public void setData(List<String> list) {
        // The list is kept by reference, so a removal the caller makes on its own list shows here
        // after notifyDataSetChanged.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone on each data change, so pages are rebuilt and each
        // one's captured position matches the list again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // setData must have been given a non-null list before the pager asks for the count.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object that instantiateItem returns is the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        PhotoView imageView = new PhotoView(container.getContext());
        Glide.with(BaseContext.getContext()).load(mList.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(final View view, float x, float y) {
                // Tap zone check; for example, on a 1080 by 1920 display a tap counts only when x
                // > 864 and y < 230.4, which is the right 20% and top 12%.
                if (haveDelete &&
                        listener != null &&
                        x>width*0.8&&y<height*0.12) {
                    // The dialog is built from the context passed to the constructor, which must
                    // be an activity so that AlertDialog has a window and theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除当前照片?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checked again because the listener can change between the tap and
                            // the confirmation.
                            if (listener != null) {
                                // The listener removes the entry from the shared list; the view is
                                // then detached, and notifyDataSetChanged rebuilds the remaining
                                // pages.
                                listener.onItemClick(view, position);
                                container.removeView(view);
                                BigPicAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    // Closing only dismisses the dialog.
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                } else {
                    // A tap outside the zone, or any tap when delete mode is off, goes here; the
                    // activity uses this listener to close the screen.
                    if (backListener != null) {
                        backListener.onItemClick(view, position);
                    }
                }

            }
        });
        return imageView;
    }

    public boolean isHaveDelete() {
        return haveDelete;
    }

    public void setHaveDelete(boolean haveDelete) {
        this.haveDelete = haveDelete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public void setBackItemClickListener(OnItemClickListener onItemClickListener) {
        this.backListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object view, int position);
    }
}
