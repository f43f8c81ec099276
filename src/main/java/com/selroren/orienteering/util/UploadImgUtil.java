package com.selroren.orienteering.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @desc 上传图片: a multipart post whose reply goes to the handler, what 1 with "uploadresult" or
 * what 0 on a failure
 */
public class UploadImgUtil {

	public static void post_file(String url, Map<String, String> params, File file, Context context, final Handler handler) {
		// The charset tells the server that the text fields, a Chinese nickname say, are UTF-8.
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MediaType.parse("multipart/form-data; charset=utf-8"));
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addFormDataPart(param.getKey(), param.getValue());
		}
		if (file != null) {
			body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		OkHttpManager.client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.close();
					handler.sendEmptyMessage(0);
					return;
				}
				Message msg = handler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putString("uploadresult", response.body().string());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
	}
}
