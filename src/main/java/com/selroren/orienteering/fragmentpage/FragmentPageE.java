/*
 * Placeholder page that builds a blue LinearLayout in code instead of inflating a layout, and logs
 * its keyvalue argument. It reads its arguments directly, so it must be created through
 * newInstance or given arguments some other way.
 */
package com.selroren.orienteering.fragmentpage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroren.orienteering.base.JaFragmentPage;

public class FragmentPageE extends JaFragmentPage {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setBackgroundColor(Color.BLUE);
        getArguments().getString("pageCode");
        String keyValue = getArguments().getString("keyvalue");
        Log.e("____",keyValue);
        return view;
    }

    /**
     * Returns a new instance whose arguments hold pageCode and keyvalue, which onCreateView
     * depends on.
     */
    public Fragment newInstance(String pageCode,String keyvalue) {
        FragmentPageE fragmentPageE = new FragmentPageE();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentPageE.setArguments(bundle);
        return fragmentPageE;
    }
}
