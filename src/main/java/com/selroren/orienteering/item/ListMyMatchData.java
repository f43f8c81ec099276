/*
 * Builds a row for the user's match list from item_listmymatchdata, taking the picture, a title
 * and the root layout from it.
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

public class ListMyMatchData extends JaItem {

    private Context context;

    public ListMyMatchData(Context context) {
        this.context = context;
    }


    @Override
    public View initItem(String str) {
        View rootView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_listmymatchdata, null);


        img = (ImageView) rootView.findViewById(R.id.iv_pic_mymatch);
        title1 = (TextView) rootView.findViewById(R.id.tv_mymatch_title);

        // The six remaining title fields get detached TextViews, so code reaching them through
        // JaItem finds non-null views that are never displayed.
        title2 = new TextView(context);
        title3 = new TextView(context);
        title4 = new TextView(context);
        title5 = new TextView(context);
        title6 = new TextView(context);
        title7 = new TextView(context);

        // findViewById returns null if this id is absent from the inflated layout.
        layoutRoot = (LinearLayout) rootView.findViewById(R.id.ll_mymatch_root);

        return rootView;
    }
}
