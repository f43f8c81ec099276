/*
 * Holds the three titles and root of one task row.
 */
package com.selroren.orienteering.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 项目样式ViewHolder
 */

class ViewHolder_processing {
	LinearLayout layoutRoot;
	
	TextView tv_title1, tv_title2, tv_title3;

}
