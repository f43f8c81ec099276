/*
 * Shows a server-fetched item list in a ListView inside a FrameLayout root. onCreate keeps the
 * activity as context; onCreateView builds the views, reads group code, key value and item style
 * from the arguments, sets dividers by style and posts an asynchronous request. On a non-empty
 * reply, processJson parses it with Gson, picks an adapter by item style and only then attaches
 * the ListView to the root, so the root stays empty when the request fails.
 */
package com.selroren.orienteering.groups;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.adapter.GreatList_Processing_Adapter;
import com.selroren.orienteering.adapter.ListGroupAdapter;
import com.selroren.orienteering.base.JaGroup;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.util.GetListViewHeightUtil;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ListGroup extends JaGroup {

    private Context mContext;
    private ListView listView;
    /**
     * Built once when the field is initialized, from whatever VariableUtil.prefUrl holds at that
     * moment.
     */
    private String url = VariableUtil.prefUrl + "DoData";
    private String groupCode;
    private String jsonData;
    private String listgroupkeyvalue;
    private String itemStyle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutGroupRoot is the inherited root that is returned at once and filled later by
        // processJson.
        layoutGroupRoot = new FrameLayout(mContext);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        listView = new ListView(mContext);
        listView.setLayoutParams(flp);

        groupCode = getArguments().getString("listGroup");
        listgroupkeyvalue = getArguments().getString("listgroupkeyvalue");
        itemStyle = getArguments().getString("itemStyle");

        // Styles other than the two detail styles get a transparent divider (color 0 has zero
        // alpha) with a 20 px gap; the detail styles keep the default divider.
        if (!"list_taskinfo".equals(itemStyle) && !"list_mymatchdetail".equals(itemStyle)){
            listView.setDivider(new ColorDrawable(0));
            listView.setDividerHeight(20);
        }else {
            listView.setDividerHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Map<String, String> params = new HashMap<>();
        params.put("appcode", VariableUtil.appcode);
        params.put("groupcode", groupCode);
        params.put("keyvalue", listgroupkeyvalue);
        // Falls back to "fault" when no userid is stored, so the request always carries a userid
        // value.
        params.put("userid", (String) SharedpreferencesUtil.getData(mContext, "userid", "fault"));

        // The request is asynchronous, so the view is returned before any items arrive.
        getItems(params);

        return layoutGroupRoot;
    }

    @Override
    public void getItems(Map params) {
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request shows only a toast; nothing is added to the root.
                Toast.makeText(mContext, "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("list*******", result);
                // An empty or null reply is dropped, so the ListView is never attached.
                if(!TextUtils.isEmpty(result)){
                    processJson(mContext, result);
                }
            }
        },mContext);
    }

    @Override
    public void processJson(Context context, String json) {
        Gson mgson = new Gson();
        ItemsList items = mgson.fromJson(json, ItemsList.class);
        final ArrayList<Items> itemList = items.getItems();

        // Example: style "list_taskinfo" gets GreatList_Processing_Adapter and always passes
        // through GetListViewHeightUtil; any other style gets ListGroupAdapter, and
        // GetListViewHeightUtil is called only for group "A01_P1_G2". In both branches that call
        // comes after setAdapter.
        if ("list_taskinfo".equals(itemStyle) || "list_mymatchdetail".equals(itemStyle)){
            listView.setAdapter(new GreatList_Processing_Adapter(itemList, mContext));
            GetListViewHeightUtil.setListViewHeightBasedOnChildren(listView);
        }else {
            listView.setAdapter(new ListGroupAdapter(itemList, mContext, itemStyle));
            if ("A01_P1_G2".equals(groupCode)){
                GetListViewHeightUtil.setListViewHeightBasedOnChildren(listView);
            }
        }
        // A ListView that already has a parent cannot be added again, so this must run only once
        // per view.
        layoutGroupRoot.addView(listView);
    }

    @Override
    public Fragment newInstance(String groupCode, String keyvalue, String itemStyle) {
        // The bundle keys here must match the ones onCreateView reads: "listGroup",
        // "listgroupkeyvalue" and "itemStyle".
        ListGroup listGroup = new ListGroup();
        Bundle bundle = new Bundle();
        bundle.putString("listGroup", groupCode);
        bundle.putString("listgroupkeyvalue", keyvalue);
        bundle.putString("itemStyle", itemStyle);
        listGroup.setArguments(bundle);
        return listGroup;
    }
}
