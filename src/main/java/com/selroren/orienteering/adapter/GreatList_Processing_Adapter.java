/*
 * Binds a list of Items to task rows, one per task. A new row is built by ListTaskData, and its
 * three titles and root layout are cached in a ViewHolder_processing stored as the row's tag. Each
 * bind maps title1 to a status label and style, shows title2, and gives title3 a background from
 * the row's place in the list. Tapping the row opens ClickToWebActivity when title4 holds a link.
 */
package com.selroren.orienteering.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.selroren.orienteering.ClickToWebActivity;
import com.selroren.orienteering.R;
import com.selroren.orienteering.base.JaItem;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.item.ListTaskData;

import java.util.List;

public class GreatList_Processing_Adapter extends ListViewBaseAdapter<Items> {

	/**
	 * Item builder that is recreated on every getView call; its views are copied into the holder
	 * only when a new row is inflated.
	 */
	private JaItem jaListItem;
	/**
	 * Holder of the row currently being bound, reassigned on each call; the click listener does
	 * not read it and goes back to the list instead.
	 */
	private ViewHolder_processing viewHolder_processing;
	private String className;

	public GreatList_Processing_Adapter(List list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		// The built item is only used when convertView is null; for a recycled row this instance
		// is discarded.
		jaListItem = new ListTaskData(context);

		// A recycled row already carries its holder as a tag, so the views are built and looked up
		// only once per row view.
		if (convertView == null) {
			viewHolder_processing = new ViewHolder_processing();

			convertView = jaListItem.initItem("");

			viewHolder_processing.tv_title1 = jaListItem.title1;
			viewHolder_processing.tv_title2 = jaListItem.title2;
			viewHolder_processing.tv_title3 = jaListItem.title3;
			viewHolder_processing.layoutRoot = jaListItem.layoutRoot;

			convertView.setTag(viewHolder_processing);
		} else {
			viewHolder_processing = (ViewHolder_processing) convertView.getTag();
		}

		// title1 carries a status code ("0" to "3"); a code outside these leaves the label exactly
		// as the last bind set it.
		String state = list.get(position).getTitle1();// 任务状态
		String names = list.get(position).getTitle2();
		String taskdetail = list.get(position).getTitle3();
		viewHolder_processing.tv_title2.setText(names);
		// Each code picks its own label; "2" and "3" also set white text on the red background,
		// and "0" uses the task_didnot_process colour.
		if ("1".equals(state)) {
			viewHolder_processing.tv_title1.setText("已完成");
		} else if ("2".equals(state)) {
			viewHolder_processing.tv_title1.setText("进行中");
			viewHolder_processing.tv_title1.setTextColor(Color.WHITE);
			viewHolder_processing.tv_title1.setBackground(context.getResources().getDrawable(R.mipmap.taskinfo_red_bg));
		} else if ("3".equals(state)) {
			viewHolder_processing.tv_title1.setText("未进行");
			viewHolder_processing.tv_title1.setTextColor(Color.WHITE);
			viewHolder_processing.tv_title1.setBackground(context.getResources().getDrawable(R.mipmap.taskinfo_red_bg));
		} else if ("0".equals(state)) {
			viewHolder_processing.tv_title1.setText("未执行");
			viewHolder_processing.tv_title1.setTextColor(context.getResources().getColor(R.color.task_didnot_process));

		}
//		//==============================设置标题结束，判断背景======================
		viewHolder_processing.tv_title3.setText(taskdetail);

		// Rows form a chain of task points: for a list of 3, position 0 gets the head image, 1 the
		// body and 2 the foot; a single-item list shows only the head.
		if(position==0){
			viewHolder_processing.tv_title3.setBackground(context.getResources()
					.getDrawable(R.mipmap.icon_taskpoint_head));
		}else if(position == list.size()-1){
			viewHolder_processing.tv_title3.setBackground(context.getResources()
					.getDrawable(R.mipmap.icon_taskpoint_foot));
		}else{
			viewHolder_processing.tv_title3.setBackground(context.getResources()
					.getDrawable(R.mipmap.icon_taskpoint_body));
		}
		//==========================判断背景结束，设置点击事件=================================
		viewHolder_processing.layoutRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!list.get(position).getTitle4().contains("http") || list.get(position).getTitle4() == "") {
					//不具备跳转功能
				}else {//具备跳转功能
					Intent intent = new Intent(context, ClickToWebActivity.class);
					intent.putExtra("webSite", list.get(position).getTitle4());
					intent.putExtra("title", list.get(position).getTitle3());
					// The context may not be an Activity, and starting an activity from such a
					// context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});


		return convertView;
	}

}
