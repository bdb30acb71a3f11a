/*
 * Shows the welfare-area goods in a pull-to-refresh grid. Each request URL is UrlUtil.GOODSURL
 * with the current page number appended. The grid is filled either from a network fetch, whose
 * JSON reaches the handler as message 1, or from Volley's disk cache under that same URL. Every
 * parsed response replaces fuLiUtil and installs a new FUliAdapter. Item clicks read fuLiUtil to
 * open a detail screen, or open login when the token is empty.
 */
package com.obnemex.nantong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.HotItemHtml;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.MySetingActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.FUliAdapter;
import com.obnemex.nantong.entity.FuLiUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MyFuLiFregment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
	View view;
	GridView gridview;
	private PullToRefreshGridView mPullRefreshGridView;
	ImageView imgbank;
	// 标题的textview!
	TextView txttitle;
	LinearLayout linearlayout;
	RequestQueue mQueue;

	/**
	 * Pull-up adds one and pull-down resets it to 1, so page 3 requests GOODSURL followed by "3".
	 */
	int page = 1; // 第一次进去是第一页！
	String myfuliurl;
	FUliAdapter adapter;
	private FuLiUtil fuLiUtil;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fuli, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here because onActivityCreated runs after onCreateView has returned
		// the inflated layout, which InteView then searches.
		view = getView();
		InteView();
	}
	public void InteView() {
		myfuliurl = UrlUtil.GOODSURL + page;
		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		gridview = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(this);
		mQueue = Volley.newRequestQueue(getActivity());

		imgbank = (ImageView) view.findViewById(R.id.ic_back);
		imgbank.setImageResource(R.drawable.myuser);
		txttitle = (TextView) view.findViewById(R.id.top_title);
		txttitle.setText("福利区");

		imgbank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent;
				// An empty stored token counts as logged out, so the icon opens login instead of
				// settings.
				if (MySharedPreference.GetToken(getActivity()).equals("")) {
					intent = new Intent(getActivity(), LoginActivity.class);
				}else{
					intent = new Intent(getActivity(), MySetingActivity.class);
				}
				startActivity(intent);
			}
		});
		// The network is used only when online and the welfare flag is still -1. The handler sets
		// that flag to 1 after its first parse, so later visits fall through to the disk cache, as
		// does any visit while offline.
		if (WangLuoUtil.isNetworkConnected(getActivity())&&MySharedPreference.GetFuli(getActivity())==-1) {
			HuanCunUtil.getData(myfuliurl, 1,
					handler,mQueue);
		} else{
			Gson gson = new Gson();
			try {
				// 没有网络或已有缓存时，从磁盘缓存读取！
				if (SdrcardHelperUtil.getFromDiskCache(mQueue,
						UrlUtil.GOODSURL + page)) {
					// The cache entry is looked up by the same URL string. Its bytes are decoded
					// with the platform default charset before Gson parses them.
					String mm = new String(mQueue.getCache().get(myfuliurl).data);
					fuLiUtil = gson.fromJson(mm, FuLiUtil.class);
					adapter = new FUliAdapter(getActivity(), fuLiUtil);
					gridview.setAdapter(adapter);
				} 
			} catch (Exception e) {
				Log.i("inof", "错误！1");
			}
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 判断网络连接！
				if (WangLuoUtil.isNetworkConnected(getActivity())) {
					// 判断token是否有值，转换到登录界面！
					if (!MySharedPreference.GetToken(getActivity()).equals("")) {
						try {

							Intent intent = new Intent(getActivity(),
									HotItemHtml.class);
							// arg2 is the tapped grid position and indexes the current page's
							// items. Any exception, such as fuLiUtil still being null, is caught
							// silently, so the tap does nothing.
							intent.putExtra("myurl", fuLiUtil.getItems()
									.get(arg2).get_links().getSelf().getHref());
							// 标题/
							intent.putExtra("mytitle", "商品详情");
							intent.putExtra("bankname", "商城");
							intent.putExtra("biaoji", 0);
							//定义了一个ID 方便在详情界面查询ID
							intent.putExtra("serchid",
									fuLiUtil.getItems().get(arg2).getId() + "");
							startActivity(intent);
						} catch (Exception e) {
						}
					} else {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						// The login screen gets a "fanhui" extra of -2 when it is reached from an
						// item tap.
						intent.putExtra("fanhui", -2);
						startActivity(intent);
					}
				} else {
					Toast.makeText(getActivity(),
							"请连接网络！", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}
	/**
	 * 当刷新的时候的事件
	 * */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page=1;//下拉刷新的时候每次让page为一！
		myfuliurl = UrlUtil.GOODSURL + page;
		// 判断网络
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			HuanCunUtil.getData(myfuliurl, 1,
					handler,mQueue);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} 
		// getData returns before the response arrives, so the refresh indicator closes here,
		// before the handler updates the grid; offline it closes at once.
		mPullRefreshGridView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			// The page advances only when a request is actually sent, so an offline pull-up leaves
			// the page number unchanged.
			page++;
			myfuliurl = UrlUtil.GOODSURL + page;
			HuanCunUtil.getData(myfuliurl, 1,
					handler,mQueue);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} 
		mPullRefreshGridView.onRefreshComplete();
	}
	/**
	 * 当获取到数据时的事件！
	 * */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 当获取到了数据时
			if (msg.what == 1) {
				// An empty response string is ignored, which leaves the current adapter and
				// fuLiUtil in place.
				if (!msg.obj.toString().equals("")) {
					Gson gson = new Gson();
					try {
						// 标记福利区已经存入缓存数据了！
						MySharedPreference.FuliCreate(getActivity(), 1);
						fuLiUtil = gson.fromJson(msg.obj.toString(), FuLiUtil.class);
						adapter = new FUliAdapter(getActivity(), fuLiUtil);
						gridview.setAdapter(adapter);
					} catch (Exception e) {
					}
				}
			}
		};
	};
}
