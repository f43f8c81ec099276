/*
 * Match page: a tab bar over a pager whose tabs are read from the bundled tags file, each tab a
 * page of the "FragmentPageB" page code.
 */
package com.selroren.orienteering.fragmentpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroren.orienteering.R;
import com.selroren.orienteering.adapter.TopTabsAdapter;
import com.selroren.orienteering.base.JaFragmentPage;
import com.selroren.orienteering.bean.Menus;
import com.selroren.orienteering.util.ReadLocalJson;

public class FragmentPageB extends JaFragmentPage {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_matchrecord, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("赛事");

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.ps_tabs);
        String json = ReadLocalJson.getJson(getActivity(), "tags_fragmentpageB.json");
        Menus menus = new Gson().fromJson(json, Menus.class);
        pager.setAdapter(new TopTabsAdapter(getChildFragmentManager(), menus.getMenus()));
        tabs.setupWithViewPager(pager);
        return view;
    }

    /**
     * Returns a fresh instance with pageCode and keyvalue stored as arguments; the instance it is
     * called on is left as is.
     */
    public Fragment newInstance(String pageCode, String keyvalue) {
        FragmentPageB fragmentPageB = new FragmentPageB();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentPageB.setArguments(bundle);
        return fragmentPageB;
    }
}
