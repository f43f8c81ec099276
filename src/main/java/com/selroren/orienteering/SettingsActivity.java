/*
 * Shows the settings screen: a white-titled bar with a back arrow, three rows that open other
 * screens, a push switch and a logout button. The activity is its own click listener, and one
 * switch on the view id dispatches all four tappable views. Logging out writes 0 to
 * "loginOrMainScreen" and restarts at LogInActivity in a fresh task.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selroren.orienteering.util.SharedpreferencesUtil;

/**
 * Implementing the listener here lets the three rows and the logout button share the single
 * onClick below.
 */
public class SettingsActivity extends Activity implements View.OnClickListener{

	private RelativeLayout rl_set_changepassword,rl_set_spitslotproduct,rl_set_aboutproduct;
	private Button bt_exitaccount;
	private Switch sw_push;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置");
		tv_title.setTextColor(Color.WHITE);
		// The 30-pixel padding sets the gap between the title text and any compound drawables the
		// layout gives it.
		tv_title.setCompoundDrawablePadding(30);
		LinearLayout ll_titlebar = (LinearLayout)this.findViewById(R.id.ll_titlebar);
		ll_titlebar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
		ImageButton ib_left = (ImageButton)this.findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
		// The back arrow has its own listener, so it never reaches the id switch in onClick.
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		rl_set_changepassword = (RelativeLayout) findViewById(R.id.rl_set_changepassword);
		rl_set_changepassword.setOnClickListener(this);
		rl_set_spitslotproduct = (RelativeLayout) findViewById(R.id.rl_set_spitslotproduct);
		rl_set_spitslotproduct.setOnClickListener(this);
		rl_set_aboutproduct = (RelativeLayout) findViewById(R.id.rl_set_aboutproduct);
		rl_set_aboutproduct.setOnClickListener(this);
		bt_exitaccount = (Button) findViewById(R.id.bt_exitaccount);
		bt_exitaccount.setOnClickListener(this);
		
		sw_push = (Switch) findViewById(R.id.sw_push);
		
	}
	@Override
	public void onClick(View view) {
		// Any id not listed falls through to default and does nothing.
		switch (view.getId()) {
		case R.id.rl_set_changepassword:
			// The change-password row reuses MissPasswordActivity rather than a separate screen.
			Intent changepassword = new Intent(this, MissPasswordActivity.class);
			startActivity(changepassword);
			break;
		case R.id.rl_set_spitslotproduct:
			Intent spitslotproduction = new Intent(this, SpitslotProductionActivity.class);
			startActivity(spitslotproduction);
			break;
		case R.id.rl_set_aboutproduct:
			Intent aboutproduction = new Intent(this, AboutProductActivity.class);
			startActivity(aboutproduction);
			break;
		case R.id.bt_exitaccount:
			//退出账号，返回登陆界面
			Intent exitaccount = new Intent(this, LogInActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    //设置登陆页面为首页面。先前的页面可以清除掉
		    SharedpreferencesUtil.saveData(getApplicationContext(), "loginOrMainScreen", 0);
			// The 0 written just before this overrides the 1 stored at registration in
			// SetPassWordActivity.
			startActivity(exitaccount);
			// Finishing here is redundant with CLEAR_TASK but harmless.
			finish();
			break;
		default:
			break;
		}
	}
}
