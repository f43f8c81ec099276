/*
 * Shows the details of one task. Four strings arrive as intent extras title2 to title5 and are
 * placed into the name, location, detail and reminder views in that order. A white-titled bar is
 * set up whose back arrow just finishes the activity.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TaskDetailActivity extends Activity {

	private TextView tv_task_name,tv_task_location,tv_task_detail,tv_task_reminder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail);
		
		Intent intent = getIntent();
		// getStringExtra returns null for an extra the caller did not put, and that null is passed
		// straight to setText.
		String title2 = intent.getStringExtra("title2");
		String title3 = intent.getStringExtra("title3");
		String title4 = intent.getStringExtra("title4");
		String title5 = intent.getStringExtra("title5");
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("任务提示");
		tv_title.setTextColor(Color.WHITE);
		LinearLayout ll_titlebar = (LinearLayout)this.findViewById(R.id.ll_titlebar);
		ll_titlebar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
		// The left title-bar button is given the back icon here, and it only closes this screen.
		ImageButton ib_left = (ImageButton)this.findViewById(R.id.ib_left);
		ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_location = (TextView) findViewById(R.id.tv_task_location);
		tv_task_detail = (TextView) findViewById(R.id.tv_task_detail);
		tv_task_reminder = (TextView) findViewById(R.id.tv_task_reminder);
		
		// The mapping is by position alone: title2 is the name, title3 the location, title4 the
		// detail and title5 the reminder. The launching screen must use the same order.
		tv_task_name.setText(title2);
		tv_task_location.setText(title3);
		tv_task_detail.setText(title4);
		tv_task_reminder.setText(title5);
	}
}
