/*
 * Resets a forgotten password for the phone number passed in the "phonenumber" intent extra. The
 * button checks that both fields match and are at least 6 characters long. It then posts the MD5
 * hash of the password, with opty "updatapwd", to the "user" endpoint. A reply with success "1"
 * opens LogInActivity and closes this screen, and "0" shows a failure toast.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.HideKeyBoardUtil;
import com.selroren.orienteering.util.MD5;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 忘记密码找回重置
 */

public class SetNewPasswordActivity extends Activity{

    private EditText et_setnewpassword;
    private EditText et_setnewpasswordagain;
    private ImageButton ib_login_setnewpassword;
    private String url = VariableUtil.prefUrl + "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setnewpassword);

        Intent intent = getIntent();
        // The activity must be started with extras, because getExtras() is dereferenced directly.
        // The final local is captured by the click listener below.
        final String phonenumber = intent.getExtras().getString("phonenumber");

        //点击键盘以外的地方隐藏键盘
        HideKeyBoardUtil.setupUI(findViewById(R.id.ll_setnewpassword), this);

        //实例它的各个控件
        et_setnewpassword = (EditText)findViewById(R.id.et_setnewpassword);
        et_setnewpasswordagain = (EditText)findViewById(R.id.et_setnewpasswordagain);

        ib_login_setnewpassword = (ImageButton) findViewById(R.id.ib_login_setnewpassword);

        ib_login_setnewpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length message takes priority over the mismatch message. For example, "abc"
                // against "abd" fails both checks, but only the length toast appears because "abc"
                // has 3 characters.
                if(et_setnewpassword.getText().toString().equals(et_setnewpasswordagain.getText().toString())
                        && et_setnewpassword.getText().toString().length() >= 6){


                    Map<String, String> params = new HashMap<>();

                    Map<String, String> map = new HashMap<>();

                    // The code field is sent as a single space, not left empty.
                    map.put("code"," ");
                    map.put("opty","updatapwd");
                    // Only the MD5 hash of the new password is put in the request.
                    map.put("password", MD5.getMD5(et_setnewpassword.getText().toString()));
                    map.put("phone",phonenumber);

                    String json = Map2JsonUtil.mapToJson(map);

                    params.put("jsons",json);

                    getData(params);



                }else if (et_setnewpassword.getText().toString().length() < 6){
                    Toast.makeText(getApplicationContext(), "密码长度必须在六位以上", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    //解析服务器响应中的JSON数据
    private void getData(Map params){
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(SetNewPasswordActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result)throws Exception {

                if(!TextUtils.isEmpty(result)) {
                    //使用gson解析bean
                    Gson mgson = new Gson();
                    Result updatePSW = mgson.fromJson(result,Result.class);

                    String success = updatePSW.getSuccess();
                    // Any success value other than "1" or "0", including a missing one, gives no
                    // feedback.
                    if("1".equals(success)) {
                        Toast.makeText(getApplicationContext(), "新密码设置成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getApplicationContext(), LogInActivity.class);
                        startActivity(intent);
                        finish();
                    }else if ("0".equals(success)){
                        Toast.makeText(getApplicationContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        },this);

    }
}
