/*
 * Builds the about screen. It sets the shared title bar's text and a back arrow whose click
 * finishes the activity, then fills the version label from the installed package's versionName.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 关于产品: the app's name and version
 */
public class AboutProductActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于产品");
		ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_about_version = (TextView) findViewById(R.id.tv_about_version);
		try {
			// The lookup uses this app's own package name with no flags. If it throws, only the
			// stack trace is printed and the label keeps its text from the layout.
			tv_about_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
