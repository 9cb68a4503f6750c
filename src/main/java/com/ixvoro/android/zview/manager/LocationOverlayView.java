/*
 * Draws rotated, rounded box outlines over the camera preview, one box per string id, and can
 * animate each box from its last place to its new one. updateLocations scales a Location to this
 * view's size, builds an AnimatableRect and posts animateRect, which stores the rect in
 * animatableRects and, if animation is on and the id already has a box, starts a 160 ms
 * AnimatorSet that drives the new rect's fields through its setters. drawLocations is passed to
 * setDrawer and paints each stored box created within the last 300 ms. onDraw asks for another
 * frame about every 16 ms, so the animation and the expiry of boxes show up without any other
 * trigger.
 */
package com.ixvoro.android.zview.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

import com.ixvoro.android.zview.camera.OverlayView;
import com.ixvoro.android.zview.core.Location;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * 定位框绘制类
 * 使用{@link #updateLocations(String, Location)} 来更新画框
 */
public final class LocationOverlayView extends OverlayView {
  /**
   * Stays null until getLocationPaint builds it on first draw, or until setLocationPaint replaces
   * it; a paint set from outside is used as given, without the theme color or stroke width.
   */
  private Paint locationPaint = null;// 定位框画笔
  /**
   * Entries are replaced per id and are not removed when they expire; drawLocations only skips
   * them.
   */
  private final Map<String, AnimatableRect> animatableRects = new HashMap<>(); // 存储定位框对象
  private boolean animationEnabled = false; // 定位框动画开关
  /**
   * At most one running set per id, so a new update for that id can cancel the running animation
   * first.
   */
  private final Map<String, AnimatorSet> animators = new HashMap<>(); // 矩形框动画效果
  /**
   * Corner radius of 2 dp converted to pixels for the current display.
   */
  private final float cornerRadius =
      TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());

  private final int primaryColor;

  public LocationOverlayView(Context context) {
    this(context, null);
  }

  public LocationOverlayView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The TypedValue is never filled, so its data field is 0 when it is passed as the style
    // resource id.
    TypedValue typedValue = new TypedValue();
    TypedArray a =
        context.obtainStyledAttributes(
            typedValue.data, new int[] {androidx.appcompat.R.attr.colorPrimary});
    // The ARGB fallback is used when colorPrimary does not resolve.
    primaryColor = a.getColor(0, 0xFF00FF00);
    // Recycled only after the color has been read out.
    a.recycle();

    setDrawer(this::drawLocations);
  }

  /** 启动动画并且根据新的{@link AnimatableRect}重新载入 */
  private void animateRect(String animateId, AnimatableRect newRect) {
    // The map is updated before animating, so drawing always reads the newest rect; the animators
    // then move that same object from the old values to its own final values.
    AnimatableRect oldRect = animatableRects.get(animateId);
    animatableRects.put(animateId, newRect);

    // With animation off, or for the first box of an id, the new rect is shown at once at its
    // final place.
    if (!animationEnabled || oldRect == null) {
      invalidate();
      return;
    }

    // A set still running for this id is cancelled. Because oldRect may be halfway through that
    // animation, the new animation starts from where the box is drawn now.
    Animator oldAnim = animators.get(animateId);
    if (oldAnim != null) oldAnim.cancel();

    // 中点坐标X动画
    ObjectAnimator xAnim =
        ObjectAnimator.ofFloat(
            newRect, "centerX", oldRect.getCenterX(), newRect.getCenterX());
    // 中点坐标Y动画
    ObjectAnimator yAnim =
        ObjectAnimator.ofFloat(
            newRect, "centerY", oldRect.getCenterY(), newRect.getCenterY());
    // 矩形框宽度动画
    ObjectAnimator widthAnim =
        ObjectAnimator.ofFloat(
            newRect, "width", oldRect.getWidth(), newRect.getWidth());
    // 矩形框高度动画
    ObjectAnimator heightAnim =
        ObjectAnimator.ofFloat(
            newRect, "height", oldRect.getHeight(), newRect.getHeight());
    // 矩形框旋转动画
    ObjectAnimator degreeAnim;
    // Angles are kept in [0, 180) and a box turned by 180 looks the same, so the start angle is
    // shifted by 180 to take the short way round. Example: old 170 and new 10 give -160, so the
    // angle runs from -10 to 10 rather than back across 160 degrees.
    if (newRect.getDegree() - oldRect.getDegree() > 90) {
      degreeAnim =
          ObjectAnimator.ofFloat(
              newRect, "degree", oldRect.getDegree() + 180, newRect.getDegree());
    } else if (newRect.getDegree() - oldRect.getDegree() < -90) {
      degreeAnim =
          ObjectAnimator.ofFloat(
              newRect, "degree", oldRect.getDegree() - 180, newRect.getDegree());
    } else {
      degreeAnim =
          ObjectAnimator.ofFloat(
              newRect, "degree", oldRect.getDegree(), newRect.getDegree());
    }

    // The property names must match AnimatableRect's setters, which ObjectAnimator finds by name;
    // @Keep on that class stops code shrinking from removing or renaming them.
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(xAnim, yAnim, widthAnim, heightAnim, degreeAnim);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(160).start();

    // Stored so the next update for the same id can cancel it.
    animators.put(animateId, animatorSet);
    invalidate();
  }

  /**
   * 定位框对象
   * <p>
   * 矩形框会动画从旧矩形移动到新矩形
   */
  @Keep
  private static class AnimatableRect {
    private float centerX; // 中心点x
    private float centerY; // 中心点y
    private float width; // 宽度
    private float height; // 高度
    /**
     * Only the constructor normalizes the angle; during an animation setDegree can hold values
     * outside this range, such as -10 or 190.
     */
    private float degree; // 顺时针旋转的角度，范围为 0 <= angle < 180

    /**
     * Set when the rect is created and never changed by the animation; drawLocations hides the box
     * once this is more than 300 ms old.
     */
    private final long timestamp = System.currentTimeMillis();

    public AnimatableRect(float centerX, float centerY, float width, float height, float degree) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.width = width;
      this.height = height;

      // Example: -30 becomes 330 and then 150, and 200 becomes 200 and then 20. Java's % keeps the
      // sign, so an input below -360 stays negative.
      degree = (degree + 360) % 360 % 180;

      this.degree = degree;
    }

    public float getBottom() {
      return centerY + height / 2;
    }

    public float getCenterX() {
      return centerX;
    }

    public float getCenterY() {
      return centerY;
    }

    public float getDegree() {
      return degree;
    }

    public float getHeight() {
      return height;
    }

    /**
     * The edges are worked out from the centre and size on each call, so they follow the animated
     * values.
     */
    public float getLeft() {
      return centerX - width / 2;
    }

    public float getRight() {
      return centerX + width / 2;
    }

    public long getTimestamp() {
      return timestamp;
    }

    public float getTop() {
      return centerY - height / 2;
    }

    public float getWidth() {
      return width;
    }

    public void setCenterX(float centerX) {
      this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
      this.centerY = centerY;
    }

    public void setDegree(float degree) {
      this.degree = degree;
    }

    public void setHeight(float height) {
      this.height = height;
    }

    public void setWidth(float width) {
      this.width = width;
    }
  }

  /**
   * 重新画旋转过的定位框
   *
   * <p>300ms之外的定位框不会绘制
   *
   * @param canvas 画布
   */
  private void drawLocations(Canvas canvas) {
    Paint paint = getLocationPaint();

    // A box that is not refreshed within 300 ms stops being drawn.
    long expiredTime = System.currentTimeMillis() - 300L; // 过期时间设置为300ms

    for (String key : animatableRects.keySet()) {
      AnimatableRect animatableRect = animatableRects.get(key);
      if (animatableRect == null) {
        animatableRects.remove(key);
        continue;
      }

      // A stale box is kept in the map, so a later update for the same id still animates from it.
      if (animatableRect.getTimestamp() < expiredTime) {
        continue;
      }

      // The canvas is turned about the box centre so that the axis-aligned rect appears rotated
      // clockwise by degree; save and restore keep the rotation from carrying over to the next
      // box.
      canvas.save();
      canvas.rotate(
          animatableRect.getDegree(), animatableRect.getCenterX(), animatableRect.getCenterY());
      canvas.drawRoundRect(
          animatableRect.getLeft(),
          animatableRect.getTop(),
          animatableRect.getRight(),
          animatableRect.getBottom(),
          cornerRadius,
          cornerRadius,
          paint);
      canvas.restore();
    }
  }

  private Paint getLocationPaint() {
    // Built once with stroke style, the theme color and a 2 dp stroke, then cached in the field.
    Paint locationPaint = this.locationPaint;
    if (locationPaint == null) {
      locationPaint = new Paint();
      locationPaint.setStyle(Paint.Style.STROKE);
      locationPaint.setColor(primaryColor);
      locationPaint.setAntiAlias(true);
      locationPaint.setStrokeWidth(
          TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
      this.locationPaint = locationPaint;
    }
    return locationPaint;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The integer division gives 16 ms. The next frame is requested on every draw, so running
    // animators and expiring boxes keep being redrawn.
    postInvalidateDelayed(1000 / 60L); // 60hz
  }

  /**
   * 更新定位框
   *
   * @param objectId 条码/面单唯一标识
   * @param location 面单位置信息
   */
  public void updateLocations(String objectId, Location location) {
    // Scaled to the view's current width and height on the calling thread.
    Location resizeBound = Location.resizeBound(location, getWidth(), getHeight());
    AnimatableRect animatableRect =
        new AnimatableRect(
            resizeBound.getCenter().getX(),
            resizeBound.getCenter().getY(),
            resizeBound.getSize().getWidth(),
            resizeBound.getSize().getHeight(),
            resizeBound.getDegree());
    // post runs animateRect on the UI thread, where drawLocations reads the same maps.
    post(() -> animateRect(objectId, animatableRect));
  }

  public boolean isAnimationEnabled() {
    return animationEnabled;
  }

  public void setAnimationEnabled(boolean animationEnabled) {
    // Applies from the next update on; animations already running carry on.
    this.animationEnabled = animationEnabled;
  }

  public void setLocationPaint(Paint locationPaint) {
    this.locationPaint = locationPaint;
  }
}
