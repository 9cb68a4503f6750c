/*
 * Adapts an integer camera id to a CameraX camera filter by handing the list of camera infos to
 * CameraView.filterByCameraId with that id.
 */
package com.ixvoro.android.zview.camera;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.Identifier;

import java.util.List;

public final class CameraIdFilter implements CameraFilter {

    public final int cameraId;

    public CameraIdFilter(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public final List filter(List cameraInfos) {
        return CameraView.filterByCameraId(this.cameraId, cameraInfos);
    }

    @Override
    public Identifier getIdentifier() {
        // Keeps the interface's default identifier.
        return CameraFilter.super.getIdentifier();
    }

}
