/*
 * Covers the personal-information screens reached from the mine page. These are the pickup
 * address, created and edited with a region from the wheel picker, its field checks and its
 * version check, the Alipay account, and a site move that is requested and then revoked.
 * openPersonal reaches PersonalActivity the way a user does and waits for its address load. turn
 * and pickRegion drive CantonPickerActivity by hand and pass its result back to the caller,
 * because the test environment does not return results on its own. Each test reads the stub store
 * afterwards to see what the server recorded.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.base.view.addresspicker.CantonPickerActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.mine.MineForH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalInfoTest extends AppTest {

    /** The mine page's user block opens route /mine/personalActivity. */
    private PersonalActivity openPersonal() {
        // The personal screen is started from the mine page's user block, so the intent it
        // receives is the one the app builds, not one made here.
        MineForH5Activity mine = Robolectric.buildActivity(MineForH5Activity.class, new Intent(app, MineForH5Activity.class)).setup().get();
        click(mine, R.id.fragment_mine_userInfoLayout);
        Intent intent = waitForStarted(mine);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
        // The answer is in once the screen closes its loading dialog.
        waitUntil(() -> server.lastCall("userAddress/getUserAcceptAddress") != null && !ShadowDialog.getLatestDialog().isShowing());
        // Idling lets the views updated from the address answer be laid out before the tests read
        // them.
        idle();
        return personal;
    }

    /** Turns a region wheel to the entry of that name as a user's scroll does. */
    public static void turn(CantonPickerActivity picker, int wheelId, String name) {
        WheelPicker wheel = picker.findViewById(wheelId);
        // The old value is kept so the listener is told the real move from the previous position.
        int old = wheel.getValue();
        // Entries are matched by their string form because the wheel's data need not hold Strings;
        // a missing name gives -1, which the next assertion reports by name.
        int position = wheel.getData().stream().map(String::valueOf).toList().indexOf(name);
        assertTrue(name + " listed", position >= 0);
        wheel.setValue(position);
        // The change listener is called by hand with the old and new positions so the picker
        // reacts as it does to a user's scroll.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, position);
    }

    /** Starts the picker as the caller asked, picks the region and hands the answer back. */
    public static void pickRegion(Activity caller, String province, String city, String county) {
        // Takes the intent the caller started for a result, so the very same intent can be passed
        // to receiveResult at the end.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(CantonPickerActivity.class.getName(), asked.getComponent().getClassName());
        CantonPickerActivity picker = Robolectric.buildActivity(CantonPickerActivity.class, asked).setup().get();
        // The wheels are turned from province down to county, so the city and county names are
        // looked up only after the wheel above has been turned.
        turn(picker, com.ixvoro.android.zsww.base.R.id.activity_canton_picker_wheelProvince, province);
        turn(picker, com.ixvoro.android.zsww.base.R.id.activity_canton_picker_wheelCity, city);
        turn(picker, com.ixvoro.android.zsww.base.R.id.activity_canton_picker_wheelCountry, county);
        picker.findViewById(com.ixvoro.android.zsww.base.R.id.activity_canton_picker_btnSave).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and data are delivered to the caller by hand, as nothing
        // returns them when the picker finishes.
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void addressIsCreatedWithAPickedRegionThenEdited() {
        logIn("demo", "Demo@2024");
        PersonalActivity personal = openPersonal();
        assertEquals("张站长", text(personal, R.id.activity_personal_belongPersonTV));
        // Hidden because the demo user starts with no saved address.
        assertEquals(View.GONE, personal.findViewById(R.id.activity_person_address_container).getVisibility());

        click(personal, R.id.activity_person_address_icon);
        Intent asked = shadowOf(personal).getNextStartedActivityForResult().intent;
        PersonalAddressEditActivity edit = Robolectric.buildActivity(PersonalAddressEditActivity.class, asked).setup().get();
        type(edit, R.id.activity_personal_address_edit_name, "王收件");
        type(edit, R.id.activity_personal_address_edit_phone, "13700001111");
        type(edit, R.id.activity_personal_address_edit_address, "科技园南路8号");
        click(edit, R.id.activity_personal_address_edit_canton_desc);
        // pickRegion consumes the picker request that the region label's click started, so it must
        // come right after that click.
        pickRegion(edit, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(edit, R.id.activity_personal_address_edit_canton_desc));
        click(edit, R.id.activity_personal_address_edit_btn_done);
        waitUntil(edit::isFinishing);
        // The toast differs between creating an address and saving an existing one, which tells
        // the two server paths apart.
        assertEquals("提交成功", latestToast());
        ObjectNode saved = server.store.find("acceptAddresses", "userId", 1001);
        assertEquals("深圳市", saved.get("city").asText());
        assertEquals("南山区", saved.get("county").asText());

        // The edit screen's result is delivered by hand with no data; the personal screen is
        // expected to reload the address and show province, city, county and street joined
        // together.
        shadowOf(personal).receiveResult(asked, Activity.RESULT_OK, null);
        waitUntil(() -> text(personal, R.id.activity_person_address_address).equals("广东省深圳市南山区科技园南路8号"));
        assertEquals(View.VISIBLE, personal.findViewById(R.id.activity_person_address_container).getVisibility());

        // editing starts from the saved address and keeps its region
        click(personal, R.id.activity_person_address_icon);
        // The second edit is started by the personal screen, which now passes the saved address,
        // so the name comes prefilled.
        asked = shadowOf(personal).getNextStartedActivityForResult().intent;
        edit = Robolectric.buildActivity(PersonalAddressEditActivity.class, asked).setup().get();
        assertEquals("王收件", text(edit, R.id.activity_personal_address_edit_name));
        type(edit, R.id.activity_personal_address_edit_address, "海岸城2号");
        click(edit, R.id.activity_personal_address_edit_btn_done);
        waitUntil(edit::isFinishing);
        assertEquals("保存成功", latestToast());
        // saved is the node held in the stub store, so it shows the update without a new lookup;
        // lockVersion 2 reflects one creation followed by one update.
        assertEquals("海岸城2号", saved.get("address").asText());
        assertEquals(2, saved.get("lockVersion").asInt());
    }

    @Test
    public void addressRulesAndAStaleVersionAreRefused() {
        logIn("demo", "Demo@2024");
        PersonalActivity personal = openPersonal();
        click(personal, R.id.activity_person_address_icon);
        PersonalAddressEditActivity edit = Robolectric.buildActivity(PersonalAddressEditActivity.class,
                shadowOf(personal).getNextStartedActivityForResult().intent).setup().get();

        click(edit, R.id.activity_personal_address_edit_btn_done);
        // String.valueOf turns a missing error into the text null, so a wrong outcome fails with a
        // readable value instead of a NullPointerException.
        assertEquals("姓名不能为空", String.valueOf(((TextView) edit.findViewById(R.id.activity_personal_address_edit_name)).getError()).trim());
        type(edit, R.id.activity_personal_address_edit_name, "王收件");
        type(edit, R.id.activity_personal_address_edit_phone, "13700001111");
        click(edit, R.id.activity_personal_address_edit_btn_done);
        // With name and phone filled in, the missing region is the next check, and it is reported
        // by toast rather than on a field.
        assertEquals("请选择行政区", latestToast());
        // a region that stops above the county level is not handed back
        click(edit, R.id.activity_personal_address_edit_canton_desc);
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        CantonPickerActivity picker = Robolectric.buildActivity(CantonPickerActivity.class, asked).setup().get();
        turn(picker, com.ixvoro.android.zsww.base.R.id.activity_canton_picker_wheelProvince, "上海市");
        picker.findViewById(com.ixvoro.android.zsww.base.R.id.activity_canton_picker_btnSave).performClick();
        assertEquals("省市县选择请到县级", latestToast());
        assertFalse(picker.isFinishing());
        assertNull(server.lastCall("userAddress/create"));

        // someone saved the address meanwhile: this copy's version is stale
        server.store.insert("acceptAddresses", stubs.server.Json.object().put("id", 7).put("userId", 1001).put("name", "旧")
                .put("phone", "13700001111").put("province", "广东省").put("county", "南山区").put("address", "x").put("lockVersion", 3));
        // This copy carries lockVersion 2 while the stored row for id 7 has 3, so the server is
        // expected to refuse the save and the screen to stay open for a retry.
        Intent old = new Intent(app, PersonalAddressEditActivity.class).putExtra(PersonalAddressEditActivity.INTENT_KEY_ADDRESS_INFO,
                "{\"id\":7,\"name\":\"旧\",\"phone\":\"13700001111\",\"province\":\"广东省\",\"city\":\"深圳市\",\"county\":\"南山区\",\"address\":\"x\",\"lockVersion\":2}");
        PersonalAddressEditActivity stale = Robolectric.buildActivity(PersonalAddressEditActivity.class, old).setup().get();
        click(stale, R.id.activity_personal_address_edit_btn_done);
        waitUntil(() -> "数据已被修改，请刷新后重试".equals(latestToast()));
        assertFalse(stale.isFinishing());
    }

    @Test
    public void alipayAccountIsSavedFromTheAccountsTab() {
        logIn("demo", "Demo@2024");
        PersonalActivity personal = openPersonal();
        click(personal, R.id.activity_personal_accounts_info_container);
        Intent intent = shadowOf(personal).getNextStartedActivity();
        BankAccountsActivity accounts = Robolectric.buildActivity(BankAccountsActivity.class, intent).setup().get();
        // The form field is waited for as well, since the view holding it may be added only after
        // the account request returns.
        waitUntil(() -> server.lastCall("userService/getUserReceiveAccount") != null && accounts.findViewById(R.id.fragment_alipay_accounts_name) != null);
        idle();
        View submit = accounts.findViewById(R.id.fragment_alipay_accounts_btn_submit);
        // Submit starts disabled and stays so until the name is filled and the account looks
        // valid; a malformed account keeps it off, while an e-mail address turns it on.
        assertFalse(submit.isEnabled());

        type(accounts, R.id.fragment_alipay_accounts_name, "演示员工");
        type(accounts, R.id.fragment_alipay_accounts_accounts, "not-an-account");
        assertFalse(submit.isEnabled());
        type(accounts, R.id.fragment_alipay_accounts_accounts, "demo@example.com");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitUntil(accounts::isFinishing);
        assertEquals("操作成功", latestToast());
        ObjectNode saved = server.store.find("receiveAccounts", "userId", 1001);
        assertEquals("demo@example.com", saved.get("cardNo").asText());
        assertEquals("支付宝", saved.get("bankName").asText());
    }

    @Test
    public void aSiteMoveIsRequestedThenRevoked() {
        // an account registered by mobile, whose user name is the number
        server.store.insert("users", stubs.server.Json.object().put("id", 1009).put("userName", "13911112222").put("userNameCN", "手机用户")
                .put("password", "Phone@2024").put("mobile", "13911112222").put("ownerSiteId", 12).put("ownerSiteCode", "SZ001")
                .put("ownerSiteName", "深圳南山网点").put("jobId", 5).put("userTypeCode", "EMPLOYEE"));
        logIn("13911112222", "Phone@2024");
        PersonalActivity personal = openPersonal();
        click(personal, R.id.activity_personal_belongSiteLayout);
        com.ixvoro.android.zsww.usualbiz.view.mine.changesite.ChangeSiteActivity change = Robolectric.buildActivity(
                com.ixvoro.android.zsww.usualbiz.view.mine.changesite.ChangeSiteActivity.class, waitForStarted(personal)).setup().get();
        waitUntil(() -> server.lastCall("userRegister/getUserChangeSite") != null);
        idle();
        assertEquals("深圳南山网点(SZ001)", text(change, R.id.activity_change_site_changeOriginalTV));

        type(change, R.id.activity_change_site_changeSiteNameEdit, "上海浦东网点");
        type(change, R.id.activity_change_site_changePwdEdit, "Phone@2024");
        click(change, R.id.activity_change_site_changeBtn);
        waitUntil(() -> change.findViewById(R.id.activity_change_site_revokeLayout).getVisibility() == View.VISIBLE);
        // The typed site name resolves to site 11, code SH001, which is what the stored request's
        // changeSiteId records.
        assertEquals("上海浦东网点(SH001)", text(change, R.id.activity_change_site_revokeNewTV));
        ObjectNode request = server.store.find("changeSites", "userId", 1009);
        assertEquals(11, request.get("changeSiteId").asInt());
        // the password travels encrypted only
        assertFalse(server.lastCall("userRegister/createUserChangeSite").body.contains("Phone"));

        // Revoking marks the stored request CANCELED rather than removing it, and the form comes
        // back with the password cleared.
        click(change, R.id.activity_change_site_revokeBtn);
        waitUntil(() -> change.findViewById(R.id.activity_change_site_changeLayout).getVisibility() == View.VISIBLE);
        assertEquals("CANCELED", request.get("status").asText());
        assertEquals("", text(change, R.id.activity_change_site_changePwdEdit));
    }

    @Test
    public void siteMoveRulesAreChecked() {
        logIn("demo", "Demo@2024");
        PersonalActivity personal = openPersonal();
        // an account with a plain user name is only told why
        click(personal, R.id.activity_personal_belongSiteLayout);
        assertNull(nextStarted(personal));

        // No activity was started, so the rest of this test builds ChangeSiteActivity directly to
        // reach its checks.
        com.ixvoro.android.zsww.usualbiz.view.mine.changesite.ChangeSiteActivity change = Robolectric.buildActivity(
                com.ixvoro.android.zsww.usualbiz.view.mine.changesite.ChangeSiteActivity.class).setup().get();
        waitUntil(() -> server.lastCall("userRegister/getUserChangeSite") != null);
        // The checks are hit in order: no site, an unknown site, then the user's own site given by
        // its code. The first two toasts are checked at once, while the third is waited for
        // because it depends on the server's answer.
        click(change, R.id.activity_change_site_changeBtn);
        assertEquals("请选择变更站点~~", latestToast());
        type(change, R.id.activity_change_site_changeSiteNameEdit, "无此网点");
        type(change, R.id.activity_change_site_changePwdEdit, "x");
        click(change, R.id.activity_change_site_changeBtn);
        assertEquals("未找到该站点~~", latestToast());
        type(change, R.id.activity_change_site_changeSiteNameEdit, "SH001");
        click(change, R.id.activity_change_site_changeBtn);
        waitUntil(() -> ShadowToast.showedToast("不能变更到当前所属站点"));
        assertTrue(server.store.table("changeSites").isEmpty());
    }
}
