/*
 * First step of a password reset. Tapping send checks the number with CellPhoneNumUtil, starts a
 * 60-second countdown on the button, remembers that number and posts a JSON-wrapped request to the
 * sms endpoint; the keyvalue in the reply is stored in name. Tapping next goes on only when the
 * typed code equals name and the typed number equals the number the code was sent to. It then
 * opens SetNewPasswordActivity with the phone number and closes this screen.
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

/**
 * 忘记密码
 */
public class MissPasswordActivity extends Activity implements View.OnClickListener {
    private EditText et_phonenumber_misspassword;
    private EditText et_yanzhengma_misspassword;
    /**
     * Built in onCreate with a total of 60000 ms in 1000 ms ticks and bound to the send button.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Stays null until a reply arrives; until then the next button always reports a wrong code,
     * because equals(null) returns false.
     */
    private String name;//获取接口返回的验证码内容
    /**
     * Set at send time; if the number field is edited afterwards, next fails until a new code is
     * requested for the new number.
     */
    private String phone_name;//验证码发送到的手机号
    private String url_sendYZM = VariableUtil.prefUrl+"sms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_misspassword);

        HideKeyBoardUtil.setupUI(findViewById(R.id.ll_misspassword),this);
        et_phonenumber_misspassword = (EditText) findViewById(R.id.et_phonenumber_misspassword);
        et_yanzhengma_misspassword = (EditText) findViewById(R.id.et_yanzhengma_misspassword);
        Button bt_sendyanzhengma_misspassword = (Button) findViewById(R.id.bt_sendyanzhengma_misspassword);
        bt_sendyanzhengma_misspassword.setOnClickListener(this);
        mCountDownTimerUtils = new CountDownTimerUtils(bt_sendyanzhengma_misspassword, 60000, 1000,this);
        ImageButton ib_next_misspassword = (ImageButton) findViewById(R.id.ib_next_misspassword);
        ib_next_misspassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, although the send branch only uses the phone
        // number.
        final String phonenumber_misspassword = et_phonenumber_misspassword.getText().toString();
        String yanzhengma_misspassword = et_yanzhengma_misspassword.getText().toString();
        switch (v.getId()) {
            case R.id.bt_sendyanzhengma_misspassword:
                if (CellPhoneNumUtil.checkCellPhoneNum(et_phonenumber_misspassword.getText().toString())){
                    // The countdown starts before the request is sent, so it runs even when the
                    // network call later fails.
                    mCountDownTimerUtils.start();
                    phone_name = phonenumber_misspassword;
                    // The request values are built as a map, turned into a single JSON string by
                    // Map2JsonUtil, and sent as the one form field jsons.
                    Map<String, String> params = new HashMap<String, String>();
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("minu","5");
                    map.put("n","4");
                    map.put("phone",  phonenumber_misspassword);
                    map.put("version","43242");
                    String jsons = Map2JsonUtil.mapToJson(map);
                    params.put("jsons", jsons);
                    getData(params);
                } else {
                    Toast.makeText(MissPasswordActivity.this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_next_misspassword:

                // Blank fields are checked first so they get their own message instead of the
                // wrong-code toast.
                if (TextUtils.isEmpty(phonenumber_misspassword)||TextUtils.isEmpty(yanzhengma_misspassword)){
                    Toast.makeText(MissPasswordActivity.this,"手机号和验证码均不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    // Both must match: if a code was sent to number A and the field now holds
                    // number B, the check fails even when the code is right.
                    if (yanzhengma_misspassword.equals(name) && phonenumber_misspassword.equals(phone_name)){
                        Bundle data = new Bundle();
                        data.putString("phonenumber",phonenumber_misspassword);
                        Intent intent = new Intent(this,SetNewPasswordActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);
                        // finish removes this screen, so pressing back on the next screen does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(MissPasswordActivity.this,"验证码不正确",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     * @param params
     */
    private void getData(Map params) {
        OkHttpManager.postAsync(url_sendYZM,params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(MissPasswordActivity.this,"网络异常,请检查网络...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                if (!TextUtils.isEmpty(result)){
                    Gson mgson = new Gson();
                    Result yzmResult = mgson.fromJson(result, Result.class);
                    // Each new send overwrites name, so only the code from the latest reply will
                    // match.
                    name = yzmResult.getKeyvalue();
                    // The server's message is shown as it is, whether the send succeeded or not.
                    Toast.makeText(getApplicationContext(),yzmResult.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },this);
    }
}
