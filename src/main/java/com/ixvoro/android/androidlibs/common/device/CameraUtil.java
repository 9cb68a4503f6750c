/*
 * Probes camera hardware through the old Camera API, turning failures into false or zero results
 * instead of exceptions.
 */
package com.ixvoro.android.androidlibs.common.device;

import android.hardware.Camera;

@Deprecated
public class CameraUtil {
	
	public static boolean isCameraAvailable() {
		boolean available = true;
		try {
			// Opening claims the camera, so a camera already held elsewhere throws and counts as
			// unavailable.
			Camera c = Camera.open(); 
			if (c == null) {
				available = false;
			} else {
				// release the camera so it stays usable afterwards
				c.release();
			}
		} catch (RuntimeException e) {
			available = false;
		}
		return available;
	}
	
	public static int getNumberOfCameras() {
		int numberOfCameras = 0;
		try {
			numberOfCameras = Camera.getNumberOfCameras();
		} catch (Exception e) {
			numberOfCameras = 0;
		}
		return numberOfCameras;
	}

}
