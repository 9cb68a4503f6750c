/*
 * Exercises the site vehicle-job screens against the server's store: the list and its code search,
 * a job's detail, and the create form with its hub, date, vehicle, driver and merge-car pickers.
 * Each picker screen is built by hand from the intent the form starts, and its result is fed back
 * through receiveResult. newest() then finds the job that a create call stored, by its highest id.
 * Every test runs on a screen 1200dp high.
 */
package com.ixvoro.android.zsww.usualbiz.view.siteJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 网点派车 (menu WDPC01): the site's vehicle jobs, a new job with its pickers, a job's detail. */
@Config(qualifiers = "h1200dp")
public class SiteJobTest extends DeliveryTestBase {
    /**
     * Formatted once when the class loads, in the JVM's default time zone. The tests compare it
     * with the date the picker opens on and with the dispatching date the server stores.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Logs in and builds the list screen; settle lets its first page load finish before a test
     * reads rows.
     */
    private SiteJobListActivity openList() {
        logIn("demo", "Demo@2024");
        SiteJobListActivity list = Robolectric.buildActivity(SiteJobListActivity.class, new Intent(app, SiteJobListActivity.class)).setup().get();
        settle();
        return list;
    }

    /** What the list started to create a job, to hand the result back. */
    private Intent createStarted;

    /**
     * Builds the create screen from the intent the create button started and keeps that intent in
     * createStarted; each call replaces the previous one.
     */
    private SiteJobCreateNewActivity openCreate(SiteJobListActivity list) {
        list.findViewById(R.id.activity_cargo_board_btn_create).performClick();
        createStarted = shadowOf(list).getNextStartedActivity();
        SiteJobCreateNewActivity create = Robolectric.buildActivity(SiteJobCreateNewActivity.class, createStarted).setup().get();
        settle();
        return create;
    }

    /** Picks the hub, then today in the date picker: the schedule (or frequencies) of the day load. */
    private static void chooseHubAndToday(SiteJobCreateNewActivity create) {
        create.findViewById(R.id.activity_site_job_create_sp_schedule_hub).performClick();
        choose("上海转运中心");
        create.findViewById(R.id.activity_site_job_create_board_time).performClick();
        // Done is tapped without moving the picker, so the chosen date is the one it opens on,
        // which the tests compare with TODAY.
        ShadowDialog.getLatestDialog().findViewById(com.ixvoro.android.zsww.base.R.id.dialog_date_picker_done).performClick();
        settle();
    }

