/*
 * Lists event certificates from a JSON file bundled with the app. onCreate sets the title, colours
 * the title bar and makes the back button finish the screen. It then reads matchdiploma.json
 * through ReadLocalJson and passes the text to the inherited JaPage.getGroups, together with the
 * one container the entries should fill.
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

/**
 * 赛事证书总界面
 */
public class MatchDiplomaActivity extends JaPage {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vertical);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("赛事证书");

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

        String json = ReadLocalJson.getJson(this, "matchdiploma.json");
        // getGroups takes an array of container ids; this layout has a single vertical container,
        // so the array holds one id.
        int[] containerA = {R.id.ll_vertical};//如果有多个container,依次在后面添加
        getGroups(json, containerA, "1");//调用本地解析的方法解析
    }
}
