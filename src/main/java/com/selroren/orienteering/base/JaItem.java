/*
 * Abstract base for a list item: public slots for a root LinearLayout, seven text views and one
 * image, with initItem building the item's View from a string.
 */
package com.selroren.orienteering.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroren.orienteering.interf.IfItem;

public abstract class JaItem implements IfItem {
    public LinearLayout layoutRoot;
    public TextView title1,title2,title3,title4,title5,title6,title7;
    public ImageView img;


    @Override
    public abstract View initItem(String item);
}
