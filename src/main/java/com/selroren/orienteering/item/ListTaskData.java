/*
 * Builds a task info row from item_taskinfodata. The state, content and title text views go to
 * title1, title2 and title3, and the root layout goes to layoutRoot.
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

public class ListTaskData extends JaItem {
    private Context context;

    public ListTaskData(Context context) {
        this.context = context;
    }


    @Override
    public View initItem(String str) {
        View rootView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_taskinfodata, null);

        title1 = (TextView) rootView.findViewById(R.id.tv_taskinfo_state);
        title2 = (TextView) rootView.findViewById(R.id.tv_taskinfo_content);
        title3 = (TextView) rootView.findViewById(R.id.tv_taskinfo_title);

        // title4 to title7, and img (set last), are detached views created only so every inherited
        // field holds a view. Nothing written to them is shown.
        title4 = new TextView(context);
        title5 = new TextView(context);
        title6 = new TextView(context);
        title7 = new TextView(context);

        layoutRoot = (LinearLayout) rootView.findViewById(R.id.ll_item_taskinfo);
        img = new ImageView(context);

        return rootView;
    }
}
