/*
 * Lets the user set the password for a phone number handed over by the previous screen, then
 * registers the account. A button click checks that both entries match and have at least six
 * characters, MD5-hashes the password, and wraps it with the phone number as JSON in a form field.
 * That field is posted asynchronously to the server. The callback parses the reply into a Result:
 * on success it stores the login details in shared preferences and moves to MainActivity;
 * otherwise it shows the server's message.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.HideKeyBoardUtil;
import com.selroren.orienteering.util.MD5;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SetPassWordActivity extends Activity{
	private EditText et_setpassword,et_setpasswordagain;
	private ImageButton ib_login_setpassword;
	/**
	 * The registration endpoint is the shared prefix plus "user", and only getData posts to it.
	 */
	private String url = VariableUtil.prefUrl +"user";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The number is not typed here; it comes from the launching intent under "phonenumber". It
		// is final so the click listener and the network callback can capture it.
		final String phonenumber = extras.getString("phonenumber");
		
		HideKeyBoardUtil.setupUI(findViewById(R.id.ll_setpassword), this);
		et_setpassword = (EditText) findViewById(R.id.et_setpassword);
		et_setpasswordagain = (EditText) findViewById(R.id.et_setpasswordagain);
		ib_login_setpassword = (ImageButton) findViewById(R.id.ib_login_setpassword);
		ib_login_setpassword.setOnClickListener(new View.OnClickListener() {
			// The branches are checked in order, so a short mismatch gets the length message:
			// "abc"/"abd" fails the first test and then hits length < 6. "abcdef"/"abcdeg" is not
			// short, so it falls through to the mismatch toast.
			@Override
			public void onClick(View v) {
				//提交密码数据，到主界面
				//两次密码一致且不少于六位时，把数据放到服务器
				if(et_setpassword.getText().toString().equals(et_setpasswordagain.getText().toString())
						&& et_setpassword.getText().toString().length()>=6){
					//提交服务器，密码数据
					Map<String, String> params = new HashMap<>();
					
					// The operation name "opty" = "register" travels inside the JSON next to the
					// data.
					Map<String, String> map = new HashMap<String, String>();
					map.put("opty","register");
					// Only the MD5 digest of the typed text is put in the request, never the raw
					// password.
					map.put("password", MD5.getMD5(et_setpassword.getText().toString()));
					map.put("phone", phonenumber);
					
					String json = Map2JsonUtil.mapToJson(map);
						
					// The server receives a single form value named "jsons" that holds the whole
					// JSON string.
					params.put("jsons", json);
				
					getData(params, phonenumber);//获取到服务器的数据，判断是否设置密码和账号关联上，并处理
				}else if(et_setpassword.getText().toString().length()<6){
					//小于6位,提示不能小于六位
					Toast.makeText(getApplicationContext(), "密码长度必须在六位以上", Toast.LENGTH_SHORT).show();
				}else{
					//如果不一致，提示用户输入不一致
					Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				}
			}
			
			
		});
	}
	//发送注册请求
	protected void getData(Map map,final String phonenumber) {
		
		// The post is asynchronous, so the click returns at once, and the outcome arrives only
		// through the DataCallBack below.
		OkHttpManager.postAsync(url, map, new OkHttpManager.DataCallBack() {

			@Override
			public void requestFailure(Request request, final IOException e) {
				// On an IOException the user only sees a generic network message; nothing is
				// retried, and tapping the button again sends a new request.
				Toast.makeText(SetPassWordActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
			}
			//服务器返回的数据处理（密码和账号数据是否插入数据库中）
			@Override
			public void requestSuccess(final String result) throws Exception {
				// A null or empty body is dropped silently: no toast is shown and the screen does
				// not change.
				if ( !TextUtils.isEmpty(result) ) {
					Log.e("919191****", result);
	                ProcessedData(result,phonenumber);
	            } 
			}
		}, this);
	}
	//处理返回的数据
	protected void ProcessedData(String strContent,String phonenumber) {
		//账号和密码的数据插入成功后，进入到主界面（同时把登陆信息保存起来）。
		//不成功就提示服务器返回的信息
		Gson mgson = new Gson();
		Result registerResult = mgson.fromJson(strContent, Result.class);
		String success = registerResult.getSuccess();
		final String userID = registerResult.getKeyvalue();
		// Success is a string compared as "1".equals(...), so a missing success field counts as
		// failure rather than throwing.
		if("1".equals(success)){
			final String message = registerResult.getMessage();
			//把登陆信息保存起来
			SharedpreferencesUtil.saveData(getApplicationContext(), "phonenumber", phonenumber);
			// The user id comes from the reply's keyvalue field; SpitslotProductionActivity later
			// reads it back under "userid".
			SharedpreferencesUtil.saveData(getApplicationContext(), "userid", userID);
			//判断是否需要默认登陆
			SharedpreferencesUtil.saveData(getApplicationContext(), "loginOrMainScreen", 1);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent);
			// Finishing after starting MainActivity takes this screen off the back stack, so Back
			// cannot return to the password form.
			finish();
		}else {
			final String message = registerResult.getMessage();
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
