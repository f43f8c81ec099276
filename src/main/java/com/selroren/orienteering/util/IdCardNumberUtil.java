package com.selroren.orienteering.util;

/**
 * @desc 验证身份证号是否合格
 */
public class IdCardNumberUtil {

	/**
	 * Accepts 15 digits, or 17 digits followed by a digit, X or x; a null argument throws.
	 */
	public static boolean checkCellPhoneNum(String idNo) {
		return idNo.matches("^([0-9]{15}|[0-9]{17}[0-9Xx])$");
	}
}
