package com.selroren.orienteering.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the row adapters: holds the rows and the context that builds their views.
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {

	protected List<T> list;
	protected Context context;

	public ListViewBaseAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
