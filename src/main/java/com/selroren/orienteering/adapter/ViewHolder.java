/*
 * Holds the views of one ListGroupAdapter row so a recycled row skips the lookup.
 */
package com.selroren.orienteering.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 项目样式ViewHolder
 */

class ViewHolder {
	LinearLayout layoutItem;
	TextView title1, title2, title3,title4,title5,title6,title7;
	ImageView img;

}
