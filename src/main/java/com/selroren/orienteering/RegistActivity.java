/*
 * First step of registration: it checks a phone number, asks the server to send an SMS
 * verification code and checks the code the user enters. Pressing the send button starts a
 * 60-second countdown on that button and posts the phone number to the "sms" endpoint. The reply's
 * keyvalue is kept as the expected code. The next button passes the phone number to
 * SetPassWordActivity only when the typed code and phone number match what was stored from the
 * last send.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.CellPhoneNumUtil;
import com.selroren.orienteering.util.CountDownTimerUtils;
import com.selroren.orienteering.util.HideKeyBoardUtil;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RegistActivity extends Activity implements View.OnClickListener {

    private EditText et_phonenumber_regist;
    private EditText et_yanzhengma;
    private Button bt_sendyanzhengma;
    private ImageButton ib_next;
    /**
     * yanZhengMa holds the code returned by the server. phoneNumber_yanZhengMa holds the number it
     * was sent to. Both stay null until a send happens.
     */
    private String yanZhengMa_regist;
    private String phoneNumber_regist;
    private String yanZhengMa;
    private String phoneNumber_yanZhengMa;//验证码发送到的手机号

    private String resultmess;

    private CountDownTimerUtils mCountDownTimerUtils ;

    private String url_sendYZM = VariableUtil.prefUrl+"sms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_regist);

        //点击键盘以外的地方隐藏键盘
        HideKeyBoardUtil.setupUI(findViewById(R.id.ll_regist), this);

        //实例它的各个控件
        et_phonenumber_regist = (EditText)findViewById(R.id.et_phonenumber_regist);
        et_yanzhengma = (EditText)findViewById(R.id.et_yanzhengma);

        bt_sendyanzhengma = (Button)findViewById(R.id.bt_sendyanzhengma);
        bt_sendyanzhengma.setOnClickListener(this);
        //创建CountDownTimerUtils对象,并实例化
        mCountDownTimerUtils = new CountDownTimerUtils(bt_sendyanzhengma, 60000, 1000,this);

        ib_next = (ImageButton)findViewById(R.id.ib_next);
        ib_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read again on every click, so each branch sees the current text.
        yanZhengMa_regist = et_yanzhengma.getText().toString();
        phoneNumber_regist = et_phonenumber_regist.getText().toString();
        switch(v.getId()){
            case R.id.bt_sendyanzhengma:
                if(CellPhoneNumUtil.checkCellPhoneNum(phoneNumber_regist)) {
                    //如果手机号正确,启动计时器
                    mCountDownTimerUtils.start();
                    // The number is captured when the code is sent. Changing the phone field
                    // afterwards makes the check in the next step fail.
                    phoneNumber_yanZhengMa = phoneNumber_regist;
                    //服务器端获取验证码
                    Map<String, String> params = new HashMap<>();

                    Map<String, String> map = new HashMap<>();

                    // These values go to the server unchanged inside the "jsons" JSON string.
                    map.put("minu","5");
                    map.put("n","4");
                    map.put("phone",phoneNumber_regist);
                    map.put("version","43242");

                    String json = Map2JsonUtil.mapToJson(map);

                    params.put("jsons",json);
                    getData(params);

                }else{
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_next:
               if(!TextUtils.isEmpty(phoneNumber_regist)
                       && !TextUtils.isEmpty(yanZhengMa_regist)){
                   // Until the server's reply arrives, yanZhengMa is null and equals returns
                   // false, so the user gets the "incorrect code" toast.
                   if(yanZhengMa_regist.equals(yanZhengMa) && phoneNumber_regist.equals(phoneNumber_yanZhengMa)){
                       Bundle data =new Bundle();
                       data.putString("phonenumber",phoneNumber_regist);
                       //去给用户设置新密码
                       Intent intent = new Intent(getApplicationContext(),SetPassWordActivity.class);
                       intent.putExtras(data);
                       startActivity(intent);
                       // The activity closes after handing over, so going back does not return to
                       // this step.
                       finish();
                   }else {
                       Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                   }
               }else {
                   Toast.makeText(getApplicationContext(), "手机号和验证码均不能为空", Toast.LENGTH_SHORT).show();
               }
                break;
            default:
                break;
        }
    }

    //解析服务器响应中的JSON数据
    private void getData(Map  params){
        OkHttpManager.postAsync(url_sendYZM, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(RegistActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result)throws Exception {
                if(!TextUtils.isEmpty(result)) {

                    //使用gson解析bean
                    Gson mgson = new Gson();
                    Result yzmResult = mgson.fromJson(result,Result.class);
                    // The expected code is taken from the response's keyvalue field and kept for
                    // the comparison in onClick.
                    yanZhengMa = yzmResult.getKeyvalue();

                    Toast.makeText(getApplicationContext(), yzmResult.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        },this);

    }



}
