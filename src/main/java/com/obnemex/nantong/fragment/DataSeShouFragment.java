/*
 * Shows a pull-to-refresh list of season footballer records, which the request URL orders by goals
 * and then by id, parsed from JSON into DataSeShouUtil. The first time the screen opens while
 * connected, and before any load has succeeded, it requests the URL through HuanCunUtil with code
 * 1 and the handler. Otherwise it reads the Volley disk-cache entry stored under the same URL. The
 * handler parses each reply, swaps in a new adapter and stores the success flag that sends later
 * opens to the cache. Pulling down from the top asks for the same URL again.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.DateSeShouAdapter;
import com.obnemex.nantong.entity.DataSeShouUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DataSeShouFragment extends Fragment implements
	PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView mPullRefreshGridView;
	ListView list;
	RequestQueue mQueue;
	String myurl;
	View v;

	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_min_date_seshou, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is not null here because onCreateView has already returned the inflated layout,
		// and ViewInite looks everything up through v.
		v = getView();
		ViewInite();
	}

	public void ViewInite() {
		imageLoader = ImageLoader.getInstance();
		mPullRefreshGridView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_grid);
		// Only a pull from the top is enabled, so this list never loads further pages.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshGridView.setOnRefreshListener(this);

		list = mPullRefreshGridView.getRefreshableView();
		mQueue = Volley.newRequestQueue(getActivity());
		// The same string is both the request address and the cache key, so the cache lookup below
		// finds a reply only if this text matches exactly.
		myurl = UrlUtil.HEADURL + "/api/web/v1/season_footballers?expand=memberInfo,soccerInfo,seasonInfo&order[count_goal]=desc&order[id]=desc&per-page=20";

		// Fetch from the network only until the first successful load; otherwise use the cached response
		if (WangLuoUtil.isNetworkConnected(getActivity()) && MySharedPreference.GetSESHOU(getActivity())==-1) {
			HuanCunUtil.getData(myurl, 1, handler, mQueue);

		} else {

			Gson gson = new Gson();
			try {
				// The entry is read only when SdrcardHelperUtil reports it. If reading or parsing
				// throws, the error is logged and the list keeps no adapter.
				if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)) {
					// The String constructor without a charset decodes the bytes with the platform
					// default.
					String mm = new String(mQueue.getCache().get(myurl).data);

					DataSeShouUtil dataseshouUtil = gson.fromJson(mm, DataSeShouUtil.class);
					DateSeShouAdapter adapter = new DateSeShouAdapter(
							getActivity(), dataseshouUtil, imageLoader);
					list.setAdapter(adapter);

				}
			} catch (Exception e) {
				Log.i("inof", "错误！1");
			}

		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty body leaves the current adapter in place. The pull ends for every reply.
			if (msg.what == 1) {
				mPullRefreshGridView.onRefreshComplete();
				if (!msg.obj.toString().equals("")) {
					Log.e("info", msg.obj.toString());

					Gson gson = new Gson();
					try {
						DataSeShouUtil dataseshouUtil = gson.fromJson(msg.obj.toString(),
								DataSeShouUtil.class);
						DateSeShouAdapter adapter = new DateSeShouAdapter(
								getActivity(), dataseshouUtil, imageLoader);
						list.setAdapter(adapter);
						 // The flag is stored only after parsing and setting the adapter succeed.
						 // A failed parse leaves the flag at -1, so the next open fetches from the
						 // network again.
						 MySharedPreference.CreateSeshou(getActivity(), 1);
					} catch (Exception e) {
					}

				}
			}
		};
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

			if (WangLuoUtil.isNetworkConnected(getActivity())) {
				HuanCunUtil.getData(myurl, 1, handler, mQueue);
			} else {
				// Offline no request is made and no reply will reach the handler, so the pull
				// indicator is ended here.
				mPullRefreshGridView.onRefreshComplete();
			}
		
	}
}
