/*
 * Checks the state the application is in once it has started under Robolectric. The base context
 * is the app, and two services resolve by registry path to their implementation classes. A
 * ScannerReceiver is among the registered receivers, and exactly one unique AppBackGroundWork job
 * waits enqueued.
 */
package com.ixvoro.android.zsww.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.service.GlobalServiceProvider;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanUploadUtilService;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import registry.ServiceRegistry;

public class AppStartTest extends AppTest {

    @Test
    public void startRegistersServicesReceiverAndBackgroundWork() throws Exception {
        assertSame(app, BaseContext.getContext());
        assertTrue(ServiceRegistry.getService("/scznBiz/ScanUploadUtilService") instanceof ScanUploadUtilService);
        assertTrue(ServiceRegistry.getService("/acceptBiz/GlobalServiceProvider") instanceof GlobalServiceProvider);

        boolean scanner = false;
        // The receivers are scanned by type because others are registered too; any one match sets
        // the flag.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            scanner |= wrapper.getBroadcastReceiver() instanceof ScannerReceiver;
        }
        assertTrue("PDA scanner receiver registered", scanner);

        // get() blocks until WorkManager answers; ENQUEUED means the job is scheduled but not
        // running.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("AppBackGroundWork").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertNotNull(BaseApplication.getInstance());
    }
}
