/*
 * Builds group fragments in an activity from a page description in JSON, placing them with the
 * support fragment manager. getGroups parses the string into Pages without checking for an empty
 * one and passes it to ProcessData. That method adds a list or slide group per entry, using the
 * container ids in list. One keyvalue from the caller goes to every group; the fragment version
 * uses each group's own value instead. removeGroups clears every list and slide group in one
 * transaction.
 */
package com.selroren.orienteering.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selroren.orienteering.bean.Groups;
import com.selroren.orienteering.bean.Pages;
import com.selroren.orienteering.groups.ListGroup;
import com.selroren.orienteering.groups.SlideGroup;

public  class JaPage extends FragmentActivity {
    String PageID,PageName,PageStyle;
    protected ListGroup listGroup=new ListGroup();
    protected SlideGroup slideGroup =new SlideGroup();


    public  void getGroups(String number, int[] list,String keyvalue ) {
        Gson mgson=new Gson();
        Pages pages=mgson.fromJson(number,Pages.class);
        pages.getGroups();
        ProcessData(pages,list,keyvalue);

    }

    private  void ProcessData(Pages pages,int[] list,String keyvalue){
        int i=0;
        for (Groups groups:pages.getGroups()){
            String layoutType=groups.getGlayouttype();
            switch (layoutType){
                case "list":
                    // The caller's keyvalue is used here, not groups.getKeyvalue(), so every group
                    // on the page shares it.
                    addGroups(listGroup.newInstance(groups.getGroupCode(),keyvalue,groups.getDataCode()),list[i],"ListGroup");
                    break;
                case "slide":
                    addGroups(slideGroup.newInstance(groups.getGroupCode(),keyvalue,groups.getDataCode()),list[i],"SlideGroup");
                    break;
            }
            // Vertical and Horizontal pages put every group into the same container
            if(!"Vertical".equals(pages.getPlayouttype())&&!"Horizontal".equals(pages.getPlayouttype())){
                i++;
            }
        }
    }


    protected void addGroups(Fragment fragment,int id,String tag){
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // Each call makes its own transaction, so a page with n groups commits n transactions.
        ft.add(id,fragment,tag).commit();

    }

    /**
     * Removes every list and slide group, however many of one type the page holds.
     */
    protected void removeGroups(){
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        for(Fragment part:fm.getFragments()){
            if(part instanceof ListGroup||part instanceof SlideGroup){
                ft.remove(part);
            }
        }

        // The removal still commits after the activity has saved its state, at the risk of losing
        // it if that state is restored.
        ft.commitAllowingStateLoss();
    }

}
