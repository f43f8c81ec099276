/*
 * Builds a diploma row for the user's matches from item_matchdiploma_mymatch. Only title1 and
 * layoutRoot come from the layout. img and the other six titles are created as detached views, so
 * every inherited field is set.
 */
package com.selroren.orienteering.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroren.orienteering.R;
import com.selroren.orienteering.base.JaItem;

public class ListMatchDiploma_MyMatchData extends JaItem {

    private Context context;

    public ListMatchDiploma_MyMatchData(Context context) {
        this.context = context;
    }


    @Override
    public View initItem(String str) {
        View rootView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_matchdiploma_mymatch, null);


        // img is not looked up in the layout. This ImageView is never attached to rootView, so
        // setting an image on it changes nothing visible.
        img = new ImageView(context);
        title1 = (TextView) rootView.findViewById(R.id.tv_matchdiploma_title);

        title4 = new TextView(context);
        title3 = new TextView(context);
        title2 = new TextView(context);
        title5 = new TextView(context);
        title6 = new TextView(context);
        title7 = new TextView(context);

        layoutRoot = (LinearLayout) rootView.findViewById(R.id.ll_matchdiploma);

        return rootView;
    }
}
