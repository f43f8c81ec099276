/*
 * Builds a fragment's child group fragments from a page description in JSON. getGroups parses the
 * string with Gson into Pages, and ProcessData walks its groups. For each group it picks a list or
 * slide fragment by the group's layout type, gets it from newInstance on the matching field, and
 * places it in a container id taken from the given array. addGroups commits one transaction per
 * fragment on the child fragment manager, and removeGroups takes out every list and slide group in
 * a single transaction.
 */
package com.selroren.orienteering.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Groups;
import com.selroren.orienteering.bean.Pages;
import com.selroren.orienteering.groups.ListGroup;
import com.selroren.orienteering.groups.SlideGroup;

public  abstract class JaFragmentPage extends Fragment{
    String PageID,PageName,PageStyle;
    protected ListGroup listGroup=new ListGroup();
    protected SlideGroup slideGroup =new SlideGroup();

    public  void getGroups(String number, int[] list ) {
        Gson mgson=new Gson();
        // An empty string adds no groups at all.
        if (!"".equals(number)){
            Pages pages=mgson.fromJson(number,Pages.class);
            ProcessData(getActivity(),pages,list);
        }

    }

    private  void ProcessData(Context context, Pages pages,int[] list){
        int i=0;
        for (Groups groups:pages.getGroups()){
            String layoutType=groups.getGlayouttype();
            // Only "list" and "slide" add a fragment; any other type is skipped, yet the container
            // index below still moves on.
            switch (layoutType){
                case "list":
                    addGroups(listGroup.newInstance(groups.getGroupCode(),groups.getKeyvalue(),groups.getDataCode()),list[i],"ListGroup");
                    break;
                case "slide":
                    addGroups(slideGroup.newInstance(groups.getGroupCode(),groups.getKeyvalue(),groups.getDataCode()),list[i],"SlideGroup");
                    break;
            }
            // Vertical and Horizontal pages put every group into the same container
            if(!"Vertical".equals(pages.getPlayouttype())&&!"Horizontal".equals(pages.getPlayouttype())){
                i++;
            }
        }
    }


    protected void addGroups(Fragment fragment,int id,String tag){
        FragmentManager fm=getChildFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // Every fragment of one type gets the same tag, so several list groups all carry
        // "ListGroup".
        ft.add(id,fragment,tag).commit();

    }

    /**
     * Removes every list and slide group, however many of one type the page holds.
     */
    protected void removeGroups(){
        FragmentManager fm=getChildFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        for(Fragment part:fm.getFragments()){
            // A null entry fails both instanceof tests and is left alone.
            if(part instanceof ListGroup||part instanceof SlideGroup){
                ft.remove(part);
            }
        }

        // The removal still commits after the fragment's state has been saved, but it may be lost
        // if that state is later restored.
        ft.commitAllowingStateLoss();
    }


}
