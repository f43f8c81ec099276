/*
 * Posts form-encoded requests through one shared OkHttp client. Every outcome is delivered to a
 * DataCallBack on the main thread. Transport errors and non-2xx replies both arrive as
 * requestFailure. The body of a successful reply is read on the network thread and handed over as
 * text.
 */
package com.selroren.orienteering.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc 网络请求: posts a form asynchronously and answers on the main thread
 */
public class OkHttpManager {

	/**
	 * Shared by every call here and by UploadImgUtil, so they reuse one connection pool.
	 */
	static final OkHttpClient client = new OkHttpClient();
	/**
	 * Bound to the main looper, so both callback methods may touch views.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface DataCallBack {
		void requestFailure(Request request, IOException e);

		/**
		 * May throw. postAsync logs the exception on the main thread instead of letting it crash
		 * the app.
		 */
		void requestSuccess(String result) throws Exception;
	}

	/**
	 * params must be non-null; each entry becomes one form field.
	 */
	public static void postAsync(String url, Map<String, String> params, final DataCallBack callBack, Context context) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.add(param.getKey(), param.getValue());
		}
		final Request request = new Request.Builder().url(url).post(form.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.requestFailure(request, e);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.close();
					// A 404 reaches the caller as requestFailure carrying an IOException with
					// message "HTTP 404". The body is closed first because it is not read.
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}
				// Read here, off the main thread, because string() waits on the network and then
				// closes the body.
				final String result = response.body().string();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A parsing error in the caller's success code is only logged, and
						// requestFailure is not called.
						try {
							callBack.requestSuccess(result);
						} catch (Exception e) {
							Log.e("OkHttpManager", "requestSuccess", e);
						}
					}
				});
			}
		});
	}
}
