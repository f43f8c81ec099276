/*
 * Builds a tabbed screen for event records from a bundled JSON file. onCreate styles the title,
 * wires the back button to finish, and finds the pager and the tab strip. getData then parses
 * tags_matchrecord.json into Menus with Gson and hands the menu list to TopTabsAdapter, which
 * supplies the pages. Finally the tab strip is bound to the pager, so both the number of tabs and
 * their titles come from that adapter.
 */
package com.selroren.orienteering;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroren.orienteering.adapter.TopTabsAdapter;
import com.selroren.orienteering.base.JaPage;
import com.selroren.orienteering.bean.Menus;
import com.selroren.orienteering.util.ReadLocalJson;

import java.util.ArrayList;

/**
 * 赛事记录主页面
 */
public class MatchRecordActivity extends JaPage{

    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchrecord);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("赛事记录");
        tv_title.setTextColor(Color.WHITE);
        // The padding between the title text and any compound drawable is given in pixels.
        tv_title.setCompoundDrawablePadding(30);

        LinearLayout ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
        ll_titlebar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));

        ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both fields must be found before getData, which uses them straight away.
        pager = (ViewPager)findViewById(R.id.pager);
        tabs = (TabLayout)findViewById(R.id.ps_tabs);
        getData();
    }

    /**
     * 获取json数据
     */
    private void getData() {
        String json = ReadLocalJson.getJson(this,"tags_matchrecord.json");
        Gson mgson = new Gson();
        Menus menus = mgson.fromJson(json, Menus.class);
        // The menu list is passed whole to the adapter, so the order of entries in the JSON file
        // sets the order of the tabs.
        ArrayList<Menus.Menu> menusList = menus.getMenus();
        pager.setAdapter(new TopTabsAdapter(getSupportFragmentManager(),menusList));
        // This call comes after setAdapter, so the tabs are built from the adapter that is already
        // in place.
        tabs.setupWithViewPager(pager);
    }
}
