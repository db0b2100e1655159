/*
 * Serves market-tab pages from a list of fragments that the caller supplies. Page order and page
 * count follow that list, and the list is stored without a copy, so the caller's changes show up
 * in later calls.
 */
package com.tordaro.order_milk.adapter;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the market tab, one fragment each.
 */
public class MarketFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MarketFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position must be within the list; a position outside it throws
		// IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
