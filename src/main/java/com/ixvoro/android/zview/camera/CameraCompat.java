/*
 * Defines the two lens-facing int constants and a source-retained marker annotation, and cannot be
 * instantiated.
 */
package com.ixvoro.android.zview.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 相机镜头朝向：0 后置，1 前置
 */
public final class CameraCompat {

    public static final int LENS_FACING_BACK = 0;
    public static final int LENS_FACING_FRONT = 1;

    private CameraCompat() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LensFacing {
    }
}
