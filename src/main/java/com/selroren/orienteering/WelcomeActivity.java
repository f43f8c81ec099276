package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selroren.orienteering.util.SharedpreferencesUtil;

/**
 * 启动页: opens the main screen when a login was saved, the login screen otherwise
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int loginOrMainScreen = (Integer) SharedpreferencesUtil.getData(this, "loginOrMainScreen", 0);
		Intent intent = new Intent(this, loginOrMainScreen == 1 ? MainActivity.class : LogInActivity.class);
		startActivity(intent);
		finish();
	}
}
