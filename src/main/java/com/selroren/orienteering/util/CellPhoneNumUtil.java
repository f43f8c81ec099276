/*
 * Accepts exactly 11 digits starting with 1 with a second digit from 3 to 9: 13812345678 passes,
 * 12812345678 fails.
 */
package com.selroren.orienteering.util;

/**
 * @desc 验证用户手机号是否合格
 */
public class CellPhoneNumUtil {

	public static boolean checkCellPhoneNum(String phoneNum) {
		String str = "^[1][3456789][0-9]{9}$";
		if (phoneNum.matches(str)) {
			return true;
		} else {
			return false;
		}
	}
}
