package com.ixvoro.android.zview.camera;

import androidx.annotation.experimental.Experimental;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记实验性的 CameraView API
 */
@Retention(RetentionPolicy.CLASS)
@Experimental(level = Experimental.Level.WARNING)
public @interface ExperimentalCameraView {
}
