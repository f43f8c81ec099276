/*
 * Abstract base for group fragments: holds a root FrameLayout and requires subclasses to parse
 * JSON data, fill items from a string map, and build a configured fragment from group, key and
 * data codes.
 */
package com.selroren.orienteering.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.selroren.orienteering.interf.IfGroup;

import java.util.Map;

public  abstract  class JaGroup<T>extends Fragment implements IfGroup{
    public FrameLayout layoutGroupRoot;


    public abstract void processJson(Context context, String data);

    public  abstract void getItems(Map<String,String> map);

    @Override
    public abstract  Fragment newInstance(String GroupCode, String KeyValue, String DataCode);


}
