/*
 * Shows server-fetched items in a 500 px high ViewPager that advances itself every 3 seconds when
 * there is more than one item. onCreateView builds the root and pager, reads the group code and
 * key value from the arguments, and posts an asynchronous request. On a non-empty reply,
 * processJson sets a SlideGroupAdapter, starts the handler loop and attaches the pager. The loop
 * keeps re-queuing itself until onDestroyView clears the handler.
 */
package com.selroren.orienteering.groups;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroren.orienteering.adapter.SlideGroupAdapter;
import com.selroren.orienteering.base.JaGroup;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SlideGroup extends JaGroup {
    private ViewPager mViewPager;
    /**
     * Built once when the field is initialized, from whatever VariableUtil.prefUrl holds at that
     * moment.
     */
    private String url = VariableUtil.prefUrl + "DoData";
    private String itemStyle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutGroupRoot = new FrameLayout(getActivity());
        // Full width but a fixed 500 px height, whatever the screen size.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            500);
        mViewPager = new ViewPager(getActivity());
        mViewPager.setLayoutParams(flp);

        // The bundle keys read here match those set in newInstance.
        String groupcode = getArguments().getString("slideGroup");
        String slidegroupkeyvalue = getArguments().getString("slidegroupkeyvalue");
        itemStyle = getArguments().getString("itemStyle");

        Map<String, String> params = new HashMap<>();
        params.put("appcode", VariableUtil.appcode);
        params.put("groupcode", groupcode);
        // Unlike ListGroup, this request sends no userid.
        params.put("keyvalue", slidegroupkeyvalue);

        // Asynchronous: the empty root is returned and the pager is added only after a reply
        // arrives.
        getItems(params);

        return layoutGroupRoot;
    }

    @Override
    public void getItems(Map params) {
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure shows only a toast and starts no auto-advance loop.
                Toast.makeText(getActivity(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty or null reply is dropped, so neither the pager nor the loop starts.
                if(!TextUtils.isEmpty(result)){
                    Log.e("*****Slide", result);
                    processJson(getActivity(), result);
                }
            }
        },getActivity());
    }

    @Override
    public void processJson(Context context, String json) {
        Gson mgson = new Gson();
        ItemsList items = mgson.fromJson(json, ItemsList.class);
        final ArrayList<Items> itemList = items.getItems();

        mViewPager.setAdapter(new SlideGroupAdapter(itemList, getActivity()));
        // With zero or one item the loop never starts. Each tick asks for current + 1, and
        // ViewPager clamps that index to the adapter's count, so how far paging goes depends on
        // the count SlideGroupAdapter reports.
        if (itemList.size() > 1){
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
        // Adding the pager a second time would fail because it already has a parent, so this runs
        // once per request.
        layoutGroupRoot.addView(mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop with the view; a new view loads the slides and starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /** viewpager自动切换 **/
    private Handler mHandler = new Handler(){
        // Moves one page forward, then queues the next tick until the view is destroyed.
        @Override
        public void handleMessage(Message msg) {
            /** 更新界面 **/
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            /** 发送消息 **/
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public Fragment newInstance(String groupCode, String keyvalue, String itemStyle) {
        // Returns a separate new instance whose arguments carry the group code, key value and item
        // style under the keys that onCreateView reads.
        SlideGroup slideGroup = new SlideGroup();
        Bundle bundle = new Bundle();
        bundle.putString("slideGroup", groupCode);
        bundle.putString("slidegroupkeyvalue", keyvalue);
        bundle.putString("itemStyle", itemStyle);
        slideGroup.setArguments(bundle);
        return slideGroup;
    }
}
