/*
 * Supplies the fragments of the main pager, one per Menu entry, with the page count equal to the
 * list size. getItem builds one cached fragment object per handled position the first time it is
 * asked for. On that first request it reads the entry's pageCode and keyvalue into shared fields.
 * Every request returns the result of newInstance on the cached object.
 */
package com.selroren.orienteering.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selroren.orienteering.bean.Menus;
import com.selroren.orienteering.fragmentpage.FragmentPageA;
import com.selroren.orienteering.fragmentpage.FragmentPageB;
import com.selroren.orienteering.fragmentpage.FragmentPageC;
import com.selroren.orienteering.fragmentpage.FragmentPageD;
import com.selroren.orienteering.fragmentpage.FragmentPageE;

import java.util.List;

/**
 * Main pager; positions 0, 1, 2, 3 and 5 build a fragment, and every other position returns null.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	FragmentPageA fragmentPageA;
	FragmentPageB fragmentPageB;
	FragmentPageC fragmentPageC;
	FragmentPageD fragmentPageD;
	FragmentPageE fragmentPageE;


	/**
	 * Together with pageCode, shared by every switch case and overwritten only when a page is
	 * first created.
	 */
	private String keyvalue;

	/**
	 * Menu entries in pager order; the pager asks only for positions below its size.
	 */
	private List<Menus.Menu> list;

	private String pageCode;

	public MainPagerAdapter(FragmentManager fm, List<Menus.Menu> list) {
		super(fm);
		this.list = list;

	}

	@Override
	public Fragment getItem(int number) {
		// Stays null for any position without a case.
		Fragment fragment = null;
		switch (number) {
			case 0:
				// Because the pager asks only for positions below getCount, list.get(n) here reads
				// an existing entry.
				if (fragmentPageA == null) {
					pageCode = list.get(0).getPageCode();
					keyvalue = list.get(0).getKeyvalue();
					fragmentPageA = new FragmentPageA();
					fragmentPageA.newInstance(pageCode,keyvalue);
				}
				// Runs on every request, first or not, with the pageCode and keyvalue currently
				// held in the fields.
				fragment = fragmentPageA.newInstance(pageCode,keyvalue);
				break;
			case 1:
				if (fragmentPageB == null) {
					pageCode = list.get(1).getPageCode();
					keyvalue = list.get(1).getKeyvalue();
					fragmentPageB = new FragmentPageB();
					fragmentPageB.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageB.newInstance(pageCode,keyvalue);
				break;
			case 2:
				if (fragmentPageC == null) {
					pageCode = list.get(2).getPageCode();
					keyvalue = list.get(2).getKeyvalue();
					fragmentPageC = new FragmentPageC();
					fragmentPageC.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageC.newInstance(pageCode,keyvalue);
				break;
			case 3:
				if (fragmentPageD == null) {
					pageCode = list.get(3).getPageCode();
					keyvalue = list.get(3).getKeyvalue();
					fragmentPageD = new FragmentPageD();
					fragmentPageD.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageD.newInstance(pageCode,keyvalue);
				break;
			case 5:

				if (fragmentPageE == null) {
					pageCode = list.get(5).getPageCode();
					keyvalue = list.get(5).getKeyvalue();
					fragmentPageE = new FragmentPageE();
					fragmentPageE.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageE.newInstance(pageCode,keyvalue);
				break;

		}
		return fragment;
	}

	@Override
	public int getCount() {
		// One page per menu entry, including entries whose position has no case in getItem.
		return list.size();
	}
	
}
