/*
 * Tests two payment presenters against the backend that AppTest provides: a bank-card recharge
 * that needs an SMS code, and a WeChat order that may only target the user's own site. Both fake
 * screens append each callback's argument to the shared `told` list. `next()` waits for an entry
 * and then removes the oldest one, so each assertion reads the callbacks in the order they
 * arrived.
 */
package com.ixvoro.android.zsww.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RechargePresenterTest extends AppTest {

    /** What the recharge screens are told. */
    private final List<Object> told = new ArrayList<>();

    /**
     * `getVerifyCodeSuccess` carries no value, so the marker "code sent" stands in for it, and the
     * test compares against that exact string.
     */
    private final RechargeContract.View bankScreen = new RechargeContract.View() {
        @Override
        public void setBankInfoList(List<BankInfoResModel> bankInfoResList) {
            told.add(bankInfoResList);
        }

        @Override
        public void getVerifyCodeSuccess() {
            told.add("code sent");
        }

        @Override
        public void rechargeSuccess(RechargeResModel rechargeResModel) {
            told.add(rechargeResModel);
        }

        @Override
        public void onNetError(String errorMessage) {
            told.add(errorMessage);
        }
    };

    private final RechargeWebContract.View payScreen = new RechargeWebContract.View() {
        @Override
        public void onCreateOrderSuccess(CreateWXAliPayOrderResModel createWXAliPayOrderResModel) {
            told.add(createWXAliPayOrderResModel);
        }

        @Override
        public void onNetFail(String errorText) {
            told.add(errorText);
        }
    };

    /**
     * The list is used first in, first out. If a presenter fires two callbacks, the second one
     * stays queued for the following call.
     */
    private Object next() {
        waitUntil(() -> !told.isEmpty());
        return told.remove(0);
    }

    @Test
    public void bankCardRechargeNeedsTheSmsCodeAndWaitsUnpaid() {
        logIn("demo", "Demo@2024");
        RechargePresenter presenter = new RechargePresenter(bankScreen);

        presenter.bankInfoRequest();
        @SuppressWarnings("unchecked")
        BankInfoResModel card = ((List<BankInfoResModel>) next()).get(0);
        assertEquals("1234", card.getLastFourBankNumber());

        RechargeReqModel recharge = card.toRechargeReqModel();
        // `udf1` carries the SMS code. No code has been requested yet, so this first attempt must
        // come back as the error message rather than a result.
        recharge.amonut = 200.0;
        recharge.udf1 = "000000";
        presenter.rechargeRequest(recharge);
        assertEquals("验证码错误", next());

        presenter.verifyCodeRequest();
        assertEquals("code sent", next());
        // Reads the code the server issued from row 0 of rechargeCodes, which assumes the table
        // holds only the code just sent.
        recharge.udf1 = server.store.table("rechargeCodes").get(0).get("code").asText();
        presenter.rechargeRequest(recharge);
        RechargeResModel result = (RechargeResModel) next();
        assertEquals("UNPAID", result.result);
        assertEquals(200.0, result.amonut, 0);
        // The stored order is looked up by the returned serial number. Its card number ends in the
        // "1234" that the card list showed.
        ObjectNode order = server.store.find("walletOrders", "serialNumber", result.serialNumber);
        assertEquals("UNPAID", order.get("status").asText());
        assertEquals("6222020000001234", order.get("cardNo").asText());
    }

    @Test
    public void weChatOrderGivesAPayCodeForTheOwnSiteOnly() {
        logIn("demo", "Demo@2024");
        RechargeWebPresenter presenter = new RechargeWebPresenter(payScreen);
        CreateWXAliPayOrderReqModel order = new CreateWXAliPayOrderReqModel();
        order.siteId = 12;
        order.siteName = "深圳南山网点";
        order.amonut = 50.0;
        order.payType = "WX";

        // Site 12 is refused. After switching to site 11, the same request object succeeds, so
        // site 11 is the logged-in user's own site.
        presenter.createOrderRequest(order);
        assertEquals("只能为本网点充值", next());

        order.siteId = 11;
        presenter.createOrderRequest(order);
        CreateWXAliPayOrderResModel created = (CreateWXAliPayOrderResModel) next();
        assertEquals("UNPAID", created.result);
        // The URL is passed as the assertion message so that a failure prints it.
        assertTrue(created.qrCodeImageUrl, created.qrCodeImageUrl.endsWith("padBuy/payQr?serialNumber=" + created.serialNumber));
    }
}
