package com.obnemex.nantong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the list's own fragments: a page is added when shown and removed when dropped, so a
 * new adapter with new fragments on the same pager shows the new ones.
 */
public class MyViewpagerAdapter extends PagerAdapter {
	FragmentManager fm;
	List<Fragment> list;
	FragmentTransaction transaction;

	public MyViewpagerAdapter(FragmentManager fm, List<Fragment> list) {
		this.fm = fm;
		this.list = list;
	}

	public Fragment getItem(int i) {
		return list.get(i);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (!fragment.isAdded()) {
			if (transaction == null) {
				transaction = fm.beginTransaction();
			}
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		transaction.remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
