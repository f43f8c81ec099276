/*
 * Produces one full-size ImageView as the slide's view and keeps it in the public mIV, so callers
 * can load an image into it after initItem.
 */
package com.selroren.orienteering.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selroren.orienteering.base.JaItem;

public class SlideItem extends JaItem {
    private Context context;
    public ImageView mIV;

    public SlideItem(Context context) {
        this.context = context;
    }

    @Override
    public View initItem(String str) {
        ViewGroup.LayoutParams vgp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);

        mIV = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds, ignoring aspect ratio. The blue
        // background shows wherever no opaque image covers it.
        mIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mIV.setBackgroundColor(Color.BLUE);

        mIV.setLayoutParams(vgp);
        return mIV;
    }
}
