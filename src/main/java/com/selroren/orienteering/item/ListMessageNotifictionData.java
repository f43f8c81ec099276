/*
 * Builds a message notification row from item_listmessagenotifictiondata, binding three text views
 * and the root layout into JaItem's fields.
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

public class ListMessageNotifictionData extends JaItem {
    private Context context;

    public ListMessageNotifictionData(Context context) {
        this.context = context;
    }


    @Override
    public View initItem(String str) {
        // The null root means rootView comes back unparented, without the layout_* attributes of
        // its root applied.
        View rootView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_listmessagenotifictiondata, null);
        // img and title4 to title7 are created detached from rootView. All inherited view fields
        // are therefore non-null, but changes to these ones never appear on screen.
        img = new ImageView(context);
        title1 = (TextView) rootView.findViewById(R.id.tv_messagenotifiction_title1);
        title2 = (TextView) rootView.findViewById(R.id.tv_messagenotifiction_title2);
        title3 = (TextView) rootView.findViewById(R.id.tv_messagenotifiction_title3);


        title4 = new TextView(context);
        title5 = new TextView(context);
        title6 = new TextView(context);
        title7 = new TextView(context);

        layoutRoot = (LinearLayout) rootView.findViewById(R.id.ll_messagenotifiction_root);

        return rootView;
    }
}
