/*
 * Attaches click handlers to views. ClickViewToGoToPage starts the given activity class whenever
 * the view is clicked. The new screen gets the page id, key value and user id as intent extras.
 * The context passed to the constructor is kept and used to build and launch each intent.
 */
package com.selroren.orienteering.eventcontroler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selroren.orienteering.adapter.ListGroupAdapter;
import com.selroren.orienteering.util.VariableUtil;

import java.util.List;

public class ClickEvent{

	private static final int GOTOPAGE =1;
	private static final int TOAST=2;
	private static final int SHARE=3;
	private static final int DELETE=4;
	private static final int CHANGEMSG=5;
	private Context context;
	private static  List list4;
	private static ListGroupAdapter adapter4;
	/**
	 * Set once when the class loads, from the prefix held in VariableUtil.prefUrl at that time.
	 */
	private static String url=VariableUtil.prefUrl+"GetUpdate";
	public ClickEvent(Context context) {
		this.context = context;
	}
	/**
	 * Values are captured when the listener is set; later clicks use those values, not any newer
	 * ones.
	 */
	public void ClickViewToGoToPage(final int position,View v, final Class<?> cls,final String pageid,final String keyvalue,final String userid) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the clicked position at error level under the tag "5.5".
				Log.e("5.5", position+"");
				Intent intent = new Intent(context, cls);

					intent.putExtra("pageid", pageid);

				intent.putExtra("keyvalue",keyvalue);
				intent.putExtra("userid", userid);
				// Needed because the stored context need not be an Activity, and starting an
				// activity from any other context requires this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

}
