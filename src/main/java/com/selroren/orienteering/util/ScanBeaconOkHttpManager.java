package com.selroren.orienteering.util;

import java.util.Map;

/**
 * @desc 扫码请求: the same post as OkHttpManager, without a context
 */
public class ScanBeaconOkHttpManager {

	public interface DataCallBack extends OkHttpManager.DataCallBack {
	}

	public static void postAsync(String url, Map<String, String> params, DataCallBack callBack) {
		OkHttpManager.postAsync(url, params, callBack, null);
	}
}
