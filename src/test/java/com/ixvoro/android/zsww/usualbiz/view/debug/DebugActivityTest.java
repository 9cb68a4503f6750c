/*
 * Tests the debug options screen. The screen writes each choice into process-wide settings when it
 * is clicked and restores those choices when the screen opens again. The test-mode option sets the
 * blockDataForTest flags of both background services. The H5 mode options set the URL-override
 * field of the server extend config, either to a developer name or to a custom prefix tagged as
 * other. The last test covers the return-to-login button.
 */
package com.ixvoro.android.zsww.usualbiz.view.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DebugActivityTest extends AppTest {

    private DebugActivity open() {
        return Robolectric.buildActivity(DebugActivity.class, new Intent(app, DebugActivity.class)).setup().get();
    }

    /**
     * Returns the id of the checked radio button in a group, or -1 when none is checked, as
     * RadioGroup does.
     */
    private static int checked(DebugActivity debug, int group) {
        return ((RadioGroup) debug.findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void optionsAreSavedAndShownAgainOnTheNextVisit() {
        DebugActivity debug = open();
        assertEquals("当前环境DEV", ((TextView) debug.findViewById(R.id.activity_debug_option_current_env_name)).getText().toString());
        // On a fresh start the H5 mode is direct.
        assertEquals(R.id.activity_debug_option_h5_mode_direct, checked(debug, R.id.activity_debug_option_h5_mode_container));

        click(debug, R.id.activity_debug_option_mode_test);
        assertTrue(BackgroundService.blockDataForTest && ScanBackgroundService.blockDataForTest);
        click(debug, R.id.activity_debug_option_h5_mode_haopeng_priority);
        assertEquals("H5 模式切换到: Bob优先", latestToast());
        // This mode stores the bare name as the override value.
        assertEquals("Bob", NetConfigs.getServerBaseExtendConfig().h5DeverloperForOverWriteUrl);

        click(debug, R.id.activity_debug_option_btn_save_h5_prefix);
        // Saving with an empty prefix field is refused with a toast.
        assertEquals("请输入自定义H5前缀", latestToast());
        type(debug, R.id.activity_debug_option_h5_custom_url_prefix, " http://10.0.2.2:8080/h5/ ");
        click(debug, R.id.activity_debug_option_btn_save_h5_prefix);
        assertEquals("自定义H5前缀已保存", latestToast());
        // The typed prefix is trimmed and stored after an "other," tag, and that form marks a
        // custom prefix.
        assertEquals("other,http://10.0.2.2:8080/h5/", NetConfigs.getServerBaseExtendConfig().h5DeverloperForOverWriteUrl);

        // A second instance of the screen reads the saved settings back: the custom mode, the
        // trimmed prefix and the test mode are all selected again.
        DebugActivity again = open();
        assertEquals(R.id.activity_debug_option_h5_mode_custom, checked(again, R.id.activity_debug_option_h5_mode_container));
        assertEquals("http://10.0.2.2:8080/h5/", ((TextView) again.findViewById(R.id.activity_debug_option_h5_custom_url_prefix)).getText().toString());
        assertEquals(R.id.activity_debug_option_mode_test, checked(again, R.id.activity_debug_option_mode_container));
        click(again, R.id.activity_debug_option_h5_mode_direct);
        // Choosing direct mode resets the override to null.
        assertNull(NetConfigs.getServerBaseExtendConfig().h5DeverloperForOverWriteUrl);
        ((RadioGroup) again.findViewById(R.id.activity_debug_option_mode_container)).clearCheck();
        // Clearing the mode group's selection turns both block flags off again.
        assertFalse(BackgroundService.blockDataForTest || ScanBackgroundService.blockDataForTest);
    }

    @Test
    public void backToLoginAsksForALoginEvenWithASavedOne() {
        logIn("demo", "Demo@2024");
        DebugActivity debug = open();
        click(debug, R.id.activity_debug_option_btn_return_login_activity);
        Intent login = shadowOf(debug).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told not to log in automatically, so the login saved by logIn above
        // is not reused.
        assertTrue(login.getBooleanExtra("notAutoLogin", false));
        // The debug screen finishes after it starts the login screen.
        assertTrue(debug.isFinishing());
    }
}
