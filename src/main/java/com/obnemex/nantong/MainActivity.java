/*
 * Hosts four fragments in a ViewPager and keeps a row of four text tabs in sync with the selected
 * page. A tab tap goes through onClick, which calls Modify to restyle every tab and then moves the
 * pager. Setup in InteView creates the shared Volley queue and sends one request through it.
 * Back-key handling uses a static flag and a Timer: a second back press within two seconds resets
 * a set of MySharedPreference values to -1 and ends the process. onDestroy resets the same values.
 */
package com.obnemex.nantong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.fragment.MyCaiQiuFregment;
import com.obnemex.nantong.fragment.MyFuLiFregment;
import com.obnemex.nantong.fragment.MyHomeFregment;
import com.obnemex.nantong.fragment.MyQiuMiFregment;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SystemBarTintManager;
import com.obnemex.nantong.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	ViewPager viewpager;
	/**
	 * Page order is index 0 to 3; onClick relies on this order to map each tab to its page.
	 */
	List<Fragment> listfragment;
	TextView txttitle;
	TextView min_zuye, min_qiumi, min_caiqiu, min_fuli;
	ImageView imgbank;
	LinearLayout linearlayout;
	/**
	 * Created in InteView before getDatatop runs, since getDatatop adds its request to this queue.
	 */
	RequestQueue mQueue;

	/**
	 * Static, so the armed state belongs to the class rather than to one instance; it is true only
	 * from the first back press until the timer task clears it.
	 */
	private static Boolean isExit = false;
	/**
	 * Runs the reset task on the Timer's own background thread, not on the main thread.
	 */
	Timer tExit = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Tints the system bar with R.color.lan, the same colour used for the selected tab.
		SystemBarTintManager.TopColer(getWindow(), this, R.color.lan);
		InteView();
	}

	@SuppressLint("ResourceAsColor")
	public void InteView() {
		mQueue = Volley.newRequestQueue(this);
		viewpager = (ViewPager) findViewById(R.id.viewPager);

		listfragment = new ArrayList<Fragment>();
		listfragment.add(new MyHomeFregment());
		listfragment.add(new MyQiuMiFregment());
		listfragment.add(new MyCaiQiuFregment());
		listfragment.add(new MyFuLiFregment());
		MyViewpagerAdapter pageraAdapter = new MyViewpagerAdapter(
				getSupportFragmentManager(), listfragment);
		viewpager.setAdapter(pageraAdapter);
		// Page 0 is shown first, so the min_zuye tab is given the lan colour below to match it.
		viewpager.setCurrentItem(0);

		min_zuye = (TextView) findViewById(R.id.min_zuye);
		min_qiumi = (TextView) findViewById(R.id.min_qiumi);
		min_caiqiu = (TextView) findViewById(R.id.min_caiqiu);
		min_fuli = (TextView) findViewById(R.id.min_fuli);
		// Only text colours are set here, so the tab icons stay as the layout defines them until
		// the first Modify call.
		min_zuye.setTextColor(getResources().getColor(R.color.lan));
		min_qiumi.setTextColor(getResources().getColor(R.color.black));
		min_caiqiu.setTextColor(getResources().getColor(R.color.black));
		min_fuli.setTextColor(getResources().getColor(R.color.black));
		min_zuye.setOnClickListener(this);
		min_qiumi.setOnClickListener(this);
		min_caiqiu.setOnClickListener(this);
		min_fuli.setOnClickListener(this);

		getDatatop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.min_zuye:
			Log.i("INFO", "DIANIAN");
			// Modify numbers tabs from 1 while the pager counts from 0, so tab n shows page n-1.
			// For example, min_caiqiu calls Modify(3) and shows page 2.
			Modify(1);
			viewpager.setCurrentItem(0);
			break;
		case R.id.min_qiumi:
			Modify(2);
			viewpager.setCurrentItem(1);
			break;
		case R.id.min_caiqiu:
			Modify(3);
			viewpager.setCurrentItem(2);
			break;
		case R.id.min_fuli:
			Modify(4);
			viewpager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	private void getDatatop() {
		// GETs UrlUtil.HuanYin through the shared queue; Volley calls the listeners on the main
		// thread.
		StringRequest stringRequest = new StringRequest(
				UrlUtil.HuanYin,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject oj = new JSONObject(s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * Resets all four tabs to black text and their plain icons, then highlights only the tab
	 * numbered cont (1 to 4) with lan text and its "1" icon variant. For example, Modify(2) leaves
	 * three tabs plain and gives min_qiumi lan text and R.drawable.minmi1. Any other value leaves
	 * every tab plain.
	 */
	public void Modify(int cont) {
		min_zuye.setTextColor(getResources().getColor(R.color.black));
		min_qiumi.setTextColor(getResources().getColor(R.color.black));
		min_caiqiu.setTextColor(getResources().getColor(R.color.black));
		min_fuli.setTextColor(getResources().getColor(R.color.black));
		// The drawable goes in the top slot, so each icon sits above its tab label.
		min_zuye.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.minhome), null, null);
		min_qiumi.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.minmi), null, null);
		min_caiqiu.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.mincai), null, null);
		min_fuli.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.minfuli), null, null);

		switch (cont) {
		case 1:
			min_zuye.setTextColor(getResources().getColor(R.color.lan));
			min_zuye.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.minhome1), null, null);
			break;
		case 2:
			min_qiumi.setTextColor(getResources().getColor(R.color.lan));
			min_qiumi.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.minmi1), null, null);
			break;
		case 3:
			min_caiqiu.setTextColor(getResources().getColor(R.color.lan));
			min_caiqiu.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.mincai1), null, null);
			break;
		case 4:
			min_fuli.setTextColor(getResources().getColor(R.color.lan));
			min_fuli.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.minfuli1), null, null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: set the flag, show the toast, and schedule a reset in 2000 ms. A second
			// press before then takes the else branch.
			if (isExit == false) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				// The same resets as in onDestroy, done before System.exit(0) because ending the
				// process here need not pass through onDestroy.
				MySharedPreference.CreateSeCheng(this, -1);
				MySharedPreference.CreateSeshou(this, -1);
				MySharedPreference.CreateJiFen(this, -1);
				MySharedPreference.CreateZhanDui(this, -1);
				MySharedPreference.HotShuaxinCreate(this, -1);
				MySharedPreference.CaiqiuCreate(this, -1);
				MySharedPreference.FuliCreate(this, -1);
				MySharedPreference.QiuMiCreate(this, -1);
				MySharedPreference.ImageCreate(this, -1);
				MySharedPreference.VoideCreate(this, -1);
				MySharedPreference.BanbenCreate(this, -1);
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets each of these stored values back to -1 whenever this activity is destroyed.
		MySharedPreference.CreateSeCheng(this, -1);
		MySharedPreference.CreateSeshou(this, -1);
		MySharedPreference.CreateJiFen(this, -1);
		MySharedPreference.CreateZhanDui(this, -1);
		MySharedPreference.HotShuaxinCreate(this, -1);
		MySharedPreference.CaiqiuCreate(this, -1);
		MySharedPreference.FuliCreate(this, -1);
		MySharedPreference.QiuMiCreate(this, -1);
		MySharedPreference.ImageCreate(this, -1);
		MySharedPreference.VoideCreate(this, -1);
		MySharedPreference.BanbenCreate(this, -1);
	}
}
