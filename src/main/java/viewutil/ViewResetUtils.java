/*
 * Returns a View to its untransformed state by setting alpha and scale to 1 and translation and
 * rotation to 0. It then centers the pivot and clears the interpolator and start delay on the
 * view's animator.
 */
package viewutil;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewResetUtils {

    public static void resetView(View view) {
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);

        ViewCompat.setTranslationY(view, 0.0f);
        ViewCompat.setTranslationX(view, 0.0f);

        ViewCompat.setRotation(view, 0.0f);
        ViewCompat.setRotationY(view, 0.0f);
        ViewCompat.setRotationX(view, 0.0f);

        // Uses the measured size, which is 0 before the first measure pass and puts the pivot at
        // the corner; integer division rounds down, so a height of 101 gives 50.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0L);
    }
}
