/*
 * Lists the user's matches. After setting up the title bar and back button, it reads the page
 * description from the local file mymatch.json and hands it to the inherited getGroups. getGroups
 * fills the single ll_vertical container and receives "1" as the key value.
 */
package com.selroren.orienteering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroren.orienteering.base.JaPage;
import com.selroren.orienteering.util.ReadLocalJson;

public class MyMatchActivity extends JaPage {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vertical);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的比赛");
        LinearLayout ll_titlebar = (LinearLayout) findViewById(R.id.ll_titlebar);
        ll_titlebar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
        ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String json = ReadLocalJson.getJson(this,"mymatch.json");
        // getGroups takes an array of container ids, and this page has only one.
        int[] containerA = { R.id.ll_vertical };
        getGroups(json,containerA,"1");
    }
}
