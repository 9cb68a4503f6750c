/*
 * Drives the warehouse scan screen through one typed code and two PDA scans of a second code. It
 * then checks the refusal toast, the two rows stored locally, the on-screen count, and the upload
 * of both rows with scan type 108.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import java.util.Arrays;

public class WareHouseScanActivityTest extends ScanTestBase {

    /** Continuous scanning: each code is saved as it comes, a repeat is refused, the count follows. */
    @Test
    public void codesAreSavedOneByOneWithoutRepeats() {
        logIn("demo", "Demo@2024");
        WareHouseScanActivity warehouse = open(WareHouseScanActivity.class, new Intent(app, WareHouseScanActivity.class));

        // The first code is typed and confirmed with the keyboard's done action; the next two
        // arrive as PDA scans, and the second scan repeats the first exactly.
        typeAndDone(warehouse, R.id.activity_ware_house_scan_edtBillCode, "31000000001001");
        warehouse.findViewById(R.id.activity_ware_house_scan_edtBillCode).requestFocus();
        pdaScan("31000000001002");
        pdaScan("31000000001002");

        assertEquals("单号已存在", latestToast());
        assertEquals(Arrays.asList("31000000001001", "31000000001002"), savedCodes());
        assertEquals("2", ((TextView) warehouse.findViewById(R.id.activity_ware_house_scan_tvScannedCount)).getText().toString());
        assertEquals(Long.valueOf(108), ScanDBService.getAll().get(1).scanTypeId);
        assertEquals("zsww|0", ScanDBService.getAll().get(1).origin);
        // Only two rows reach the server, so the refused repeat was never queued for upload.
        runStartedUploads();
        assertEquals(2, server.store.where("scans", "scanTypeId", 108).size());
    }
}
