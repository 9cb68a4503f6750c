package com.ixvoro.android.zsww.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.server.StandInServer;

/**
 * Robolectric with one stand-in backend for the whole JVM: its classes (and Jackson, which both
 * sides share) are loaded once, outside the sandboxes, so the app's static server table and the
 * tests see the same server. Each test gets its own sandbox, as each start of the app gets a new
 * process: the app keeps its user, database session and settings in statics.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInServer.shared();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .doNotAcquirePackage("com.fasterxml.jackson")
                // OpenCV's Java API is bound to its native library, which a JVM loads for one class
                // loader only: it is loaded once, outside the sandboxes (the app's decoders use it).
                .doNotAcquirePackage("org.opencv.core")
                .doNotAcquirePackage("org.opencv.imgproc")
                .doNotAcquirePackage("org.opencv.utils")
                .doNotAcquirePackage("org.bytedeco")
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }
}
