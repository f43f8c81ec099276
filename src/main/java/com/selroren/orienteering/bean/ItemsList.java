package com.selroren.orienteering.bean;

import java.util.ArrayList;

/**
 * Reply body of the DoData endpoint: the items of one group.
 */
public class ItemsList {
    private ArrayList<Items> items;

    public ArrayList<Items> getItems() {
        return items;
    }
}
