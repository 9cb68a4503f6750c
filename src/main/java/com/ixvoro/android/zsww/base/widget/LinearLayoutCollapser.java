/*
 * Animates a LinearLayout's height between collapsed and expanded sizes given in dp, over 200 ms.
 * currentStatus holds the state a run starts from: applyTransformation grows the view from
 * collapsed to expanded when the state is collapsed and shrinks it otherwise. The end listener
 * flips the state and notifies the status listener. toggle runs from the stored state, while
 * collapse and expand first set the opposite state so the run goes the requested way.
 */
package com.ixvoro.android.zsww.base.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.ixvoro.android.zsww.base.utils.DensityUtil;

public class LinearLayoutCollapser extends Animation {
    private int mExpandedHeight; //展开的高度
    private int mCollaspedHeight; //收起的高度
    private LinearLayout mView; //动画作用的视图

    //枚举类型
    public enum StatusEnum {
        collasped, //折叠
        expanded  //展开
    }

    private StatusEnum currentStatus = StatusEnum.collasped;

    public LinearLayoutCollapser(int collaspedHeight, int expandedHeight, LinearLayout view) {
        // Both heights are converted to pixels once here; only setExpandedHeight changes one of
        // them later.
        mCollaspedHeight = DensityUtil.dip2px(view.getContext(), collaspedHeight);
        mExpandedHeight = DensityUtil.dip2px(view.getContext(), expandedHeight);

        mView = view;
        this.setDuration(200);
        this.setFillEnabled(true);//填充开启

        /**
         * 动画过程结束后更新折叠状态
         */
        this.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The state flips only when a run ends, so it tells which way the next run will
                // go.
                if (currentStatus == StatusEnum.collasped) {
                    currentStatus = StatusEnum.expanded;
                } else {
                    currentStatus = StatusEnum.collasped;
                }

                // 如果有注册监听，则通知状态改变
                if (statusChangedListener != null){
                    statusChangedListener.collapseStatusChanged(currentStatus);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: collapsed 100 px and expanded 300 px at interpolatedTime 0.5 gives a delta of
        // 100, so the height is 200 in either direction; at 1.0 it lands exactly on the target.
        int deltaHeight = (int) ((mExpandedHeight - mCollaspedHeight) * interpolatedTime);
        int currentHeight;

        if (currentStatus == StatusEnum.collasped) {
            //当前折叠,
            currentHeight = mCollaspedHeight + deltaHeight;
        } else {
            //当前展开
            currentHeight = mExpandedHeight - deltaHeight;
        }

        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // The height is written through the layout params each frame so the layout reflows and
        // siblings move with it.
        params.height = currentHeight;
        mView.setLayoutParams(params);
    }

    public void toggle() {
        mView.startAnimation(this);
    }

    public void collaspe() {
        // Marks the state as expanded so the run shrinks the view; if it was already collapsed, it
        // first jumps to the expanded height and then animates down.
        currentStatus = StatusEnum.expanded;
        mView.startAnimation(this);
    }

    public void expand() {
        // Marks the state as collapsed so the run grows the view from the collapsed height.
        currentStatus = StatusEnum.collasped;
        mView.startAnimation(this);
    }

    /**
     * 展开后的高度，单位DP
     * @param height 展开后的高度，单位DP
     */
    public void setExpandedHeight(int height) {
        // Converted to pixels; it takes effect on the next animation frame.
        this.mExpandedHeight = DensityUtil.dip2px(this.mView.getContext(), height);
    }

    private OnCollapseStatusChangedListener statusChangedListener;

    public interface OnCollapseStatusChangedListener {
        void collapseStatusChanged(StatusEnum currentStatus);
    }

    public void setStatusChangedListener(OnCollapseStatusChangedListener listener) {
        this.statusChangedListener = listener;
    }
}
