/*
 * Holds the payment status codes and two pay type codes, and offers stateless helpers: decrypting
 * a scanned payment QR code, mapping a status code to its Chinese label, and deciding whether a
 * waybill still needs payment.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.config.SkStore;
import com.ixvoro.android.zsww.base.utils.hexutil.HexUtil;
import crypto.RsaUtil;

import java.util.List;

public class MoneyPayBiz {

	/**
	 * Status codes are compared by exact string match in getPayStatusDesc and receiptNeedPay.
	 */
	public static final String UN_PAY = "UN_PAY";
	public static final String DURING_PAY = "DURING_PAY";
	public static final String DURING_PAYING = "DURING_PAYING";
	public static final String CANCEL_PAY = "CANCEL_PAY";
	public static final String SUCCESS_PAY = "SUCCESS_PAY";
	public static final String FAIL_PAY = "FAIL_PAY";
	public static final String UN_CHECK = "UN_CHECK";
	public static final String CHANGE_PAY = "CHANGE_PAY";
	public static final String CHANGE_PAY_BACK = "CHANGE_PAY_BACK";
	public static final String PAY_BACK = "PAY_BACK";
	public static final String PAYING_BACK = "PAYING_BACK";

	/**
	 * Pay type codes for WeChat and Alipay.
	 */
	public static final String PAY_TYPE_WEIXIN = "WXBAR";
	public static final String PAY_TYPE_ALIPAY = "ALIBAR";

	/**
	 * Decodes the scanned text from Base64, then RSA-decrypts it with the private key
	 * stored as hex under ConstDef.payQrCodeSeq. Returns null only if building the UTF-8 string
	 * throws.
	 */
	public String decoderQrCodeImage(String qrCodeContent) {
		List<Integer> seq = ConstDef.payQrCodeSeq;
		byte[] theFSk = HexUtil
				.fromHexString(new SkStore().getMergeredSk(seq));
		byte[] decodedData = RsaUtil.decryptByPrivateKey(
				crypto.Base64.decode(qrCodeContent), theFSk);
		try {
			return new String(decodedData, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks the known codes in turn and returns the matching Chinese label, e.g. SUCCESS_PAY gives
	 * 已支付; an unknown code such as "REFUNDED" comes back unchanged. A null status throws
	 * NullPointerException because equals is called on it.
	 */
	public String getPayStatusDesc(String payStatus) {
		String desc = payStatus;
		if (payStatus.equals(UN_PAY)) {
			desc = "待支付";
		} else if (payStatus.equals(DURING_PAY)) {
			desc = "支付中";
		} else if (payStatus.equals(DURING_PAYING)) {
			desc = "扣款中";
		} else if (payStatus.equals(CANCEL_PAY)) {
			desc = "取消支付";
		} else if (payStatus.equals(SUCCESS_PAY)) {
			desc = "已支付";
		} else if (payStatus.equals(FAIL_PAY)) {
			desc = "支付失败";
		} else if (payStatus.equals(UN_CHECK)) {
			desc = "未发起";
		} else if (payStatus.equals(CHANGE_PAY)) {
			desc = "差价调整";
		} else if (payStatus.equals(CHANGE_PAY_BACK)) {
			desc = "退差价";
		} else if (payStatus.equals(PAY_BACK)) {
			desc = "已退款";
		} else if (payStatus.equals(PAYING_BACK)) {
			desc = "退款中";
		}
		return desc;
	}

	/**
	 * 判断运单是否需要支付, 待支付, 差价调整
     */
	public boolean receiptNeedPay(String payStatus) {
		// Calling equals on the constants makes a null status return false rather than throw.
		return MoneyPayBiz.UN_PAY.equals(payStatus) || MoneyPayBiz.CHANGE_PAY.equals(payStatus);
	}
}
