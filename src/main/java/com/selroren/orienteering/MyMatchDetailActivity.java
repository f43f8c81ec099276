/*
 * Shows the detail of one match, chosen by the keyvalue extra of the launching intent. onCreate
 * starts two fills. getTeamData posts a query to DoData, and on success ProcessData writes the
 * first returned item's title1 to title6 into six text views. getGroups builds the rest of the
 * page from the local mymatchdetailpage.json into ll_mymatchdetail, using the same keyvalue. The
 * network reply is asynchronous, so the six text views may be filled after onCreate has returned.
 */
package com.selroren.orienteering;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.base.JaPage;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.ReadLocalJson;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MyMatchDetailActivity extends JaPage {

    /**
     * Both containerA and json are set only in onCreate and kept as fields for the life of the
     * page.
     */
    private int[] containerA;
    private TextView tv_matchdetail_title1;
    private TextView tv_matchdetail_title2;
    private TextView tv_matchdetail_title3;
    private TextView tv_matchdetail_title4;
    private TextView tv_matchdetail_title5;
    private TextView tv_matchdetail_title6;
    private String url = VariableUtil.prefUrl + "DoData";
    private String json;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymatchdetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的比赛");
        ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The same keyvalue goes to the server query and to getGroups, so both halves of the page
        // describe the same match.
        String keyvalue = getIntent().getStringExtra("keyvalue");
        tv_matchdetail_title1 = (TextView) findViewById(R.id.tv_mymatchdetail_title1);
        tv_matchdetail_title2 = (TextView) findViewById(R.id.tv_mymatchdetail_title2);
        tv_matchdetail_title3 = (TextView) findViewById(R.id.tv_mymatchdetail_title3);
        tv_matchdetail_title4 = (TextView) findViewById(R.id.tv_mymatchdetail_title4);
        tv_matchdetail_title5 = (TextView) findViewById(R.id.tv_mymatchdetail_title5);
        tv_matchdetail_title6 = (TextView) findViewById(R.id.tv_mymatchdetail_title6);
        Map<String,String> params = new HashMap<>();
        params.put("appcode", VariableUtil.appcode);
        params.put("groupcode","A01_P4_G1");
        params.put("keyvalue", keyvalue);
        // The userid falls back to "fault" when nothing is stored.
        params.put("userid", (String) SharedpreferencesUtil.getData(this, "userid", "fault"));
        getTeamData(params,MyMatchDetailActivity.this);
        json = ReadLocalJson.getJson(this,"mymatchdetailpage.json");
        containerA = new int[]{R.id.ll_mymatchdetail};
        getGroups(json,containerA,keyvalue);
    }
    /**
     * context is final so the anonymous callback can use it for the failure toast.
     */
    public void getTeamData(Map<String,String> params, final Context context) {
        OkHttpManager.postAsync(url,params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(context,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("7.14",result);
                // Empty bodies are skipped, so the six views keep the text from the layout.
                if(!TextUtils.isEmpty(result)){
                    Gson mgson = new Gson();
                    ItemsList items = mgson.fromJson(result,ItemsList.class);
                    ArrayList<Items> itemList = items.getItems();
                    ProcessData(context,itemList);
                }
            }
        },this);
    }
    /**
     * Copies title1 through title6 of the first item, one to one, into the six views; a null title
     * shows as empty text. A reply without items leaves the views as they are.
     */
    private void ProcessData(Context context,ArrayList<Items> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        Items items = itemList.get(0);
        String title1 = items.getTitle1();
        String title2 = items.getTitle2();
        String title3 = items.getTitle3();
        String title4 = items.getTitle4();
        String title5 = items.getTitle5();
        String title6 = items.getTitle6();
        tv_matchdetail_title1.setText(title1);
        tv_matchdetail_title2.setText(title2);
        tv_matchdetail_title3.setText(title3);
        tv_matchdetail_title4.setText(title4);
        tv_matchdetail_title5.setText(title5);
        tv_matchdetail_title6.setText(title6);
    }
}
