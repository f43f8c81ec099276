/*
 * Shows a task sheet page built from the local JSON config "processingtaskpage.json" into the
 * ll_processingtask container. The page is rebuilt with removeGroups followed by getGroups on
 * every onStart, after a pull-to-refresh and after a successful scan. The right title button opens
 * the QR scanner. The scanned text becomes keyvalue_OrderNO and is posted to the updateData
 * endpoint, and the JSON reply is parsed into a Result. A success of "1" reloads the page and
 * shows the message, and opens the message as a web page when it contains "http".
 */
package com.selroren.orienteering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.base.JaPage;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.Map2JsonUtil;
import com.selroren.orienteering.util.ReadLocalJson;
import com.selroren.orienteering.util.ScanBeaconOkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ProcessingTaskActivity extends JaPage implements SwipeRefreshLayout.OnRefreshListener{

    //扫码请求码
    private static final int SCANNING_REQUEST_CODE = 1;

    private TextView tv_title;
    private ImageButton ib_left;
    private ImageButton ib_right;

    private String json;
    private int[] containerA;
    /**
     * Both endpoints are built once from the shared prefix. Only QRcode_url is used by the code
     * shown here.
     */
    private String url = VariableUtil.prefUrl + "DoData";
    private String QRcode_url = VariableUtil.prefUrl + "updateData";

    private SwipeRefreshLayout srl_refresh;

    /**
     * Set from each scan result. The same value is passed on to GoToWebActivity as the
     * "keyvalue_OrderNO" extra.
     */
    private String keyvalue_OrderNO;//用于流转单递进

    //接收刷新状态
    private MyHandler handler =new MyHandler();

    //刷新控件
    @Override
    public void onRefresh() {
        // The rebuild runs on a background thread after a fixed 2000 ms delay. Stopping the
        // spinner is then posted back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //延迟2秒隐藏刷新
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //移除添加的组件并重新加载
                removeGroups();
                getGroups(json, containerA, "");
                //将刷新状态回调给主线程
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The handler is created when the activity object is built, so it is bound to that thread's
     * looper and setRefreshing runs there. Message 0 means the refresh has finished, and other
     * codes are ignored.
     */
    class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //隐藏刷新
                    srl_refresh.setRefreshing(false);
                    break;

                default:
                    break;
            }
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processingtask);
        //返回键
        ib_left = (ImageButton)findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        //右键
        ib_right = (ImageButton)findViewById(R.id.ib_right);
        ib_right.setVisibility(View.VISIBLE);

        //标题
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("任务书");

        //页面容器
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_processingtask);

        //刷新控件
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        //刷新颜色
        srl_refresh.setColorSchemeColors(getResources().getColor(R.color.titlebar_bg));
        // Pull gestures call onRefresh on this activity.
        srl_refresh.setOnRefreshListener(this);

        //初始化界面
        initView();

        //读取JSON配置文件
        json = ReadLocalJson.getJson(this,"processingtaskpage.json");

        //获取容器ID
        containerA = new int[]{R.id.ll_processingtask};
    }

    @Override
    protected void onStart() {
        super.onStart();
        //移除容器中的组件后重新加载
        removeGroups();
        // Existing groups are removed first so that reloading does not add a second copy of the
        // page content.
        getGroups(json, containerA, "");
    }

    private void initView() {
        /**
         * 初始化返回键
         */
        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 初始化右边按钮
         */
        ib_right.setImageDrawable(getResources().getDrawable(R.mipmap.icon_scan));
        // 扫描二维码
        ib_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProcessingTaskActivity.this, MipcaActivityCapture.class);
                // CLEAR_TOP clears any activities above an existing scanner instance in the task,
                // so it does not stack a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                // A cancelled scan does nothing. On RESULT_OK, data must carry extras holding the
                // "result" string.
                if(resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    //设置到全局的流转单帖
                    keyvalue_OrderNO = bundle.getString("result");

                    Map<String, String> map = new HashMap<>();

                    map.put("appcode",VariableUtil.appcode);
                    map.put("fkname","");
                    map.put("keyvalue", keyvalue_OrderNO);
                    // "fault" is sent as the user id when none is stored in shared preferences.
                    map.put("userid", (String) SharedpreferencesUtil.getData(this,"userid","fault"));
                    map.put("target", "2DOL");

                    // The map is turned into one JSON string and posted as the single form field
                    // "jsons".
                    String jsons = Map2JsonUtil.mapToJson(map);
                    Map<String, String> params = new HashMap<>();
                    params.put("jsons", jsons);

                    scanToServer(params);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 处理扫码业务
     * @param params
     */
    private void scanToServer(Map<String, String> params) {

        ScanBeaconOkHttpManager.postAsync(QRcode_url, params, new ScanBeaconOkHttpManager.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(ProcessingTaskActivity.this, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void requestSuccess(String result) throws Exception {

                if(!TextUtils.isEmpty(result)){

                    Log.e("7.22",result);
                    //使用gson解析bean
                    Gson mgson = new Gson();
                    Result scanResult = mgson.fromJson(result,Result.class);

                    ProcessScanData(ProcessingTaskActivity.this, scanResult);

                }

            }
        });
    }


    /**
     * 处理扫码回调的数据
     * @param scanResult
     */
    private void ProcessScanData(Context context, Result scanResult) {

        String scanSuccess = scanResult.getSuccess();
        String message = scanResult.getMessage();

        // The server reports success as the string "1" or "0". Any other value, including null,
        // produces no feedback.
        if("1".equals(scanSuccess)){

            removeGroups();
            //刷新界面控件
            getGroups(json, containerA, "");
            //显示提示
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();

            //返回的是链接则跳转到GoToWebActivity
            if(message.contains("http")){

                Intent intent = new Intent(this, GoToWebActivity.class);
                intent.putExtra("webSite", message);

                //推送参数
                intent.putExtra("keyvalue_OrderNO",keyvalue_OrderNO);
                startActivity(intent);
            }else {
                Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
            }
        }else if ("0".equals(scanSuccess)){
            //提示错误
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        }

    }
}
