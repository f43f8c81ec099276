/*
 * Displays one news article, chosen by the keyvalue intent extra. onCreate wires the back button,
 * five text views and an image view, then getData posts group A01_P5_G1 to DoData. A non-empty
 * reply is parsed into ItemsList, and ProcessData fills the views from its first item. It extends
 * plain Activity and reads no local JSON file, so the whole page comes from this one request.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class NewsDetailActivity extends Activity {

    private String keyvalue;
    private TextView tv_newsdetail_title1;
    private TextView tv_newsdetail_title2;
    private TextView tv_newsdetail_title3;
    private TextView tv_newsdetail_title4;
    private TextView tv_newsdetail_title5;
    private ImageView iv_newsdetail_img;
    private String url = VariableUtil.prefUrl + "DoData";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("资讯详情");
        ImageButton ib_left = (ImageButton)findViewById(R.id.ib_left);
        // Made visible explicitly before its icon and click handler are set.
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_newsdetail_title1 = (TextView) findViewById(R.id.tv_newsdetail_title1);
        tv_newsdetail_title2 = (TextView) findViewById(R.id.tv_newsdetail_title2);
        tv_newsdetail_title3 = (TextView) findViewById(R.id.tv_newsdetail_title3);
        tv_newsdetail_title4 = (TextView) findViewById(R.id.tv_newsdetail_title4);
        tv_newsdetail_title5 = (TextView) findViewById(R.id.tv_newsdetail_title5);
        iv_newsdetail_img = (ImageView) findViewById(R.id.iv_newsdetail_img);
        // Sent as the query's keyvalue. Unlike the other pages, this request carries no userid.
        keyvalue = getIntent().getStringExtra("keyvalue");
        Map<String, String> params = new HashMap<>();
        params.put("appcode", VariableUtil.appcode);
        params.put("groupcode","A01_P5_G1");
        params.put("keyvalue",keyvalue);
        getData(params);
    }
    private void getData(Map<String, String> params) {
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(NewsDetailActivity.this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply is ignored and the views keep their layout text.
                if(!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    ItemsList items = mgson.fromJson(result,ItemsList.class);
                    ArrayList<Items> itemList = items.getItems();
                    ProcessData(NewsDetailActivity.this, itemList);
                }
            }
        }, this);
    }
    /**
     * Reads only the first item; a reply without items leaves the views as they are. title4 is
     * shown as a count followed by 人已阅读, so a value of 25 displays 25人已阅读, and a null value
     * shows null人已阅读 through string concatenation.
     * src1 is appended to prefUrl to form the image address, so it must be a path relative to that
     * base. Picasso then loads the image into the view.
     */
    private void ProcessData(Context context,ArrayList<Items> itemList){
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        Items items = itemList.get(0);
        tv_newsdetail_title1.setText(items.getTitle1());
        tv_newsdetail_title2.setText(items.getTitle2());
        tv_newsdetail_title3.setText(items.getTitle3());
        tv_newsdetail_title4.setText(items.getTitle4() + "人已阅读");
        tv_newsdetail_title5.setText(items.getTitle5());
        Picasso.with(this).load(VariableUtil.prefUrl+items.getSrc1()).into(iv_newsdetail_img);
    }
}
