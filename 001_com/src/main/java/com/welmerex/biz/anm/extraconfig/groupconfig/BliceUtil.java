/*
 * Static helpers for config results: a combined success check, an error dialog, IP and mask
 * conversions delegated to IPUtil, and conversion between strings and null-padded fixed-length
 * char arrays.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class BliceUtil {
	/**
	 * 判断是否成功
	 */
	public static boolean isSuccess(ErrorCode errorCode, ConfigErrorMessage errorMessage) {
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return false;
		}
		if (!ErrorCodeUtil.isSuccess(errorMessage)) {
			return false;
		}
		if (errorMessage == null || errorMessage.getErrorCode() < 0) {
			return false;
		}
		return true;
	}

	/**
	 * 显示失败信息
	 */
	public static void showError(ConfigErrorMessage msg) {
		if (ErrorCodeUtil.isSuccess(msg)) {
			return;
		}
		if (msg == null || msg.getErrorCode() < 0) {
			return;
		}
		final StringBuilder sb = new StringBuilder();
		sb.append(msg.getMainError());
		sb.append("\n");

		if (!ArrayUtils.isNullOrEmpty(msg.getObjectError())) {
			for (ObjectErrorMessage m : msg.getObjectError()) {
				sb.append(m.getErrorString());
				sb.append("\n");
			}
		}
		final String msg1 = sb.toString();

		// The dialog is created on the event dispatch thread, directly when already on it and
		// through invokeLater otherwise.
		if (SwingUtilities.isEventDispatchThread()) {
			JideOptionPaneFactory.createDetailsDialog(msg1, null, null);
		} else {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					JideOptionPaneFactory.createDetailsDialog(msg1, null, null);
				}
			});
		}

	}

	public static String intToString(int ip) {
		return IPUtil.bigIntToString(true, BigInteger.valueOf(ip));
	}

	public static int stringToInt(String ip) {
		return IPUtil.stringToBigInt(ip).intValue();
	}

	public static String maskIntToString(int mask) {
		return IPUtil.maskIntToString(mask);
	}

	public static int maskStringToInt(String mask) {
		return IPUtil.maskStringToInt(mask);
	}

	/**
	 * Copies str and pads with '\0' up to len; for example, "ab" with len 4 gives a, b, \0, \0.
	 * arChars must be at least as long as both str and len, or an ArrayIndexOutOfBoundsException
	 * is thrown.
	 */
	public static void setCharFromStr(String str, char[] arChars, int len) {
		for (int i = 0; i < str.length(); i++) {
			arChars[i] = str.charAt(i);
		}
		for (int i = str.length(); i < len; i++) {
			arChars[i] = '\0';
		}
	}

	/**
	 * Drops every '\0' wherever it occurs, not just at the end; for example, {a, b, \0, \0} gives
	 * "ab".
	 */
	public static String charToString(char[] arChars) {
		List<Character> lstChars = new ArrayList<Character>();
		for (char ch : arChars) {
			if (ch != '\0') {
				lstChars.add(Character.valueOf(ch));
			}
		}
		char[] newChars = new char[lstChars.size()];
		int i = 0;
		for (Character c : lstChars) {
			newChars[i] = c.charValue();
			i++;
		}
		return new String(newChars);
	}
}
