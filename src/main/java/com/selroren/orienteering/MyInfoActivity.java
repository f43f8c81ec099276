/*
 * Shows and edits the signed-in user's profile. On create it posts a query to the DoData endpoint
 * and fills the four edit fields from the first returned item. The save button posts the edited
 * fields as JSON to submitData. getItems and updataInfo both hand their bodies to
 * OkHttpManager.postAsync, and their success callbacks call processJson and processResult. The
 * fields name, age, sex and idNo are overwritten on every save click and then read while building
 * the request, so they hold only the values of the latest click.
 */
package com.selroren.orienteering;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.base.JaPage;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.HideKeyBoardUtil;
import com.selroren.orienteering.util.IdCardNumberUtil;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MyInfoActivity extends JaPage{

    /**
     * Sex stays as the typed text until the save click maps it to "1", "2" or the empty string
     * before sending.
     */
    private String sex;
    private String age;
    private String idNo;
    private String name;
    private EditText et_myinfo_name;
    private EditText et_myinfo_age;
    private EditText et_myinfo_idNo;
    private EditText et_myinfo_sex;
    /**
     * Endpoint for reading the profile; updatainfo_url below is the one used for writing it. Both
     * are built from VariableUtil.prefUrl when the activity instance is created.
     */
    private String url = VariableUtil.prefUrl + "DoData";
    private String updatainfo_url = VariableUtil.prefUrl + "submitData";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        View rootView = findViewById(R.id.ll_myinfo);
        // Lets HideKeyBoardUtil dismiss the soft keyboard from anywhere under the root layout; it
        // is set up before the views below are wired.
        HideKeyBoardUtil.setupUI(rootView, this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的信息");
        tv_title.setTextColor(Color.WHITE);
        tv_title.setCompoundDrawablePadding(30);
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
        et_myinfo_name = (EditText) findViewById(R.id.et_myinfo_name);
        et_myinfo_age = (EditText) findViewById(R.id.et_myinfo_age);
        et_myinfo_idNo = (EditText) findViewById(R.id.et_myinfo_idNo);
        et_myinfo_sex = (EditText) findViewById(R.id.et_myinfo_sex);

        ImageButton ib_myinfo_save = (ImageButton) findViewById(R.id.ib_myinfo_save);
        ib_myinfo_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = et_myinfo_name.getText().toString();
                age = et_myinfo_age.getText().toString();
                sex = et_myinfo_sex.getText().toString();
                idNo = et_myinfo_idNo.getText().toString();
                // Maps free text to the server code. Any text containing 男 becomes "1" and text
                // containing 女 becomes "2"; 男 is checked first, so text with both gives "1". Any
                // other non-empty text becomes "", and empty input stays empty.
                if(!"".equals(sex)){
                    if(sex.contains("男")){
                        sex = "1";
                    }else if(sex.contains("女")){
                        sex = "2";
                    }else{
                        sex = "";
                    }
                }
                // The ID number is checked only when one was entered. A failing check shows a
                // toast and sends nothing, while an empty ID skips the check and saves with an
                // empty CardID.
                if(!"".equals(idNo)){
                    if(!IdCardNumberUtil.checkCellPhoneNum(idNo)){
                        Toast.makeText(MyInfoActivity.this,"请输入正确的身份证号码",Toast.LENGTH_SHORT).show();
                    }else{
                        Map<String,String> map = new HashMap<>();
                        // Keys carry the numeric prefixes 1 to 6. The map is wrapped under
                        // SetMyProfile, serialized by Map2JsonUtil and sent as the single form
                        // field jsons. The userid comes from shared preferences and falls back to
                        // the literal "fault" when none is stored.
                        map.put("1userid",(String)SharedpreferencesUtil.getData(MyInfoActivity.this,"userid","fault"));
                        map.put("2username",name);
                        map.put("3sex",sex);
                        map.put("4age",age);
                        map.put("5CardID",idNo);
                        map.put("6phone","");
                        Map<String,Object> map1 = new HashMap<>();
                        map1.put("SetMyProfile",map);
                        String json = Map2JsonUtil.mapToJson(map1);
                        Map<String,String> params = new HashMap<>();
                        params.put("jsons",json);
                        updataInfo(params);
                    }
                }else{
                    // Same payload as the validated branch, built here without any ID check.
                    Map<String,String> map = new HashMap<>();
                    map.put("1userid",(String)SharedpreferencesUtil.getData(MyInfoActivity.this,"userid","fault"));
                    map.put("2username",name);
                    map.put("3sex",sex);
                    map.put("4age",age);
                    map.put("5CardID",idNo);
                    map.put("6phone","");
                    Map<String,Object> map1 = new HashMap<>();
                    map1.put("SetMyProfile",map);
                    String json = Map2JsonUtil.mapToJson(map1);
                    Map<String,String> params = new HashMap<>();
                    params.put("jsons",json);
                    updataInfo(params);
                }


            }
        });
        // Initial load: requests group A01_P9_G3 for the stored user with an empty keyvalue, and
        // the response fills the form through processJson.
        Map<String, String> params = new HashMap<>();
        params.put("appcode", VariableUtil.appcode);
        params.put("groupcode","A01_P9_G3");
        params.put("keyvalue", "");
        params.put("userid", (String) SharedpreferencesUtil.getData(this, "userid", "fault"));
        getItems(params);
    }
    //获取item信息
    public void getItems(Map params) {
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(MyInfoActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("913913913",result);
                // A null or empty body is ignored, leaving the form fields as the layout set them.
                if (!TextUtils.isEmpty(result)) {
                    processJson(MyInfoActivity.this, result);
                }
            }
        }, this);
    }
    /**
     * Parses the reply into ItemsList and reads only the first item: title2 is the name, title3
     * the sex code, title4 the age and title5 the ID number. A reply without items leaves the
     * form as it is.
     */
    public void processJson(Context context, String Json) {
        Gson mgson = new Gson();
        ItemsList items = mgson.fromJson(Json, ItemsList.class);
        ArrayList<Items> itemList = items.getItems();
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        String name = itemList.get(0).getTitle2();
        String sex = itemList.get(0).getTitle3();
        String age = itemList.get(0).getTitle4();
        String idNO = itemList.get(0).getTitle5();
        if (!"".equals(name)&& name!= null){
            et_myinfo_name.setText(name);
        }
        // Turns the sex code back into the characters the save handler recognizes: "1" shows 男 and
        // "2" shows 女. Any other value leaves the field as it was.
        if (!"".equals(sex)&& sex!= null){
            if ("1".equals(sex)){
                et_myinfo_sex.setText("男");
            }else if("2".equals(sex)){
                et_myinfo_sex.setText("女");
            }
        }
        if (!"".equals(age)&& age!= null){
            et_myinfo_age.setText(age);
        }
        if (!"".equals(idNO)&& idNO!= null){
            et_myinfo_idNo.setText(idNO);
        }
    }
    //修改信息
    public void updataInfo(Map params) {
        // Posts the save payload. A non-empty reply is parsed as Result and handed to
        // processResult.
        OkHttpManager.postAsync(updatainfo_url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(MyInfoActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("913913913",result);
                if (!TextUtils.isEmpty(result)) {
                    Gson mgson = new Gson();
                    Result scanResult = mgson.fromJson(result, Result.class);
                    processResult(MyInfoActivity.this, scanResult);
                }
            }
        }, this);
    }
    /**
     * Shows the server's message as a short toast.
     */
    private void processResult(Context context, Result scanResult) {
        scanResult.getSuccess();
        String message = scanResult.getMessage();
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
}
