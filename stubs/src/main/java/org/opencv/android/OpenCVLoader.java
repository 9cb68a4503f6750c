// Stand-in for the OpenCV AAR's loader (its copy is left out, tools/android-resources.sh): on a
// phone it loads the AAR's opencv_java4 for the device's ABI; on this JVM host the natives of
// OpenCV's JVM build (org.bytedeco:opencv, x86 and Arm Linux), which the Java API here is made with.
package org.opencv.android;

import android.util.Log;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

    /** Loads OpenCV's natives in this process; false when they can't be loaded. */
    public static boolean initDebug() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (LinkageError e) {
            Log.e("OpenCV/StaticHelper", "OpenCV error: Cannot load native library", e);
            return false;
        }
    }
}
