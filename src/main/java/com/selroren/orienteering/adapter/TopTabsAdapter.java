/*
 * Supplies the top-tab pages, one per Menu entry, with titles taken from each entry's name.
 * getItem builds one cached fragment per position 0 to 4 the first time it is asked for. At that
 * point it copies the entry's pageCode and keyvalue into fields shared by all positions. Every
 * request returns newInstance on the cached object with the values currently held.
 */
package com.selroren.orienteering.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selroren.orienteering.bean.Menus;
import com.selroren.orienteering.fragmentpage.FragmentPageX_A;
import com.selroren.orienteering.fragmentpage.FragmentPageX_B;
import com.selroren.orienteering.fragmentpage.FragmentPageX_C;
import com.selroren.orienteering.fragmentpage.FragmentPageX_D;
import com.selroren.orienteering.fragmentpage.FragmentPageX_E;

import java.util.List;

public class TopTabsAdapter extends FragmentPagerAdapter {

	private FragmentPageX_A fragmentPageX_a;
	private FragmentPageX_B fragmentPageX_b;
	private FragmentPageX_C fragmentPageX_c;
	private FragmentPageX_D fragmentPageX_d;
	private FragmentPageX_E fragmentPageX_e;

	private String keyvalue;

	/**
	 * Tab entries in order; their index equals the pager position.
	 */
	private List<Menus.Menu> list_entity_bms_toptab;

	private String pageCode;

	private String topTabPage;

	public TopTabsAdapter(FragmentManager fragmentManager, List<Menus.Menu> list_entity_bms_toptab) {
		super(fragmentManager);
		this.list_entity_bms_toptab = list_entity_bms_toptab;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The tab strip reads the label of each tab from the menu entry at the same index.
		return list_entity_bms_toptab.get(position).getMemuName();
	}

	@Override
	public int getCount() {
		// Count comes from the list, so entries beyond the fifth give pages for which getItem
		// returns null.
		return list_entity_bms_toptab.size();
	}

	@Override
	public Fragment getItem(int number) {
		// Any position above 4 has no case and gets null.
		Fragment fragment = null;
		switch (number) {
			case 0:
				// The entry is read only on first creation; the pager asks only for positions
				// below getCount, so get(0) to get(4) stay in range.
				if (fragmentPageX_a == null) {
					pageCode = list_entity_bms_toptab.get(0).getPageCode();
					keyvalue = list_entity_bms_toptab.get(0).getKeyvalue();
					fragmentPageX_a = new FragmentPageX_A();
					fragmentPageX_a.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageX_a.newInstance(pageCode,keyvalue);
				break;
			case 1:
				if (fragmentPageX_b == null) {

					pageCode = list_entity_bms_toptab.get(1).getPageCode();
					keyvalue = list_entity_bms_toptab.get(1).getKeyvalue();
					fragmentPageX_b = new FragmentPageX_B();
					fragmentPageX_b.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageX_b.newInstance(pageCode,keyvalue);
				break;
			case 2:

				if (fragmentPageX_c == null) {
					pageCode = list_entity_bms_toptab.get(2).getPageCode();
					keyvalue = list_entity_bms_toptab.get(2).getKeyvalue();
					fragmentPageX_c = new FragmentPageX_C();
					fragmentPageX_c.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageX_c.newInstance(pageCode,keyvalue);
				break;
			case 3:
				if (fragmentPageX_d == null) {
					pageCode = list_entity_bms_toptab.get(3).getPageCode();
					keyvalue = list_entity_bms_toptab.get(3).getKeyvalue();
					fragmentPageX_d = new FragmentPageX_D();
					fragmentPageX_d.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageX_d.newInstance(pageCode,keyvalue);
				break;
			case 4:

				// Fifth tab; handled like the other four cases.
				if (fragmentPageX_e == null) {
					pageCode = list_entity_bms_toptab.get(4).getPageCode();
					keyvalue = list_entity_bms_toptab.get(4).getKeyvalue();
					fragmentPageX_e = new FragmentPageX_E();
					fragmentPageX_e.newInstance(pageCode,keyvalue);
				}
				fragment = fragmentPageX_e.newInstance(pageCode,keyvalue);
				break;

		}
		return fragment;
	}
	
}
