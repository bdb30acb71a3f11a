/*
 * Shows a paged news list with an auto-rotating slide header above it. inite asks for list page 1
 * with code 1 and for the slides with code 2; on the first run while connected it fetches from the
 * network, otherwise it reads each reply from the Volley disk cache. Both replies reach handler,
 * which either sets a HotMainAdapter or calls MyViewPager. MyViewPager builds one
 * HuanDengImgFragment per slide, adds the pager to the list as a header and starts a 5 second
 * timer that advances the slides, while ShowItem redraws the dot row. onRefresh and onLoadMore
 * cancel the timer and remove the header before requesting again, and the page field decides how
 * item clicks map rows to items.
 */
package com.obnemex.nantong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.HotItemHtml;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.HotMainAdapter;
import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.entity.HotMainUtil;
import com.obnemex.nantong.entity.HotTitleUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.listshuaxin.Tools;
import com.obnemex.nantong.listshuaxin.XListView;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotFregment extends Fragment implements XListView.IXListViewListener {
	private XListView menulist_xlistview;
	View v;
	ImageLoader imageLoader;
	ViewPager pager;
	/**
	 * Holds the most recently parsed list page. Item clicks index into it, so it must be the same
	 * data the adapter shows.
	 */
	private HotMainUtil hotMinUtil;
	String myurl2;
	RequestQueue mQueue;
	/**
	 * Only the newest timer is kept here, because each onFinish replaces it with a new one.
	 */
	private CountDownTimer timer;
	LinearLayout layout;
	/**
	 * Page number starting at 1 that is sent in the list URL. onRefresh resets it to 1 and
	 * onLoadMore raises it by one.
	 */
	private int page = 1;
	/**
	 * Root of the fragment layout. v holds the slide header instead.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_main_hot, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = getView();
		inite();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every reply of either kind, closing both the refresh and the load-more
			// indicators.
			onLoad();
			Gson gson = new Gson();
			if (!msg.obj.toString().equals(null)) {

				// The code tells which request answered, 1 for a list page and 2 for the slides,
				// matching the codes given to HuanCunUtil.getData.
				switch (msg.what) {
				case 1:
					try {
						hotMinUtil = gson.fromJson(msg.obj.toString(),
								HotMainUtil.class);
						HotMainAdapter adapter = new HotMainAdapter(
								getActivity(), hotMinUtil, imageLoader);
						menulist_xlistview.setAdapter(adapter);
						// Once a list page has parsed, both checks in inite see this flag, so the
						// list and the slides are read from the cache on later opens.
						MySharedPreference.HotShuaxinCreate(getActivity(), 1);
					} catch (Exception e) {
					}
					break;
				case 2:
					try {
						HotTitleUtil hotTitleUtil = gson.fromJson(
								msg.obj.toString(), HotTitleUtil.class);
						MyViewPager(hotTitleUtil);

					} catch (Exception e) {
					}
					break;
				}

			}

		};
	};

	public void inite() {
		mQueue = Volley.newRequestQueue(getActivity());
		imageLoader = ImageLoader.getInstance();

		menulist_xlistview = (XListView) view
				.findViewById(R.id.listView_tuijianlist);
		// A placeholder header is inflated so v is not null before the slides arrive, since
		// onRefresh uses v right away.
		v = getActivity().getLayoutInflater().inflate(R.layout.viewpager, null);
		menulist_xlistview.setPullLoadEnable(true);
		menulist_xlistview.setXListViewListener(this);
		mQueue = Volley.newRequestQueue(getActivity());
		String myurl = UrlUtil.HEADURL + "/api/web/nodes?category_id=5&per-page=15&order[create_time]=desc&searches[status]=1&page="
				+ page;

		// Goes to the network only while connected and while the HotShuaxin flag is still -1,
		// meaning no list page has parsed yet.
		if (WangLuoUtil.isNetworkConnected(getActivity()) && MySharedPreference.GetHotShuaxin(getActivity())==-1) {
			try {
				HuanCunUtil.getData(myurl, 1, handler, mQueue);
			} catch (Exception e) {
			}

		} else {

			Gson gson = new Gson();
			try {
				if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)) {
					String mm = new String(mQueue.getCache().get(myurl).data);

					hotMinUtil = gson.fromJson(mm, HotMainUtil.class);

					HotMainAdapter adapter = new HotMainAdapter(getActivity(),
							hotMinUtil, imageLoader);
					menulist_xlistview.setAdapter(adapter);

				}
			} catch (Exception e) {
			}

		}

		myurl2 = UrlUtil.HEADURL + "/api/web/v1/slides?searches[category_id]=3";
		// The slides are checked against the same list flag, so they too come from the network
		// only until the list has loaded once.
		if (WangLuoUtil.isNetworkConnected(getActivity()) && MySharedPreference.GetHotShuaxin(getActivity())==-1) {
			HuanCunUtil.getData(myurl2, 2, handler, mQueue);

		} else {

			Gson gson = new Gson();
			try {
				if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl2)) {
					String mm = new String(mQueue.getCache().get(myurl2).data);
					HotTitleUtil hotTitleUtil;

					hotTitleUtil = gson.fromJson(mm, HotTitleUtil.class);

					MyViewPager(hotTitleUtil);

				}
			} catch (Exception e) {
			}

		}
		menulist_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (WangLuoUtil.isNetworkConnected(getActivity())) {
					Intent intent = new Intent(getActivity(),
							HotItemHtml.class);

					// On the first page the slide header, once slides have come, occupies an extra row
					if (page == 1) {
						intent.putExtra("myurl", hotMinUtil.getItems()
								.get(arg2 - menulist_xlistview.getHeaderViewsCount()).get_links().getSelf().getHref());
					} else {
						// On later pages a fixed offset of 1 is subtracted, because onLoadMore has
						// removed the slide header; for example, row 3 maps to item 2.
						intent.putExtra("myurl", hotMinUtil.getItems()
								.get(arg2 - 1).get_links().getSelf().getHref());
					}
					intent.putExtra("mytitle", "详情");
					intent.putExtra("bankname", "主页");
					intent.putExtra("biaoji", 10001);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "足球队长说要联网哟！", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

	}

	/**
	 * Rebuilds the dot row inside the current header v, one ImageView per slide, with the dot at
	 * index item drawn as yuan and the others as yuandianhui. For example, item 2 of 4 slides
	 * highlights the third dot. It must run after v points at the header that holds
	 * mylinearlayout.
	 */
	public void ShowItem(int item, HotTitleUtil hotTitleUtil) {
		layout = (LinearLayout) v.findViewById(R.id.mylinearlayout);
		layout.removeAllViews();
		for (int i = 0; i < hotTitleUtil.getItems().size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 0, 5, 0);
			if (i == item) {
				imageView.setImageResource(R.drawable.yuan);
			} else {
				imageView.setImageResource(R.drawable.yuandianhui);
			}
			layout.addView(imageView);
		}
	}

	/**
	 * Index of the slide now shown. It is shared by the page listener and the timer so that
	 * auto-advance continues from a page the user chose.
	 */
	int mycont = 0;

	public void MyViewPager(final HotTitleUtil hotTitleUtil) {
		/* 现获得要显示viewpgaer的布局 */
		v = getActivity().getLayoutInflater().inflate(R.layout.viewpager, null);
		// A new header is inflated on every call, so the pager and the dots belong to the view
		// that is added to the list below.
		pager = (ViewPager) v.findViewById(R.id.viewPager);
		Gson gson = new Gson();
		List<Fragment> fragments = new ArrayList<Fragment>();
		HuanDengImgFragment dengImgFragment;
		for (int i = 0; i < hotTitleUtil.getItems().size(); i++) {
			// Each slide's thumb text is wrapped in an object so Gson can parse it into ZIBOimgXU.
			// Only the file of the first entry, joined to HEADURL, becomes the image.
			ZIBOimgXU oimgXU = gson.fromJson("{'thumb':"
					+ hotTitleUtil.getItems().get(i).getThumb() + "}",
					ZIBOimgXU.class);
			dengImgFragment = new HuanDengImgFragment(
					UrlUtil.HEADURL
							+ oimgXU.getThumb().get(0).getFile(),
					hotTitleUtil.getItems().get(i).get_links().getSelf()
							.getHref());
			fragments.add(dengImgFragment);
		}
		// The first dot is highlighted before any page has been selected.
		ShowItem(0, hotTitleUtil);
		MyViewpagerAdapter adapter = new MyViewpagerAdapter(
				getChildFragmentManager(), fragments);
		pager.setAdapter(adapter);
		pager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				timer.cancel();
			}
		});

		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				try {
					ShowItem(arg0, hotTitleUtil);
					// Any page change, by hand or by the timer, cancels the running timer, copies
					// the current page into mycont and starts a fresh 5 seconds, so every slide
					// stays up for a full interval.
					timer.cancel();
					mycont = pager.getCurrentItem();
					startCountDownTime(5, hotTitleUtil.getItems().size());
				} catch (Exception e) {
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};

		pager.setOnPageChangeListener(listener);

		// The header is added only after it is fully built. onRefresh and onLoadMore later remove
		// it through this same v reference.
		menulist_xlistview.addHeaderView(v);
		startCountDownTime(5, hotTitleUtil.getItems().size());
	}

	@Override
	public void onRefresh() {
		v.setVisibility(View.VISIBLE);// 设置隐藏或显示
		// Refetches page 1 and the slides. MyViewPager adds the slide header again, so the
		// header on the list and its timer go first.
		try {
			if (WangLuoUtil.isNetworkConnected(getActivity())) {
				page = 1;
				if (timer != null) timer.cancel();
				// The old slide header comes off here, and the code 2 reply then adds a new one
				// through MyViewPager.
				menulist_xlistview.removeHeaderView(v);
				String myurl = UrlUtil.HEADURL + "/api/web/nodes?category_id=5&per-page=15&order[create_time]=desc&searches[status]=1&page="
						+ page;
				HuanCunUtil.getData(myurl, 1, handler, mQueue);
				HuanCunUtil.getData(myurl2, 2, handler, mQueue);
			} else {
				// Offline nothing is requested, so the indicators are closed directly.
				onLoad();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLoadMore() {
		try {
			if (WangLuoUtil.isNetworkConnected(getActivity())) {
				if (timer != null) timer.cancel();
				// After a load-more the slide header is not added back, so on page 2 and later the
				// list has no slide row.
				menulist_xlistview.removeHeaderView(v);// 移除头部
				// The page number rises before the request and is not lowered if that request
				// fails.
				page++;
				String myurl = UrlUtil.HEADURL + "/api/web/nodes?category_id=5&per-page=15&order[create_time]=desc&searches[status]=1&page="
						+ page;
				HuanCunUtil.getData(myurl, 1, handler, mQueue);
			} else {
				onLoad();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The slides go with the view; inite starts a new timer for the next one.
		if (timer != null) timer.cancel();
	}

	/**
	 * Ends both pull indicators and stamps the refresh time, whether or not data arrived.
	 */
	private void onLoad() {
		menulist_xlistview.stopRefresh();
		menulist_xlistview.stopLoadMore();
		menulist_xlistview.setRefreshTime(Tools.getTimes());

	}

	/**
	 * Fires once after time seconds, e.g. 5 gives 5000 ms. onFinish shows the next slide,
	 * wrapping to 0 after the last of cont, then starts a fresh timer.
	 */
	private void startCountDownTime(long time, final int cont) {
		timer = new CountDownTimer(time * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				try {
					// With cont 3: at mycont 1, 3 > 2 holds and mycont becomes 2; at mycont 2, 3 >
					// 3 fails, so it wraps to 0.
					if (cont > mycont + 1) {
						mycont++;
						pager.setCurrentItem(mycont);
					} else {
						mycont = 0;
						pager.setCurrentItem(mycont);

					}
					// After restarting, the timer field points at the new timer, so later calls to
					// cancel stop the timer that is actually running.
					timer.cancel();
					startCountDownTime(5, cont);// 通过递归重启倒计时
				} catch (Exception e) {
				}

			}
		};
		timer.start();
	}

}
