/*
 * Home page fragment that fills its vertical container from a bundled JSON page description and
 * adds two header buttons: one opens the task screen, the other starts a QR scanner. A scan result
 * comes back through onActivityResult. It is wrapped into a JSON request and posted to the update
 * endpoint. The server's reply decides whether the task screen opens or the server's message is
 * shown. The local JSON is read once when the view is created and handed to the base class on
 * every start, and removeGroups runs on every stop, so the two calls stay paired.
 */
package com.selroren.orienteering.fragmentpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.MipcaActivityCapture;
import com.selroren.orienteering.ProcessingTaskActivity;
import com.selroren.orienteering.R;
import com.selroren.orienteering.base.JaFragmentPage;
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

public class FragmentPageA extends JaFragmentPage {
    private ViewGroup view;
    /**
     * Layout ids of the containers passed to getGroups; here only the page's vertical layout.
     */
    private int[] containerA;
    /**
     * Contents of the bundled page description, loaded in onCreateView before onStart first reads
     * it.
     */
    private String json;
    private String keyvalue_OrderNO;  //保存扫描结果

    /**
     * Request code that ties the scanner's result to its case in onActivityResult.
     */
    private static final int SCANNING_REQUEST_CODE = 1;

    /**
     * Endpoint for scan uploads, built by appending a path to the shared server prefix.
     */
    private String QRcode_url = VariableUtil.prefUrl+"updateData";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so layout attributes on the root element of the XML are not
        // applied.
        view = (ViewGroup) inflater.inflate(R.layout.fragmentpage_a, null);
        containerA = new int[]{R.id.ll_mainpage_vertical};
        json = ReadLocalJson.getJson(getActivity(), "fragmentpageA.json");

        ImageButton ib_right = (ImageButton) view.findViewById(R.id.ib_right);
        ib_right.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_scan));
        ImageButton ib_left = (ImageButton) view.findViewById(R.id.ib_left);
        ib_left.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_button_taskbook));


        ib_left.setOnClickListener(new View.OnClickListener() {     //接单领货按钮监听
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProcessingTaskActivity.class);
                startActivity(intent);
            }
        });

        ib_right.setOnClickListener(new View.OnClickListener() {    //扫描按钮监听
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started for a result, so the scanned text returns to onActivityResult under
                // SCANNING_REQUEST_CODE.
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getGroups(json, containerA);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called on every stop, so each getGroups in onStart is matched by exactly one
        // removeGroups before the next start.
        removeGroups();
    }

    /**
     * Builds a new, separate instance that carries pageCode and keyvalue as arguments; the
     * instance it is called on is not changed.
     */
    public Fragment newInstance(String pageCode, String keyvalue) {
        FragmentPageA fragmentPageA = new FragmentPageA();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentPageA.setArguments(bundle);
        return fragmentPageA;
    }


    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        switch (req) {
            case SCANNING_REQUEST_CODE:
                // Cancelled scans are ignored. On success the decoded text is read from the
                // "result" extra.
                if (res == getActivity().RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    keyvalue_OrderNO = bundle.getString("result");
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("appcode", VariableUtil.appcode);
                    map.put("fkname","");
                    map.put("keyvalue",keyvalue_OrderNO);
                    // Falls back to the literal "fault" when no user id has been stored.
                    map.put("userid",(String) SharedpreferencesUtil.getData(getActivity(), "userid", "fault"));
                    map.put("target","2DOL");
                    // The request body is the map serialised to one JSON string and sent as the
                    // single form field "jsons".
                    String jsons = Map2JsonUtil.mapToJson(map);
                    Map params = new HashMap();
                    params.put("jsons",jsons);
                    scanToServer(params);

                }
                break;
        }
    }

    private void scanToServer(Map params){        //上传二维码信息到服务器
        ScanBeaconOkHttpManager.postAsync(QRcode_url, params, new ScanBeaconOkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getActivity(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply is ignored silently. Otherwise a success value of "1" opens the
                // task screen, and any other value shows the server's message in a long toast.
                if (!TextUtils.isEmpty(result)) {
                    Log.e("7.22", result);
                    Gson mgson = new Gson();
                    Result scanResult = mgson.fromJson(result,Result.class);
                    String success = scanResult.getSuccess();
                    String message = scanResult.getMessage();
                    if (("1").equals(success)){
                        Intent intent = new Intent(getActivity(), ProcessingTaskActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }
}
