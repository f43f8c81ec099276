/*
 * Plain page fragment with no controls of its own: it inflates a vertical layout and reads its
 * bundled page description once. On every start it hands that description and the container id to
 * the base class, and on every stop it calls removeGroups, so each build is matched by one
 * removal.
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

public class FragmentPageC extends JaFragmentPage {
    private ViewGroup view;
    private int[] containerA;
    private String json;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = (ViewGroup)inflater.inflate(R.layout.layout_vertical,null);
        containerA = new int[]{R.id.ll_vertical};
        json = ReadLocalJson.getJson(getActivity(),"fragmentpageC.json");
       return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getGroups(json,containerA);
    }

    @Override
    public void onStop() {
        super.onStop();
        removeGroups();
    }

    /**
     * Returns a fresh instance with pageCode and keyvalue stored as arguments; the instance it is
     * called on is left as is.
     */
    public Fragment newInstance(String pageCode,String keyvalue) {
        FragmentPageC fragmentPageC = new FragmentPageC();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentPageC.setArguments(bundle);
        return fragmentPageC;
    }
}
