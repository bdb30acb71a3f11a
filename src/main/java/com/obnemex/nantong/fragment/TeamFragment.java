/*
 * Hosts two team tabs in a CustomViewPager that always holds exactly one child fragment. Tapping a
 * tab label swaps in a new adapter containing either TeamYiXianFragmet or TeamClubFragment and
 * recolours the labels.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.custom.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends Fragment{
	View v;
	CustomViewPager viewpager;
	MyViewpagerAdapter pageraAdapter;
	List<Fragment> listfragment;
	int page=1;
	TextView txt_yixian,txt_julebu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_zhandui, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v=getView();
		ViewInte();
	}
	@Override
	public void onResume() {
		super.onResume();
		// ViewInte runs again on each resume, so the pager is rebuilt with the TeamYiXianFragmet
		// page and any tab chosen earlier is replaced.
		ViewInte();
	}
	private void ViewInte() {
		viewpager=(CustomViewPager)v.findViewById(R.id.viewPager);
		txt_yixian=(TextView)v.findViewById(R.id.txt_yixian);
		txt_julebu=(TextView)v.findViewById(R.id.txt_julebu);
		txt_yixian.setOnClickListener(clickListener);
		txt_julebu.setOnClickListener(clickListener);
		
		listfragment=new ArrayList<Fragment>();
		listfragment.add(new TeamYiXianFragmet());
		// The child fragment manager is used because the pager's fragments are nested inside this
		// fragment.
		pageraAdapter=new MyViewpagerAdapter(getChildFragmentManager(), listfragment);
		viewpager.setAdapter(pageraAdapter);
	}
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A fresh one-element list and adapter are built on every tap, so the pager never has
			// a second page to swipe to.
			listfragment=new ArrayList<Fragment>();
			switch (v.getId()) {
		
			case R.id.txt_yixian:
				listfragment.add(new TeamYiXianFragmet());
				Showtextcolor(1);
				break;
			case R.id.txt_julebu:
				listfragment.add(new TeamClubFragment());
				Showtextcolor(0);
				break;
			default:
				break;
			}
			pageraAdapter=new MyViewpagerAdapter(getChildFragmentManager(), listfragment);
			viewpager.setAdapter(pageraAdapter);
		}
	};
	
	/**
	 * Index 0 highlights the club label in R.color.lan and turns the other black, index 1 does the
	 * reverse, and any other value changes nothing.
	 */
	public void Showtextcolor(int index){
		switch (index) {
		case 0:
			txt_yixian.setTextColor(getResources().getColor(R.color.black));
			txt_julebu.setTextColor(getResources().getColor(R.color.lan));
			break;
		case 1:
			txt_yixian.setTextColor(getResources().getColor(R.color.lan));
			txt_julebu.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	} 
}
