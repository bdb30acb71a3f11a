/*
 * Hosts a two-page message centre, personal and system, in a ViewPager, and keeps the two tab
 * labels coloured to match the visible page. onCreate sets up the window first, then ViewInite
 * finds the views and builds the pager, then ViewOnclik attaches the shared click listener to
 * those views. Page changes can come from swiping, handled by the page listener, or from tapping a
 * tab label, handled by clickListener. Both paths apply the same colour rule: the label of the
 * current page uses R.color.lan and the other uses R.color.black.
 */
package com.obnemex.nantong.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.fragment.MessageFragment;
import com.obnemex.nantong.fragment.MessageXTFragment;
import com.obnemex.nantong.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ThemessageActivity extends FragmentActivity {

	/**
	 * Pager pages in tab order: index 0 is the personal page and index 1 is the system page.
	 */
	private List<Fragment> listfragment;
	private TextView txt_geren, txt_xitong;
	ViewPager viewpager;
	public RelativeLayout rela_banck;
	public TextView txt_banck, txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Tints the status bar with the same R.color.lan colour that marks the selected tab.
		SystemBarTintManager.TopColer(getWindow(), this, R.color.lan);
		// Views must be found before ViewOnclik runs, or the listener setup would dereference null
		// fields.
		ViewInite();
		ViewOnclik();
	}

	private void ViewInite() {
		viewpager = (ViewPager) findViewById(R.id.viewPager);
		listfragment = new ArrayList<Fragment>();
		rela_banck = (RelativeLayout) findViewById(R.id.main_banck);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_title = (TextView) findViewById(R.id.top_title);
		txt_geren = (TextView) findViewById(R.id.txt_geren);
		txt_xitong = (TextView) findViewById(R.id.xitong);
		txt_banck.setText("返回");
		txt_title.setText("消息中心");
		txt_banck.setVisibility(View.VISIBLE);
		txt_title.setVisibility(View.VISIBLE);
		listfragment = new ArrayList<Fragment>();
		// The order of these adds fixes the page indices that onPageSelected and clickListener
		// switch on.
		listfragment.add(new MessageFragment());
		listfragment.add(new MessageXTFragment());
		MyViewpagerAdapter adapter = new MyViewpagerAdapter(getSupportFragmentManager(), listfragment);
		viewpager.setAdapter(adapter);
		// Starts on page 0, which matches a layout where the personal label begins highlighted.
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// For example, swiping to the system page gives arg0 = 1, so the system label
				// turns lan and the personal label turns black.
				switch (arg0) {
				case 0:
					txt_geren.setTextColor(getResources().getColor(R.color.lan));
					txt_xitong.setTextColor(getResources().getColor(R.color.black));
					break;
				case 1:
					txt_geren.setTextColor(getResources().getColor(R.color.black));
					txt_xitong.setTextColor(getResources().getColor(R.color.lan));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void ViewOnclik() {
		rela_banck.setOnClickListener(clickListener);
		txt_geren.setOnClickListener(clickListener);
		txt_xitong.setOnClickListener(clickListener);
	}

	/**
	 * Shared by the back area and both tab labels and told apart by view id, so each view
	 * registered in ViewOnclik needs a case here.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_banck:
				// The back area closes the activity without returning a result.
				finish();
				break;
			case R.id.txt_geren:
				// Each tab click sets the page and recolours the labels directly, using the same
				// colours onPageSelected gives for that index.
				viewpager.setCurrentItem(0);
				txt_geren.setTextColor(getResources().getColor(R.color.lan));
				txt_xitong.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.xitong:
				viewpager.setCurrentItem(1);
				txt_geren.setTextColor(getResources().getColor(R.color.black));
				txt_xitong.setTextColor(getResources().getColor(R.color.lan));
				break;
			}
		}
	};
}
