/*
 * Starts each older sign-for screen on its own with JSON extras, then checks its input rules and
 * the result it hands back. The money screen checks the typed amount against the unpaid COD. The
 * exception screen loads the exception types, limits their counts to the pieces being signed and
 * returns a ProblemNewModel as JSON, and it still does so after the activity is recreated. Every
 * test builds its waybill with codWaybill.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.ProblemNewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older sign-for screens, which nothing starts any more: each does its job when started. */
public class OlderSignForScreensTest extends AcceptScreens {

    /**
     * Builds a COD waybill whose whole 200.0 is still unpaid; it is passed as the transOrder or
     * order extra.
     */
    static TransorderInfoModel codWaybill() {
        TransorderInfoModel tso = new TransorderInfoModel();
        tso.code = "31000000023";
        tso.acceptPerson = "周收货";
        tso.codMoney = 200.0;
        tso.codMoneyUnpaid = 200.0;
        tso.actualWeight = 12.0;
        tso.cubic = 0.2;
        return tso;
    }

    @Test
    public void amountToPayByAlipayIsCheckedAgainstWhatIsUnpaid() {
        logIn("demo", "Demo@2024");
        AlipayMoneySelectActivity select = Robolectric.buildActivity(AlipayMoneySelectActivity.class,
                new Intent(app, AlipayMoneySelectActivity.class).putExtra("transOrder", JsonUtils.toJson(codWaybill()))).setup().get();
        EditText money = select.findViewById(R.id.activity_alipay_money_select_money_2_receive);
        // The unpaid amount is filled in as the default.
        assertEquals("200.00", money.getText().toString());
        money.setText("250");
        click(select, R.id.activity_alipay_money_select_btn_ok);
        // 250 is more than the 200 unpaid, so the field gets an error and the screen stays open.
        assertEquals("土壕！钱太多了么？", money.getError().toString().trim());
        money.setText("12.345");
        click(select, R.id.activity_alipay_money_select_btn_ok);
        // 12.345 has three decimals, and only two are allowed.
        assertEquals("金额只能保留小数点后两位小数", money.getError().toString().trim());
        money.setText("120");
        click(select, R.id.activity_alipay_money_select_btn_ok);
        assertTrue(select.isFinishing());
        // An amount within range ends the screen and returns the amount under moneyWillPay.
        assertEquals(120.0, shadowOf(select).getResultIntent().getDoubleExtra("moneyWillPay", 0), 0.001);
    }

    @Test
    public void exceptionCountsAreReturnedAndBoundByTheSignedPieces() {
        logIn("demo", "Demo@2024");
        AcceptOrderModel accept = new AcceptOrderModel();
        accept.transOrderCode = "31000000023";
        accept.amount = "1";
        AcceptExceptionalInfoActivity info = Robolectric.buildActivity(AcceptExceptionalInfoActivity.class,
                new Intent(app, AcceptExceptionalInfoActivity.class).putExtra("order", JsonUtils.toJson(codWaybill()))
                        .putExtra("acceptOrder", JsonUtils.toJson(accept))).setup().get();
        // Waits until the exception types have loaded from the server.
        waitUntil(() -> findText(info.getWindow().getDecorView(), "内物短少") != null);
        // Types that belong to other kinds of business are not listed.
        assertNull("another business's type", findText(info.getWindow().getDecorView(), "派送延误"));
        View broken = findText(info.getWindow().getDecorView(), "外包装破损");
        // Each type's count field sits in the same row as its label, so the test reaches it
        // through the label's parent.
        EditText count = ((View) broken.getParent()).findViewById(R.id.problemTypeCountPicker);
        count.setText("2");
        click(info, R.id.acceptProblemSubmitButton);
        // A count of 2 is refused against the 1 piece given in the acceptOrder extra.
        assertEquals("异常原因登记的件数总和不能大于本次签收件数 1", latestToast());
        count.setText("1");
        type(info, R.id.acceptProblemRemarkEdit, "箱子压扁");
        click(info, R.id.acceptProblemSubmitButton);
        assertTrue(info.isFinishing());
        // The result comes back as JSON under the result extra.
        ProblemNewModel problem = JsonUtils.fromJson(shadowOf(info).getResultIntent().getStringExtra("result"), ProblemNewModel.class);
        assertEquals("1", problem.amount);
        assertEquals("箱子压扁", problem.registerRemark);
        // tag holds the chosen types as JSON, and the checked type is among them.
        assertTrue(problem.tag.contains("外包装破损"));
    }

    @Test
    public void exceptionCountsCanBeSubmittedAfterTheScreenIsRecreated() {
        logIn("demo", "Demo@2024");
        AcceptOrderModel accept = new AcceptOrderModel();
        accept.transOrderCode = "31000000023";
        accept.amount = "1";
        ActivityController<AcceptExceptionalInfoActivity> screen = Robolectric.buildActivity(AcceptExceptionalInfoActivity.class,
                new Intent(app, AcceptExceptionalInfoActivity.class).putExtra("order", JsonUtils.toJson(codWaybill()))
                        .putExtra("acceptOrder", JsonUtils.toJson(accept))).setup();
        waitUntil(() -> findText(screen.get().getWindow().getDecorView(), "内物短少") != null);
        // Recreating builds a new activity from the saved state, so the test waits for the types
        // again on the new instance before using them.
        AcceptExceptionalInfoActivity info = screen.recreate().get();
        waitUntil(() -> findText(info.getWindow().getDecorView(), "内物短少") != null);
        View shortage = findText(info.getWindow().getDecorView(), "内物短少");
        ((EditText) ((View) shortage.getParent()).findViewById(R.id.problemTypeCountPicker)).setText("1");
        click(info, R.id.acceptProblemSubmitButton);
        assertTrue(info.isFinishing());
        ProblemNewModel problem = JsonUtils.fromJson(shadowOf(info).getResultIntent().getStringExtra("result"), ProblemNewModel.class);
        assertEquals("1", problem.amount);
        // The waybill code survives the recreation and appears in the result.
        assertEquals("31000000023", problem.code);
    }
}
