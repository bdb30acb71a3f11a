/*
 * Lists the user's own forum posts in a pull-to-refresh list and opens a post's detail screen when
 * a row is tapped. The request filters for type 0 and status 1, orders newest first and includes
 * comment counts. ViewInite builds the token URL and loads page 1 from the network, or from
 * Volley's disk cache when offline; ViewOnclik then wires the back and row clicks. getData
 * forwards each response, with its page number, as a what-1 message to handler, which parses it
 * into myTieziUtil, records the page and swaps the adapter. Row clicks read myTieziUtil, so they
 * depend on a page having been parsed.
 */
package com.obnemex.nantong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.MyBaseActivity;
import com.obnemex.nantong.QuanzXiangQinActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MyTieziAdapter;
import com.obnemex.nantong.entity.MyTieziUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的帖子界面
 */
public class MytieziActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
	{

	ListView listview;
	RelativeLayout relati_banck;
	TextView txt_banck;
	TextView txt_title;
	RequestQueue mQueue;
	String myurl;
	/**
	 * Latest parsed page of posts; the handler and the offline path write it, and row clicks read
	 * it.
	 */
	private MyTieziUtil myTieziUtil;
	PullToRefreshListView mPullRefreshGridView;
	/**
	 * Page now displayed; it changes only after a response parses.
	 */
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytiezi);
		ViewInite();
		ViewOnclik();
	}

	/**
	 * 控件的初始化
	 */
	private void ViewInite()
	{
		// The URL has no page number; getData and the cache lookup both append "&page=N", so they
		// share the same key.
		myurl = UrlUtil.HEADURL + "/api/web/v1/users/bbs?order[id]=desc&expand=commentCount&searches[type]=0&searches[status]=1&access-token="
				+ MySharedPreference.GetToken(this);
		mQueue = Volley.newRequestQueue(this);
		relati_banck = (RelativeLayout) findViewById(R.id.main_banck);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_title = (TextView) findViewById(R.id.top_title);
		txt_title.setText("我的帖子");
		txt_banck.setText("返回");
		txt_title.setVisibility(View.VISIBLE);
		txt_banck.setVisibility(View.VISIBLE);
		mPullRefreshGridView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.setOnRefreshListener(this);
		listview = mPullRefreshGridView.getRefreshableView();
		if (WangLuoUtil.isNetworkConnected(this))
		{
			getData(1);
		}
		else
		{
			Gson gson = new Gson();
			try
			{
				String mm;
				// Only page 1 is read when offline; any lookup or parse exception is swallowed.
				if (SdrcardHelperUtil.getFromDiskCache(mQueue,
						myurl + "&page=" + page))
				{
					// 如果有就拿sdcard里的缓存数据
					mm = new String(mQueue.getCache().get(
							myurl + "&page=" + page).data);
					myTieziUtil = gson.fromJson(mm, MyTieziUtil.class);
					MyTieziAdapter adapter = new MyTieziAdapter(
							this, myTieziUtil);
					listview.setAdapter(adapter);
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * 点击事件
	 */
	private void ViewOnclik()
	{
		relati_banck.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(
						MytieziActivity.this,
						QuanzXiangQinActivity.class);
				// position - 1 maps list row 1 to item 0; the post id is turned into a string
				// before it is sent as "uerid".
				intent.putExtra("uerid", myTieziUtil.getItems()
						.get(position - 1).getId()+"");
				startActivityForResult(intent, 1000);
			}
		});
	}

	private void getData(int pagenumber)
	{

		StringRequest stringRequest = new StringRequest(myurl
				+ "&page=" + pagenumber, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Message message = new Message();
				message.what = 1;
				// Tells the handler which page this response belongs to.
				message.arg1 = pagenumber;
				message.obj = response;
				handler.sendMessage(message);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mPullRefreshGridView.onRefreshComplete();
			}

		});
		mQueue.add(stringRequest);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && !msg.obj.toString().equals(null)) {
				Log.i("shuchu", msg.obj.toString());
				Gson gson = new Gson();
				try {
					myTieziUtil = gson.fromJson(msg.obj.toString(),
							MyTieziUtil.class);
					// Example: with page 1 shown, a pull-up requests page 2; page becomes 2 only
					// once that response parses, so the next pull-up asks for page 3.
					page = msg.arg1;
					MyTieziAdapter adapter = new MyTieziAdapter(
							MytieziActivity.this, myTieziUtil);
					// A new adapter each time means the list shows only the latest page.
					listview.setAdapter(adapter);
					mPullRefreshGridView.onRefreshComplete();
				} catch (Exception e) {
				}
			}
		};
	};
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(1);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the next page; page itself changes in the handler.
		getData(page + 1);
	}
}
