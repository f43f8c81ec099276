/*
 * Same flow as the _A page, but picks the "_B" JSON files: vertical layout, JSON chosen by
 * "pageCode", groups built on each start and removed on each stop. onCreateView must run before
 * onStart so json and containerA are set.
 */
package com.selroren.orienteering.fragmentpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroren.orienteering.R;
import com.selroren.orienteering.base.JaFragmentPage;
import com.selroren.orienteering.util.ReadLocalJson;

public class FragmentPageX_B extends JaFragmentPage {
    /**
     * Stays null when pageCode matches neither known code, so getGroups then receives null.
     */
    private String json;
    private int[] containerA;
    private ViewGroup view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.layout_vertical, null);

        containerA = new int[]{
            R.id.ll_vertical
        };

        // Requires arguments such as those newInstance sets; without them getArguments() is null.
        String pageCode = (String) getArguments().get("pageCode");

        if ("FragmentPageB".equals(pageCode)){
            json = ReadLocalJson.getJson(getActivity(), "fragmentpageB_B.json");
        }else if ("Matchrecord".equals(pageCode)){
            json = ReadLocalJson.getJson(getActivity(), "fragmentpagematchrecord_B.json");
        }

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
        removeGroups();
    }

    /**
     * Called on an existing instance, it builds and returns a separate new fragment.
     */
    public Fragment newInstance(String pageCode, String keyvalue) {
        FragmentPageX_B fragmentB = new FragmentPageX_B();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentB.setArguments(bundle);
        return fragmentB;
    }
}
