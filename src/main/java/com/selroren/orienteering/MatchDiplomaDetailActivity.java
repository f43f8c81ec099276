/*
 * Shows one certificate. onCreate reads the "keyvalue" extra and adds the app code, a fixed group
 * code and the saved user id, then posts these to the DoData endpoint. A non-empty reply is parsed
 * with Gson, and ProcessData copies title1 to title7 of the first item into the seven text views
 * without labels. getDiplomaData takes the context as a parameter and uses it both for the failure
 * toast and as the context handed on to ProcessData.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 赛事证书详情界面
 */
public class MatchDiplomaDetailActivity extends Activity {
    /**
     * The seven views are filled in order from title1 to title7 of the returned item.
     */
    private TextView tv_matchdiploma_title1;
    private TextView tv_matchdiploma_title2;
    private TextView tv_matchdiploma_title3;
    private TextView tv_matchdiploma_title4;
    private TextView tv_matchdiploma_title5;
    private TextView tv_matchdiploma_title6;
    private TextView tv_matchdiploma_title7;

    /**
     * This is the same endpoint as the event detail screen; only the group code and the extra
     * userid parameter differ.
     */
    private String url = VariableUtil.prefUrl+"DoData";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchdiplomadetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("赛事证书");

        ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //注册列表传过来的值
        final String keyvalue = getIntent().getStringExtra("keyvalue");
        Log.e("10121012",keyvalue);
        tv_matchdiploma_title1 = (TextView) findViewById(R.id.tv_matchdiploma_title1);
        tv_matchdiploma_title2 = (TextView) findViewById(R.id.tv_matchdiploma_title2);
        tv_matchdiploma_title3 = (TextView) findViewById(R.id.tv_matchdiploma_title3);
        tv_matchdiploma_title4 = (TextView) findViewById(R.id.tv_matchdiploma_title4);
        tv_matchdiploma_title5 = (TextView) findViewById(R.id.tv_matchdiploma_title5);
        tv_matchdiploma_title6 = (TextView) findViewById(R.id.tv_matchdiploma_title6);
        tv_matchdiploma_title7 = (TextView) findViewById(R.id.tv_matchdiploma_title7);

        Map<String,String> params = new HashMap<>();
        params.put("appcode", VariableUtil.appcode);
        params.put("groupcode", "A01_P9_G2");
        params.put("keyvalue",keyvalue);
        // The third argument is the default handed to SharedpreferencesUtil.getData; the result is
        // cast to String, so the saved userid has to be stored as a string or the cast throws
        // ClassCastException.
        params.put("userid",(String) SharedpreferencesUtil.getData(this,"userid","fault"));
        // The activity is passed as the context, so toasts and ProcessData run against this
        // screen.
        getDiplomaData(params,this);
    }

    /**
     * 获取数据
     * @param params
     */
    public void getDiplomaData(Map<String,String> params, final Context context) {
        OkHttpManager.postAsync(url,params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // The failure path only shows a toast; the views keep whatever text the layout
                // gives them.
                Toast.makeText(context,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("7.14",result);
                // A null or empty reply is skipped, so the views are left as they are.
                if (!TextUtils.isEmpty(result)){
                    Gson mgson = new Gson();
                    ItemsList items = mgson.fromJson(result, ItemsList.class);
                    ArrayList<Items> itemList = items.getItems();
                    ProcessData(context, itemList);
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
        String title1 = items.getTitle1();
        String title2 = items.getTitle2();
        String title3 = items.getTitle3();
        String title4 = items.getTitle4();
        String title5 = items.getTitle5();
        String title6 = items.getTitle6();
        String title7 = items.getTitle7();

        // The values are shown exactly as the server sent them; TextView treats a null text as
        // empty, so a missing title shows as a blank line.
        tv_matchdiploma_title1.setText(title1);
        tv_matchdiploma_title2.setText(title2);
        tv_matchdiploma_title3.setText(title3);
        tv_matchdiploma_title4.setText(title4);
        tv_matchdiploma_title5.setText(title5);
        tv_matchdiploma_title6.setText(title6);
        tv_matchdiploma_title7.setText(title7);
    }

}
