/*
 * Operations a camera view backend provides: open bound to a lifecycle owner, close, attach an
 * image analyzer, and restrict analysis to a rotated region.
 */
package com.ixvoro.android.zview.camera;

import androidx.lifecycle.LifecycleOwner;

public interface CameraViewImpl {

    void openCamera(LifecycleOwner lifecycleOwner);

    void closeCamera();

    void setImageAnalyzer(ImageAnalyzer analyzer);

    /**
     * Set region of interest in AnalysisImage
     */
    void setAnalysisRegion(int left, int top, int width, int height, int rotationDegrees);
}
