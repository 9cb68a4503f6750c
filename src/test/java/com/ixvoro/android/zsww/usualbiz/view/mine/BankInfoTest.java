/*
 * Walks a user with no saved bank card through the form: the prompt to fill one in, and the name
 * and bank checks that stop a save before any request. It then saves successfully, which turns the
 * form read-only, and a second visit loads the stored card.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BankInfoTest extends AppTest {

    /**
     * Returns the field's error text trimmed, or null when the field shows no error, so a cleared
     * error can be told apart from a wrong message.
     */
    private static String error(BankInfoActivity bank, int id) {
        CharSequence error = ((TextView) bank.findViewById(id)).getError();
        return error == null ? null : error.toString().trim();
    }

    @Test
    public void aFirstCardIsFilledInCheckedSavedAndShownReadOnly() {
        logIn("demo", "Demo@2024");
        BankInfoActivity bank = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        waitUntil(() -> "您还没有提交过银行信息，现在填写吗？".equals(dialogMessage()));
        Dialog ask = ShadowDialog.getLatestDialog();
        // button3 is the dialog's neutral button, the one that accepts filling in the card now;
        // the submit button only reads as a save button after it.
        ask.findViewById(android.R.id.button3).performClick();
        waitUntil(() -> "保存".contentEquals(((TextView) bank.findViewById(R.id.submit_button)).getText()));
        assertTrue(bank.findViewById(R.id.owner_name_edit).isFocusable());

        type(bank, R.id.owner_name_edit, "Demo");
        click(bank, R.id.submit_button);
        assertEquals("持有人姓名必须是中文", error(bank, R.id.owner_name_edit));
        type(bank, R.id.owner_name_edit, "演示员工");
        type(bank, R.id.identity_edit, "11010519491231002X");
        type(bank, R.id.card_no_edit, "6222 0202 0011 2233");
        type(bank, R.id.bank_name_edit, "火星银行");
        type(bank, R.id.branch_bank_name_edit, "张江支行");
        click(bank, R.id.submit_button);
        assertEquals("开户行不在合法选择范围内", error(bank, R.id.bank_name_edit));
        // No save request was made, so the bank-name check runs on the device before anything is
        // sent.
        assertNull(server.lastCall("userService/saveUserBankCardInfo"));

        type(bank, R.id.bank_name_edit, "中国工商银行");
        click(bank, R.id.submit_button);
        waitUntil(() -> "数据成功保存".equals(latestToast()));
        assertEquals("修改", ((TextView) bank.findViewById(R.id.submit_button)).getText().toString());
        assertFalse(bank.findViewById(R.id.owner_name_edit).isFocusable());
        ObjectNode card = server.store.find("bankCards", "userId", 1001);
        assertEquals("ICBC", card.get("bankCode").asText());
        // Spaces are stripped before comparing because the number was typed in groups of four, and
        // the stored value may keep or drop them.
        assertEquals("6222020200112233", card.get("cardNo").asText().replace(" ", ""));

        // the next visit shows the saved card
        BankInfoActivity again = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        waitUntil(() -> "张江支行".contentEquals(((TextView) again.findViewById(R.id.branch_bank_name_edit)).getText()));
        assertEquals("中国工商银行", ((TextView) again.findViewById(R.id.bank_name_edit)).getText().toString());
    }
}