    /** Opens the picker the field starts, taps the row with the text there and returns its choice. */
    private static <T extends Activity> void pick(SiteJobCreateNewActivity create, int field, Class<T> picker, String row) {
        create.findViewById(field).performClick();
        Intent started = shadowOf(create).getNextStartedActivity();
        // Fails at once if the field started a screen other than the expected picker.
        assertEquals(picker.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(picker, started).setup().get();
        settle();
        View tapped = rowOf(screen.getWindow().getDecorView(), row);
        tapped.performClick();
        // The merge-car picker needs its done button after the row tap before it finishes with a
        // result; the other pickers finish on the tap itself.
        if (screen instanceof MergerCarSelectActivity) {
            settle();
            screen.findViewById(R.id.activity_merger_car_selector_btn_done).performClick();
        }
        assertTrue(screen.isFinishing());
        // The two activities are built separately, so the picker's result code and intent are
        // handed to the form by hand, under the intent it started.
        shadowOf(create).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /**
     * Returns the siteJobs row with the largest id, or null when the table is empty; path yields 0
     * for a missing id. Example: with ids 1, 2 and 9, the row with id 9 wins.
     */
    private ObjectNode newest() {
        ObjectNode newest = null;
        for (ObjectNode job : server.store.table("siteJobs")) {
            if (newest == null || job.path("id").asLong() > newest.path("id").asLong()) {
                newest = job;
            }
        }
        return newest;
    }

    @Test
    public void listShowsTheSitesJobsAndSearchesByCode() {
        SiteJobListActivity list = openList();
        View screen = list.getWindow().getDecorView();
        assertNotNull(rowOf(screen, "PC202612140001"));
        // The cancelled job is still listed, with its status text in its own row.
        assertNotNull(findText(rowOf(screen, "PC202612140002"), "已取消"));
        // A job that belongs to another site must not appear at all.
        assertNull("another site's job", findText(screen, "PC202612140003"));

        EditText keyword = list.findViewById(R.id.activity_cargo_board_kw);
        keyword.setText("0002");
        // The search runs from the keyboard's search action. The request carries the typed
        // fragment as code, and the list then holds only the matching job.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();

        assertEquals("0002", server.lastCall("siteJob/pageList").data().get("code").asText());
        assertNull(findText(screen, "PC202612140001"));
        assertNotNull(findText(screen, "PC202612140002"));
    }

    @Test
    public void jobOpensItsDetailAsTheServerHasIt() {
        SiteJobListActivity list = openList();
        rowOf(list.getWindow().getDecorView(), "PC202612140001").performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        SiteJobDetailActivity detail = Robolectric.buildActivity(SiteJobDetailActivity.class, started).setup().get();
        settle();

        // The detail request sends the bare id of the tapped job as its data.
        assertEquals(1, server.lastCall("siteJob/find").data().asLong());
        assertEquals("PC202612140001", text(detail, R.id.activity_site_job_detail_code));
        assertEquals("SH001-SH000-J1", text(detail, R.id.activity_site_jobe_detail_scheduleCode));
        assertEquals("正班", text(detail, R.id.activity_site_jobe_detail_job_type));
        assertEquals("厢式货车", text(detail, R.id.activity_site_jobe_detail_vehicle_type));
        // The displayed arrival time ends with a lateness marker in brackets.
        assertEquals("2026-12-14 17:10:00(迟到)", text(detail, R.id.activity_site_jobe_detail_actual_arrive_time));
    }

    @Test
    public void newJobOnTheSchedulesLineWithAPickedVehicleAndDriverIsStored() {
        SiteJobListActivity list = openList();
        SiteJobCreateNewActivity create = openCreate(list);
        assertEquals("SH001 上海浦东网点", text(create, R.id.activity_site_job_create_exchange_site));
        // btn_submit switches the form to the SUBMIT type that the stored job shows below. With
        // it, choosing the hub and day loads the schedule's sequence number, required arrival time
        // and job type.
        create.findViewById(R.id.activity_site_job_create_btn_submit).performClick();
        settle();
        chooseHubAndToday(create);
        assertEquals("1", text(create, R.id.activity_site_job_create_schedule_seqnum));
        assertEquals(TODAY + " 17:00:00", text(create, R.id.activity_site_job_create_arrive_time_required));
        assertEquals("正班", text(create, R.id.activity_site_job_create_job_type));

        // Picking a vehicle fills its type description, and picking a driver fills the driver's
        // phone.
        pick(create, R.id.activity_site_job_create_plate_number, VehicleSelectActivity.class, "沪A12345");
        assertEquals("厢式货车", text(create, R.id.activity_site_job_create_vehicle_desc));
        pick(create, R.id.activity_site_job_create_drive_name, DriverSelectActivity.class, "牛师傅");
        assertEquals("13600000602", text(create, R.id.activity_site_job_create_drive_phone));
        create.findViewById(R.id.activity_site_job_create_btn_done).performClick();
        settle();

        ObjectNode job = newest();
        assertEquals("SUBMIT", job.get("type").asText());
        assertEquals("REGULAR", job.get("jobType").asText());
        // The dispatching date is sent as midnight of the picked day.
        assertEquals(TODAY + " 00:00:00", job.get("dispatchingDate").asText());
        assertEquals(501, job.get("vehicleId").asLong());
        assertEquals("VAN", job.get("vehicleType").asText());
        assertEquals(602, job.get("driverId").asLong());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());

        // The list receives the create screen's OK through the intent it started and shows the new
        // job's code afterwards.
        shadowOf(list).receiveResult(createStarted, Activity.RESULT_OK, null);
        settle();
        assertNotNull(findText(list.getWindow().getDecorView(), job.get("code").asText()));
    }

    @Test
    public void frequencyLineWithMergedCarsAndATemporaryVehicle() {
        SiteJobCreateNewActivity create = openCreate(openList());
        // 接件 (the default) runs by frequency on this line.
        chooseHubAndToday(create);
        pick(create, R.id.activity_site_job_create_mergercarsite_container, MergerCarSelectActivity.class, "SZ001 深圳南山网点");
        assertEquals("深圳南山网点", text(create, R.id.activity_site_job_create_mergercarsite_desc));
        // Tapping the 二派 option sends TOW to the job-type request for the frequency, and the
        // answer keeps the regular type.
        findText(create.getWindow().getDecorView(), "二派").performClick();
        settle();
        assertEquals("TOW", server.lastCall("siteSchedule/findJobTypeByFrequency").data().get("frequencyRateDispatch").asText());
        assertEquals("正班", text(create, R.id.activity_site_job_create_job_type));

        // A temporary vehicle takes its type from a choice dialog and has its plate, driver and
        // phone typed in instead of picked.
        create.findViewById(R.id.activity_site_job_create_rb_option_temp_vehicle).performClick();
        create.findViewById(R.id.activity_site_job_create_vehicle_desc_container).performClick();
        choose("平板货车");
        type(create, R.id.activity_site_job_create_plate_number, "沪D13579");
        type(create, R.id.activity_site_job_create_drive_name, "临时司机");
        type(create, R.id.activity_site_job_create_drive_phone, "13600000999");
        create.findViewById(R.id.activity_site_job_create_btn_done).performClick();
        settle();

        ObjectNode job = newest();
        assertEquals(802, job.get("frequencyId").asLong());
        assertEquals("TRUCK", job.get("vehicleType").asText());
        assertEquals("深圳南山网点", job.get("mergeCarSiteNames").asText());
        // Creating the job also changes merge-car apply 702 on the server to MERGED.
        assertEquals("MERGED", server.store.find("mergeCarApplies", "id", 702).get("status").asText());
    }

    @Test
    public void secondJobOfAScheduleOnTheDayIsExtraAndInputIsCheckedBeforeSending() {
        SiteJobCreateNewActivity create = openCreate(openList());
        // With nothing chosen, done is refused at once with a toast asking for the dispatch date,
        // so no settle is needed.
        create.findViewById(R.id.activity_site_job_create_btn_done).performClick();
        assertEquals("请选择派车日期", latestToast());

        // A copy of job 1 dated today gives the schedule a job on that day already, so the next
        // job on it gets the extra type.
        ObjectNode today = server.store.find("siteJobs", "id", 1).deepCopy().put("id", 9).put("dispatchingDate", TODAY + " 00:00:00");
        server.store.insert("siteJobs", today);
        create.findViewById(R.id.activity_site_job_create_btn_submit).performClick();
        settle();
        chooseHubAndToday(create);
        assertEquals("加班", text(create, R.id.activity_site_job_create_job_type));

        create.findViewById(R.id.activity_site_job_create_rb_option_temp_vehicle).performClick();
        create.findViewById(R.id.activity_site_job_create_vehicle_desc_container).performClick();
        choose("平板货车");
        type(create, R.id.activity_site_job_create_plate_number, "沪D13579");
        type(create, R.id.activity_site_job_create_drive_name, "临时司机");
        // A seven-digit phone number fails the form's check, and no create request reaches the
        // server.
        type(create, R.id.activity_site_job_create_drive_phone, "1360000");
        create.findViewById(R.id.activity_site_job_create_btn_done).performClick();
        assertEquals("电话号码不正确", latestToast());
        assertNull(server.lastCall("siteJob/create"));

        // The schedule is withdrawn before the job is sent: the server refuses and the screen stays.
        server.store.table("siteSchedules").remove(server.store.find("siteSchedules", "id", 1));
        // With a valid phone the request is sent, the server answers with its missing-schedule
        // message, and the form stays open.
        type(create, R.id.activity_site_job_create_drive_phone, "13600000999");
        create.findViewById(R.id.activity_site_job_create_btn_done).performClick();
        settle();
        assertEquals("班次不存在", latestToast());
        assertFalse(create.isFinishing());
    }
}
