/*
 * Builds a match list row from item_listmatchdata. Its image, two text views and root layout are
 * bound into fields inherited from JaItem. The remaining title fields get detached TextViews, so
 * all seven titles are non-null once initItem returns.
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

public class ListMatchData extends JaItem {
    private Context context;

    public ListMatchData(Context context) {
        this.context = context;
    }


    @Override
    public View initItem(String str) {
        // Inflating with a null root returns an unparented view, so the layout_* attributes on the
        // layout's root are not applied here.
        View rootView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_listmatchdata, null);
        img = (ImageView) rootView.findViewById(R.id.iv_match_img);
        title1 = (TextView) rootView.findViewById(R.id.tv_match_title1);
        title4 = (TextView) rootView.findViewById(R.id.tv_match_title4);

        title3 = new TextView(context);
        title2 = new TextView(context);
        title5 = new TextView(context);
        title6 = new TextView(context);
        title7 = new TextView(context);

        layoutRoot = (LinearLayout) rootView.findViewById(R.id.ll_match_root);

        return rootView;
    }
}
