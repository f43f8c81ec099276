/*
 * Shows the details of one event. onCreate wires the back button, finds the nine text views and
 * the image, reads the "keyvalue" extra from the launching intent, and posts it to the DoData
 * endpoint along with the app code and a fixed group code. When a non-empty reply arrives, Gson
 * parses it into an item list. ProcessData then fills the views from the first item, loads its
 * picture with Picasso, and attaches the buy listener. That listener is set only inside
 * ProcessData, so the buy button gets no handler from this class until a reply has been shown.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 赛事详情
 */
public class MatchDetailActivity extends Activity {

    /**
     * Each view is filled from the field of the same number (title1 to title9) on the returned
     * item; views 4 to 9 get a Chinese label put in front of the value.
     */
    private TextView tv_matchdetail_title1;
    private TextView tv_matchdetail_title2;
    private TextView tv_matchdetail_title3;
    private TextView tv_matchdetail_title4;
    private TextView tv_matchdetail_title5;
    private TextView tv_matchdetail_title6;
    private TextView tv_matchdetail_title7;
    private TextView tv_matchdetail_title8;
    private TextView tv_matchdetail_title9;

    /**
     * Comes from the intent extra and is sent as the request's keyvalue parameter; the key that
     * the buy button forwards is a different value taken from the reply.
     */
    private String keyvalue;//赛事详情的keyvalue
    private Button bt_buy_immediatly;//立即购买

    /**
     * The endpoint is the shared prefix from VariableUtil with "DoData" appended; the other detail
     * screen below posts to the same address.
     */
    private String url = VariableUtil.prefUrl+"DoData";//获取数据的url地址
    private ImageView iv_matchdetail_img;
    /**
     * Base for image addresses, read from the system property orienteering.fileUrl with a built-in
     * fallback; ProcessData joins it to src1 by plain concatenation, so the separating slash must
     * already sit at the end of this base or the start of src1.
     */
    private String url_img = System.getProperty("orienteering.fileUrl", "http://server.example/files/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchdetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("赛事详情");

        ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These lookups happen before the request goes out because ProcessData writes into these
        // fields when the reply comes back.
        tv_matchdetail_title1 = (TextView) findViewById(R.id.tv_matchdetail_title1);
        tv_matchdetail_title2 = (TextView) findViewById(R.id.tv_matchdetail_title2);
        tv_matchdetail_title3 = (TextView) findViewById(R.id.tv_matchdetail_title3);
        tv_matchdetail_title4 = (TextView) findViewById(R.id.tv_matchdetail_title4);
        tv_matchdetail_title5 = (TextView) findViewById(R.id.tv_matchdetail_title5);
        tv_matchdetail_title6 = (TextView) findViewById(R.id.tv_matchdetail_title6);
        tv_matchdetail_title7 = (TextView) findViewById(R.id.tv_matchdetail_title7);
        tv_matchdetail_title8 = (TextView) findViewById(R.id.tv_matchdetail_title8);
        tv_matchdetail_title9 = (TextView) findViewById(R.id.tv_matchdetail_title9);
        bt_buy_immediatly = (Button) findViewById(R.id.bt_buy_immediatly);
        iv_matchdetail_img = (ImageView) findViewById(R.id.iv_matchdetail_img);

        //跳转传过来的赛事详情的keyvalue
        Intent intent = getIntent();
        // getStringExtra returns null when the launcher set no extra under this name; a HashMap
        // accepts the null, so the request is still built.
        keyvalue = intent.getStringExtra("keyvalue");
        //请求参数
        Map<String,String> params = new HashMap<String,String>();
        params.put("appcode", VariableUtil.appcode);
        // The group code is a fixed literal; the certificate detail screen in this document posts
        // to the same endpoint with a different one.
        params.put("groupcode", "A01_P4_G1");
        params.put("keyvalue", keyvalue);
        getData(params);
    }

    /**
     * 联网数据解析数据
     * @param params
     */
    private void getData(Map<String,String> params) {
        // The call returns at once, and the views stay at their layout defaults until
        // requestSuccess runs; the activity itself is passed as the last argument.
        OkHttpManager.postAsync(url,params, new OkHttpManager.DataCallBack() {
            /**
             * 请求失败的操作
             * @param request
             * @param e
             */
            @Override
            public void requestFailure(Request request, IOException e) {
                // On failure only a toast appears; the views keep their layout text and the buy
                // button gets no listener.
                Toast.makeText(MatchDetailActivity.this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
            }

            /**
             * 请求成功的操作
             * @param result
             */
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("sdfsdf",result);
                // A null or empty reply is dropped silently, which leaves the screen in the same
                // state as a failure, but without the toast.
                if (!TextUtils.isEmpty(result)){
                    Gson mgson = new Gson();
                    // Gson maps the JSON onto ItemsList; the reply must hold an items array whose
                    // first element carries title1 to title9, src1 and keyvalue.
                    ItemsList items = mgson.fromJson(result, ItemsList.class);
                    ArrayList<Items> itemList = items.getItems();
                    ProcessData(MatchDetailActivity.this,itemList);
                }
            }
        },this);
    }

    /**
     * 获取数据
     * @param context
     * @param itemList
     */
    private void ProcessData(Context context, ArrayList<Items> itemList) {
        // The reply must contain at least one item, because get(0) on an empty list throws
        // IndexOutOfBoundsException; any items after the first are ignored.
        Items items = itemList.get(0);//只有一条数据
        tv_matchdetail_title1.setText(items.getTitle1());
        tv_matchdetail_title2.setText(items.getTitle2());
        tv_matchdetail_title3.setText(items.getTitle3());
        // Each labelled field is plain string concatenation: if getTitle6 returns "80", view 6
        // shows "价格: 80", and a null title shows as "null" after the label.
        tv_matchdetail_title4.setText("时间: "+items.getTitle4());
        tv_matchdetail_title5.setText("地点: "+items.getTitle5());
        tv_matchdetail_title6.setText("价格: "+items.getTitle6());
        tv_matchdetail_title7.setText("组织机构: "+items.getTitle7());
        tv_matchdetail_title8.setText("联系人: "+items.getTitle8());
        tv_matchdetail_title9.setText("联系方式: "+items.getTitle9());

        // Picasso fetches and decodes the image in the background and sets it on the view when it
        // is done; for example, a src1 of pic.jpg is appended directly after the base's trailing
        // slash.
        Picasso.with(this).load(url_img+items.getSrc1()).into(iv_matchdetail_img);

        // This must be final so the anonymous click listener can capture it; unlike keyvalue, it
        // comes from the server reply and not from the intent.
        final String keyvalueOrder = items.getKeyvalue();//赛事详情中返回的keyvalueOrder

        // Setting the listener here means each call to ProcessData replaces the previous one, so
        // the button always forwards the key from the latest reply.
        bt_buy_immediatly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MatchDetailActivity.this,ConfirmPaymentActivity.class);
                // The key is sent under the extra name keyvalueOrder, so the receiving screen has
                // to read it under exactly that name.
                intent.putExtra("keyvalueOrder",keyvalueOrder);
                startActivity(intent);
            }
        });
    }
}
