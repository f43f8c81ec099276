/*
 * Login screen: reads a phone number and password, posts them to the server's Login endpoint with
 * the password MD5-hashed, and on success stores the user id, phone number and a logged-in flag in
 * shared preferences before opening MainActivity. Clicks from the login, register and
 * forgot-password buttons all go through onClick, which routes by view id; register and
 * forgot-password replace this activity. getData sends the request, and its callback decides
 * success by whether the response text contains phoneNum.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.LoginSuccessBean;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.HideKeyBoardUtil;
import com.selroren.orienteering.util.MD5;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 登录页面
 */
public class LogInActivity extends Activity implements View.OnClickListener {

	private ImageButton ib_login;
	private EditText et_phonenumber_login, et_password;
	/**
	 * Endpoint is the shared URL prefix with Login appended; it is fixed when the activity is
	 * created.
	 */
	private String url = VariableUtil.prefUrl + "Login";
	private Button bt_regist, bt_misspassword;
	// 存放真正的手机号密码
	private String phonenumber_login, password_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 隐藏键盘
		HideKeyBoardUtil.setupUI(findViewById(R.id.ll_login), this);
		bt_regist = (Button) findViewById(R.id.bt_regist);// 注册
		bt_regist.setOnClickListener(this);
		bt_misspassword = (Button) findViewById(R.id.bt_misspassword);// 忘记密码
		bt_misspassword.setOnClickListener(this);
		ib_login = (ImageButton) findViewById(R.id.ib_login);
		ib_login.setOnClickListener(this);
		et_phonenumber_login = (EditText) findViewById(R.id.et_phonenumber_login);
		et_password = (EditText) findViewById(R.id.et_password);

	}

	@Override
	public void onClick(View v) {
		// Both fields are copied on every click, including register and forgot-password, but only
		// the login branch uses them.
		phonenumber_login = et_phonenumber_login.getText().toString();
		password_login = et_password.getText().toString();

		Intent intent = null;
		switch (v.getId()) {

		case R.id.ib_login:
			// Checks the EditText contents directly; an empty phone or password only shows a toast
			// and sends nothing.
			if (TextUtils.isEmpty(et_phonenumber_login.getText()) || TextUtils.isEmpty(et_password.getText())) {
				Toast.makeText(getApplicationContext(), "\u624b\u673a\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			} else {

				Map<String, String> params = new HashMap<String, String>();
				params.put("appcode", VariableUtil.appcode);
				params.put("groupcode", "DataSysUser");
				params.put("loginname", phonenumber_login);
				params.put("pwd", MD5.getMD5(password_login));
				// groupcode 传DataSysUser
				// loginname 传手机
				// pwd 传输入密码的MD5值
				getData(params);
			}

			break;

		case R.id.bt_regist:
			intent = new Intent(getApplicationContext(), RegistActivity.class);
			startActivity(intent);
			// finish removes the login screen from the back stack, so pressing back on the next
			// page does not return here.
			finish();
			break;

		case R.id.bt_misspassword:
			intent = new Intent(getApplicationContext(), MissPasswordActivity.class);
			startActivity(intent);
			finish();

			break;

		default:

			break;
		}
	}

	/**
	 * Posts the form fields asynchronously; the reply arrives in one of the two callbacks below.
	 */
	public void getData(Map map) {
		OkHttpManager.postAsync(url, map, new OkHttpManager.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(LogInActivity.this, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) throws Exception {
				if (!TextUtils.isEmpty(result)) {
					Log.e("eeee", result);
					
					Gson mgson = new Gson();
					
					
					// Success is detected by the substring phoneNum anywhere in the raw text; any
					// other reply is parsed as Result and only its message is shown, and an empty
					// reply does nothing.
					if (result.contains("phoneNum")) {
						LoginSuccessBean loginSuccess = mgson.fromJson(result,LoginSuccessBean.class);
						String phoneNum = loginSuccess.getPhoneNum();
						String userID = loginSuccess.getUserID();
						SharedpreferencesUtil.saveData(getApplicationContext(), "userid", userID);
						// loginOrMainScreen is stored as the integer 1, while userid and
						// phonenumber are stored as strings.
						SharedpreferencesUtil.saveData(getApplicationContext(), "loginOrMainScreen", 1);
						SharedpreferencesUtil.saveData(getApplicationContext(), "phonenumber", phoneNum);
						Toast.makeText(getApplicationContext(), "\u767b\u5f55\u6210\u529f,\u6b63\u5728\u8df3\u8f6c...", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						Result loginFalse = mgson.fromJson(result,Result.class);
						Toast.makeText(LogInActivity.this, loginFalse.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, this);
	}
}
