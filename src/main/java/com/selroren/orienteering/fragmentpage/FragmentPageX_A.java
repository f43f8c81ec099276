/*
 * Inflates a vertical layout, picks a bundled JSON file by the "pageCode" argument, and on each
 * start passes that JSON and the container id list to the inherited getGroups, calling
 * removeGroups on each stop. onCreateView must run first, since it sets both json and containerA.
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

public class FragmentPageX_A extends JaFragmentPage {
    /**
     * Stays null when pageCode is neither "FragmentPageB" nor "Matchrecord", and getGroups then
     * receives null.
     */
    private String json;
    private int[] containerA;
    private ViewGroup view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the layout's top element are not applied.
        view = (ViewGroup) inflater.inflate(R.layout.layout_vertical, null);

        containerA = new int[]{
            R.id.ll_vertical
        };

        // getArguments() is null unless arguments were set, as newInstance does; "keyvalue" is
        // stored there but not read here.
        String pageCode = (String) getArguments().get("pageCode");

        if ("FragmentPageB".equals(pageCode)){
            json = ReadLocalJson.getJson(getActivity(), "fragmentpageB_A.json");
        }else if ("Matchrecord".equals(pageCode)){
            json = ReadLocalJson.getJson(getActivity(), "fragmentpagematchrecord_A.json");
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

    public Fragment newInstance(String pageCode, String keyvalue) {
        FragmentPageX_A fragmentA = new FragmentPageX_A();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentA.setArguments(bundle);
        return fragmentA;
    }
}
