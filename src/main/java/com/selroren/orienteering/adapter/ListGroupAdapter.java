/*
 * Binds Items to list rows whose look and tap behaviour depend on the itemStyle string given at
 * construction. On each call itemStyle picks the JaItem builder. A new row is built by that
 * builder, and its seven titles, image and root layout are cached in a ViewHolder stored as the
 * row's tag. Each bind sets the texts, loads the image with Picasso and attaches a click listener
 * that opens a detail or web screen for some styles.
 */
package com.selroren.orienteering.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selroren.orienteering.ClickToWebActivity;
import com.selroren.orienteering.MatchDiplomaDetailActivity;
import com.selroren.orienteering.MyMatchDetailActivity;
import com.selroren.orienteering.base.JaItem;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.eventcontroler.ClickEvent;
import com.selroren.orienteering.item.ListMatchData;
import com.selroren.orienteering.item.ListMatchDiploma_MyMatchData;
import com.selroren.orienteering.item.ListMessageNotifictionData;
import com.selroren.orienteering.item.ListMyMatchData;
import com.selroren.orienteering.util.CircleImageTransformation;

import java.util.List;

public class ListGroupAdapter extends ListViewBaseAdapter<Items> {

    /**
     * Builder chosen by itemStyle on each call; only its views are used, and only when a new row
     * is built.
     */
    private JaItem jaItem;
    private ViewHolder viewHolder;
    /**
     * Fixed for the adapter's life and checked on every bind and every tap, so a single adapter
     * shows one row style.
     */
    private String itemStyle;
    /**
     * Image loaded for items whose src1 is empty.
     */
    private String url_img2 = "http://img.example/upload/2016-08/16081109255601.jpg";
    private ClickEvent clickEvent;

    public ListGroupAdapter(List<Items> list, Context context, String itemStyle) {
        super(list, context);
        this.itemStyle = itemStyle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Object object = new Object();

        clickEvent = new ClickEvent(context);

        Log.e("night", itemStyle);

        // Any itemStyle not named here leaves jaItem as it was; both match record styles share the
        // ListMyMatchData builder.
        if ("listMatchData".equals(itemStyle)) {
            jaItem = new ListMatchData(context);
        } else if ("listMatchDiplomaData".equals(itemStyle)) {
            jaItem = new ListMatchDiploma_MyMatchData(context);
        } else if ("listMyMatchData".equals(itemStyle)) {
            jaItem = new ListMyMatchData(context);
        } else if ("listMessageNotifiction".equals(itemStyle)) {
            jaItem = new ListMessageNotifictionData(context);
        } else if ("listmatchrecordData_single".equals(itemStyle) || "listmatchrecordData_team".equals(itemStyle)) {
            jaItem = new ListMyMatchData(context);
        }


        // A recycled row already holds its ViewHolder as a tag, so lookup happens once per row
        // view.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // The two record styles differ only in the argument passed to initItem, "single" or
            // "team".
            if ("listmatchrecordData_single".equals(itemStyle)) {
                convertView = jaItem.initItem("single");
            } else if ("listmatchrecordData_team".equals(itemStyle)) {
                convertView = jaItem.initItem("team");

            } else {
                convertView = jaItem.initItem("");
            }

            viewHolder.title1 = jaItem.title1;
            viewHolder.title2 = jaItem.title2;
            viewHolder.title3 = jaItem.title3;
            viewHolder.title4 = jaItem.title4;
            viewHolder.title5 = jaItem.title5;
            viewHolder.title6 = jaItem.title6;
            viewHolder.title7 = jaItem.title7;
            viewHolder.img = jaItem.img;
            viewHolder.layoutItem = jaItem.layoutRoot;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All seven titles are set on every style, so each builder must fill all seven view
        // fields.
        viewHolder.title1.setText(list.get(position).getTitle1());
        viewHolder.title2.setText(list.get(position).getTitle2());
        viewHolder.title3.setText(list.get(position).getTitle3());
        viewHolder.title4.setText(list.get(position).getTitle4());



        //未读消息的判断，
        if("listMessageNotifiction".equals(itemStyle)){
        // For notifications title4 acts as a flag: "1" shows title1 and any other value hides it.
        if("1".equals(list.get(position).getTitle4()))
        {
            viewHolder.title1.setVisibility(View.VISIBLE);
        }else {
            viewHolder.title1.setVisibility(View.GONE);
        }
    }
        String time = list.get(position).getTitle5();

            viewHolder.title5.setText(time);


        viewHolder.title6.setText(list.get(position).getTitle6());

        viewHolder.title7.setText(list.get(position).getTitle7());

        viewHolder.title5.setTextColor(Color.BLACK);




        // A non-empty src1 is loaded as given, cropped to a circle only for listMyMatchData; an
        // empty src1 falls back to url_img2, shown plain for listMatchData and circular for all
        // other styles.
        if (!"".equals(list.get(position).getSrc1())) {
            //网络图片
            if ("listMyMatchData".equals(itemStyle)) {
                Picasso.with(context).load(list.get(position).getSrc1()).transform(new CircleImageTransformation()).into(viewHolder.img);
            } else {
                Picasso.with(context).load(list.get(position).getSrc1()).into(viewHolder.img);
            }
        } else {
            //默认替代图片
            if ("listMatchData".equals(itemStyle)) {
                Picasso.with(context).load(url_img2).into(viewHolder.img);
            } else {
                Picasso.with(context).load(url_img2).transform(new CircleImageTransformation()).into(viewHolder.img);
            }
        }

        //==============  项目点击事件处理  =========================
        viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at tap time, using the position captured when the row was
                // bound.
                String keyvalue = list.get(position).getKeyvalue();
                Log.e("eeee", itemStyle + "---" + position + "---" + keyvalue);

                // Only three styles react to a tap; notification and record rows do nothing.
                if ("listMatchDiplomaData".equals(itemStyle)) {
                    Intent intent = new Intent(context, MatchDiplomaDetailActivity.class);
                    intent.putExtra("keyvalue", keyvalue);//向intent赋键值
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("listMatchData".equals(itemStyle)) {
                    // For match rows title2 holds the link and title1 the page title; a title2
                    // without "http" makes the tap do nothing.
                    if(!list.get(position).getTitle2().contains("http") || list.get(position).getTitle2() == "") {
                        //不具备跳转功能
                    }else {//具备跳转功能
                        Intent intent = new Intent(context, ClickToWebActivity.class);
                        intent.putExtra("webSite", list.get(position).getTitle2());
                        intent.putExtra("title", list.get(position).getTitle1());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if ("listMyMatchData".equals(itemStyle)) {

                    // keyvalue identifies the item for the detail screen, the same extra key the
                    // diploma branch uses.
                    Intent intent = new Intent(context, MyMatchDetailActivity.class);
                    intent.putExtra("keyvalue", keyvalue);//向intent赋键值
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }


}
