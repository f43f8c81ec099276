/*
 * Serialises a map to a JSON object string with a fresh default Gson.
 */
package com.selroren.orienteering.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * @desc Map转为JSON字符串
 */
public class Map2JsonUtil {

	public static String mapToJson(Map map) {
		return new Gson().toJson(map);
	}
}
