/*
 * Collects product feedback and submits it. A click reads the text box and rejects an empty entry.
 * Otherwise it nests the stored user id and the text under "AddReport", turns that into JSON, and
 * posts it asynchronously in the "jsons" form field to the "submitData" endpoint. The reply is
 * parsed into a Result, whose message is shown as a toast.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.HideKeyBoardUtil;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SpitslotProductionActivity extends Activity {
	private Button bt_spitslotproduction;
	private EditText et_spitslotproduction;
	/**
	 * The field is overwritten on every click and holds the most recent text that was tried.
	 */
	private String content;//吐槽内容
	private String updatainfo_url = VariableUtil.prefUrl + "submitData";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spitslotproduction);
		HideKeyBoardUtil.setupUI(findViewById(R.id.ll_spitslotproduction), this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("吐槽产品");

		ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(
				R.mipmap.icon_back));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 获取控件
		et_spitslotproduction = (EditText) findViewById(R.id.et_spitslotproduction);
		bt_spitslotproduction = (Button) findViewById(R.id.bt_spitslotproduction);
		
		bt_spitslotproduction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取输入的数据
				content = et_spitslotproduction.getText().toString();
				//判断用户输入的内容是否为空，若为空则提示，若不为空则进行下一步操作
				if ("".equals(content)) {
					// This runs only for text that is exactly empty; a field holding spaces such
					// as "   " is not equal to "" and is sent.
					Toast.makeText(SpitslotProductionActivity.this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
				}
				else{
					Map<String,String> map2 = new HashMap<>();
					// The id saved at registration is read here; if none is stored, the literal
					// "fault" is sent in its place.
					String userid = (String)SharedpreferencesUtil.getData(SpitslotProductionActivity.this,"userid", "fault");
					// The keys "1userid" and "2Contents" go to the server exactly as written.
					map2.put("1userid", userid);
					
					map2.put("2Contents", content);
					
					Map<String, Object> map = new HashMap<>();
					// Wrapping map2 gives the JSON a single top-level key, for example
					// {"AddReport":{"1userid":"…","2Contents":"…"}}.
					map.put("AddReport", map2);
					
					String json = Map2JsonUtil.mapToJson(map);
					Map<String, String> params = new HashMap<>();
					Log.e("101010", json);
					params.put("jsons", json);
					// The text box is not cleared and the activity stays open, so the same text
					// can be sent again.
					updataInfo(params);
				}
			}
		});
	}
	
	public void updataInfo(Map params) {
		OkHttpManager.postAsync(updatainfo_url, params, new OkHttpManager.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(SpitslotProductionActivity.this,
						"网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				// The raw reply is logged before the emptiness check, so empty replies are logged
				// too.
				Log.e("913913913", result);
				// An empty reply produces no toast, so the user gets no feedback in that case.
				if (!TextUtils.isEmpty(result)) {
					Gson mgson = new Gson();
					Result scanResult = mgson.fromJson(result, Result.class);
					processResult(SpitslotProductionActivity.this,scanResult);
				}
			}
		}, this);
	}

	private void processResult(Context context, Result scanResult) {
		scanResult.getSuccess();
		String message = scanResult.getMessage();
		// The server's message is toasted whether the submission succeeded or not; the success
		// flag does not change what the user sees.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
}
