package viewutil;

import android.view.View;

import androidx.core.view.j0_2;

public final class ViewResetUtils {

    public static void resetView(View view) {
        j0_2.v0(view, 1.0f);
        j0_2.b1(view, 1.0f);
        j0_2.a1(view, 1.0f);

        j0_2.k1(view, 0.0f);
        j0_2.j1(view, 0.0f);

        j0_2.W0(view, 0.0f);
        j0_2.Y0(view, 0.0f);
        j0_2.X0(view, 0.0f);

        // Integer division halves the measured size: a height of 101 gives 50, and an unmeasured
        // view gives 0.
        j0_2.U0(view, view.getMeasuredHeight() / 2);
        j0_2.T0(view, view.getMeasuredWidth() / 2);
        j0_2.or1(view).mmp(null).if1(0L);
    }
}
