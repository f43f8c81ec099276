package com.selroren.orienteering.bean;

import java.util.ArrayList;

/**
 * Page description parsed from JSON by Gson: its layout type and the groups it shows.
 */
public class Pages {
    private String playouttype;
    private ArrayList<Groups> groups;

    public String getPlayouttype() {
        return playouttype;
    }

    public ArrayList<Groups> getGroups() {
        return groups;
    }
}
