/*
 * Lists the user's match-guess bets from the server in a pull-to-refresh list, ten per page,
 * newest first. onCreate builds the request URL with the stored access token. When online it
 * fetches page 1; when offline it tries to show page 1 from Volley's disk cache. getData sends a
 * request and forwards the response to handler as a message with what 1; handler parses it with
 * Gson into MyStingFuLiUtil and replaces the list adapter. Pulling down reloads page 1 and pulling
 * up requests the next page.
 */
package com.obnemex.nantong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.MyBaseActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MySetingCaiQiuAdapter;
import com.obnemex.nantong.entity.MyStingFuLiUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 设置里面的我的赛事竞猜界面
 */
public class MySetingCaiQiuActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
	{
	public TextView txt_banck;
	public TextView txt_title;
	public TextView txyt_next;
	public RelativeLayout rela_banck;
	ListView list;
	RequestQueue mQueue;
	String myurl;
	/**
	 * Page most recently requested; the pull handlers change it before each fetch, and the offline
	 * path reads it while it is still 1.
	 */
	int page=1;
	PullToRefreshListView mPullRefreshGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Base URL without a page number; every request and cache lookup appends "&page=N", so the
		// cache key matches the request URL. The token is read only once, at creation.
		myurl=UrlUtil.HEADURL + "/api/web/v1/users/guess_bet?per-page=10&order[create_time]=desc&expand=matchInfo,guessInfo,guessItemInfo&access-token="+MySharedPreference.GetToken(this);
		mQueue = Volley.newRequestQueue(MySetingCaiQiuActivity.this);
		rela_banck=(RelativeLayout) findViewById(R.id.main_banck);
		txt_banck=(TextView) findViewById(R.id.mai_txt_banck);
		txt_title=(TextView) findViewById(R.id.top_title);
		txyt_next = (TextView) findViewById(R.id.top_next);

		txt_banck.setVisibility(View.VISIBLE);
		txt_banck.setText("返回");
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText("我的猜球");
		//下拉刷新控件的初始化
		mPullRefreshGridView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
		// BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.setOnRefreshListener(this);
		list=mPullRefreshGridView.getRefreshableView();
		rela_banck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (WangLuoUtil.isNetworkConnected(this))
		{
			getData(1);
		}
		else
		{
			Gson gson=new Gson();
			try
			{
				String mm;
				// Checks that the disk cache holds an entry for this exact page URL before reading
				// its bytes; any lookup or parse exception is swallowed and the list stays empty.
				if (SdrcardHelperUtil.getFromDiskCache(
						mQueue,
						myurl+"&page="+page))
				{
					//如果有就拿sdcard里的缓存数据
					mm = new String(mQueue.getCache()
							.get(myurl +"&page="+page).data);
					MyStingFuLiUtil util =gson.fromJson(mm, MyStingFuLiUtil.class);
					// Logs the away team title of the first match of the first item, and only when
					// at least one item exists.
					if (util.getItems().size()>0) Log.i("fanyi2", util.getItems().get(0).getMatchInfo().get(0).getAway_soccer_title());
					MySetingCaiQiuAdapter adapter=new MySetingCaiQiuAdapter(this, util);
					list.setAdapter(adapter);
				}

			}
			catch (Exception e)
			{
			}
		}
	}
	/**
	 * 我的猜球的网络访问
	 */
	private void  getData(int pageNumber)
	{
		StringRequest stringRequest=new StringRequest(myurl+"&page="+pageNumber,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response)
					{
						Message message=new Message();
						message.what=1;
						message.obj=response;
						handler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Stops the refresh spinner on a failed request; the list keeps its earlier
				// content.
				mPullRefreshGridView.onRefreshComplete();
			}
		});
		mQueue.add(stringRequest);
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			Gson gson=new Gson();
			// Only what-1 messages, which getData's listener sends, are handled.
			if (msg.what==1&&!msg.obj.toString().equals(null))
			{
				try
				{
					Log.i("fanyi1", "ddd");
					MyStingFuLiUtil util =gson.fromJson(msg.obj.toString(), MyStingFuLiUtil.class);
					if (util.getItems().size()>0) Log.i("fanyi2", util.getItems().get(0).getMatchInfo().get(0).getAway_soccer_title());
					MySetingCaiQiuAdapter adapter=new MySetingCaiQiuAdapter(MySetingCaiQiuActivity.this, util);
					// A new adapter replaces the old one, so the list shows only the page loaded
					// last, not all pages loaded so far.
					list.setAdapter(adapter);
					// Reached only when parsing and adapter creation succeed.
					mPullRefreshGridView.onRefreshComplete();
				}
				catch (Exception e)
				{

				}

			}
		}
	};
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page=1;
			getData(page);
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: from a fresh screen, two pull-ups take page from 1 to 2 to 3, and the
			// second request URL ends in "&page=3".
			page++;
			getData(page);
	}
}
