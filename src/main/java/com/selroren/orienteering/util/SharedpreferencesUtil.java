/*
 * Stores and reads simple values in one private SharedPreferences file. The runtime type of the
 * value, or of the default, picks which typed getter or setter is used.
 */
package com.selroren.orienteering.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc 保存和读取本地配置
 */
public class SharedpreferencesUtil {

	/**
	 * Every key from every caller shares this one file.
	 */
	private static final String FILE_NAME = "orienteering";

	public static void saveData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// Only String, Integer, Boolean, Long and Float are stored. Any other type writes nothing,
		// though apply still runs.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		}
		// apply changes memory at once and writes to disk in the background, so a getData right
		// after sees the new value.
		editor.apply();
	}

	/**
	 * Returns the stored value of the default's type, or the default itself when none is stored.
	 */
	public static Object getData(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The default's type decides the getter. For example, WelcomeActivity passes 0, so the key
		// is read with getInt. A value stored under another type makes the typed getter throw
		// ClassCastException.
		if (defaultValue instanceof String) {
			return sp.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// A null default, or one of another type, is returned without reading the file.
		return defaultValue;
	}
}
