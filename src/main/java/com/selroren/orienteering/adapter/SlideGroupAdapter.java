/*
 * Pager adapter with one slide per item. Each page is a fresh SlideItem view added straight to the
 * container and returned as the page key, so page lookup and removal work on that view. Each image
 * is loaded by Picasso from the item's src1 path.
 */
package com.selroren.orienteering.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.item.SlideItem;

import java.util.ArrayList;

/**
 * One slide per item, each showing the item's src1 image.
 */
public class SlideGroupAdapter extends PagerAdapter {

	private ArrayList<Items> list;
	private Context context;

	public SlideGroupAdapter(ArrayList<Items> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the view itself, so identity is the match
		// test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SlideItem slideItem = new SlideItem(context);
		View view = slideItem.initItem("");
		// Picasso loads asynchronously, and the image may appear after the page is already
		// attached.
		Picasso.with(context).load(list.get(position).getSrc1()).into(slideItem.mIV);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned for this position.
		container.removeView((View) object);
	}
}
