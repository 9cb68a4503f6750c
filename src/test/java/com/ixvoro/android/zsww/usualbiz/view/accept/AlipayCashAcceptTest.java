/*
 * Starts the cash sign-for screen directly, with a COD record passed as JSON in the CodInfo extra,
 * and drives it as a user would. One test shows that submitting without a slip photo sends
 * nothing. Once a picked photo is handed back, the same test sees the screen finish with a Done
 * result, queue the photo locally, start the background upload service and record a cash payment
 * on the test server. The other test checks the URI that the picker's camera tile hands to the
 * camera.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.ImageSelector.MultiImageSelectorActivity;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;

/** The older cash sign-for screen, which nothing starts any more: it does its job when started. */
public class AlipayCashAcceptTest extends AcceptScreens {

    @Test
    public void codTakenInCashIsSubmittedAndItsSlipKept() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderModel.CodInfoModel cod = new AcceptOrderModel.CodInfoModel();
        cod.code = "31000000023";
        cod.moneyUnpaid = 200.0;
        cod.acceptPerson = "周收货";
        AlipayCashAccept cash = Robolectric.buildActivity(AlipayCashAccept.class,
                new Intent(app, AlipayCashAccept.class).putExtra("CodInfo", JsonUtils.toJson(cod))).setup().get();
        // The unpaid 200.0 is shown with a currency sign and two decimals.
        assertEquals("￥200.00", text(cash, R.id.moneyStatusTextView));
        click(cash, R.id.submitButton);
        // Without a slip photo the submit only raises a dialog, and no submit call reaches the
        // server.
        tapInDialog("知道了");
        assertNull(server.lastCall("codQRPay/codCashInfoSubmit"));

        click(cash, R.id.signatureImageView);
        Intent picker = waitForStarted(cash);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("cash-slip.jpg").getPath());
        // Robolectric does not carry results between activities built on their own, so the
        // picker's answer is handed back by hand as a list of file paths under select_result.
        shadowOf(cash).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        click(cash, R.id.submitButton);
        waitUntil(cash::isFinishing);
        assertEquals("Done", shadowOf(cash).getResultIntent().getStringExtra("CompleteDealing"));
        assertEquals("签收图片", AcceptOrderDBService.getEntity("31000000023", null).uploadSource);
        // Throws unless the background upload service is among the services this screen started.
        startedService(cash, BackgroundService.class);
        synchronized (server.store) {
            ObjectNode pay = server.store.find("codPays", "code", "31000000023");
            assertEquals("CASH", pay.get("type").asText());
            // Paying in cash deducts the whole unpaid 200.0.
            assertEquals(200.0, pay.get("moneyDeducted").asDouble(), 0.001);
        }
    }

    @Test
    public void cameraTileOfThePickerGivesTheCameraAContentUri() {
        logIn("demo", "Demo@2024");
        AlipayCashAccept cash = Robolectric.buildActivity(AlipayCashAccept.class,
                new Intent(app, AlipayCashAccept.class).putExtra("CodInfo", JsonUtils.toJson(new AcceptOrderModel.CodInfoModel()))).setup().get();
        click(cash, R.id.signatureImageView);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, waitForStarted(cash)).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an app for the capture intent, so that the capture intent has an activity to
        // resolve to when the tile is tapped.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GridView grid = picker.findViewById(com.ixvoro.android.v5.v5comm.R.id.multi_image_selector_grid);
        // Position 0 of the picker's grid is the camera tile.
        grid.performItemClick(null, 0, 0);
        // Android 7 and later refuse a file:// uri handed to another app
        Uri output = shadowOf(picker).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
    }
}
