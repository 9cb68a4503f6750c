/*
 * Static string helpers: page counting, byte/hex conversion, phone-number extraction by regex,
 * byte-size formatting and an empty check.
 */
package com.ixvoro.android.zsww.base.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理常用
 */
public class StringUtils {
	private static final String TAG = "StringUtils";

	/**
	 * 返回总页数
	 */
	public static int getTotalPages(long totalCount, long pageSize) {
		// Ceiling division: 25 items at 10 per page gives 2 remainder 5, so 3 pages; pageSize 0
		// throws ArithmeticException.
		if (totalCount % pageSize == 0) {
			return (int) (totalCount / pageSize);
		}
		return (int) (totalCount / pageSize) + 1;
	}

	/**
	 * 字节数组转换成字符串
	 */
	private static String parseByte2HexStr(byte buf[]) {
		StringBuilder sb = new StringBuilder();
		for (byte aBuf : buf) {
			// Masking with 0xFF maps the signed byte to 0–255, so -1 becomes "FF"; single digits
			// are padded, 10 becomes "0A".
			String hex = Integer.toHexString(aBuf & 0xFF);
			if (hex.length() == 1) {
				hex = "0" + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 将字符串转换为一个字节数组
	 */
	private static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() < 1) {
			return null;
		}
		// An odd length drops the last character; "A1" gives 10*16+1 = 161, stored as byte -95.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
					16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * 匹配电话号码
	 */
	public static List<String> parsePhones(String text) {
		List<String> phoneList = new ArrayList<>();
		if (!TextUtils.isEmpty(text)) {
			try {
				// 国际
				String international = "(\\+[1-9]{2}[- ])?";
				// 分机号
				String branch = "(-\\d+)?";
				// 完整手机号(6位以上，国际以外)
				String mobile = "[1-9]\\d{5,}" + branch;
				// 区号或地域代码
				String area = "(0[1-9]\\d{1,2}[- ]?)?";
				// 完整手机号(国际、区号可选)
				String all = international + area + mobile;
				// Example: "call 010-12345678" matches area "010-" plus mobile "12345678"; null or
				// empty text returns an empty list.
				Pattern p = Pattern.compile(all);
				Matcher m = p.matcher(text);
				while (m.find()) {
					phoneList.add(m.group());
				}
				return phoneList;
			} catch (Exception e) {
			}
		}
		return phoneList;
	}

	/**
	 * 流量单位换算，保留两位小数，流量低于1024B(1K)时，则显示B为单位
	 * 保留两位小数,比如说 54.37K or 43.42M ,最大单位为M
	 */
	public static String toUnit(long byteSize) {
		long kiloByte = 1024;
		if (byteSize < 0) {
			return null;
		} else if (byteSize < kiloByte) {
			return byteSize + "B";
		}
		NumberFormat nf = new DecimalFormat("#.##");
		double temp = byteSize / new Double(kiloByte).doubleValue();
		String w;
		// The shift is zero below 1 MiB: 1536 gives "1.5K", 3145728 is divided twice to give "3M".
		if (byteSize >> 20 == 0) {
			w = "K";
		} else {
			w = "M";
			temp = temp / new Double(kiloByte).doubleValue();
		}
		return nf.format(temp) + w;
	}

	public static boolean isEmpty(String phone) {
		return TextUtils.isEmpty(phone);
	}

}
