/*
 * Lists the user's forum post comments, newest first, in a pull-to-refresh list, and opens the
 * commented post when a row is tapped. ViewInite builds the URL with the access token and wires up
 * the list. It then loads page 1 from the network, or from Volley's disk cache when offline.
 * getData sends the request and forwards the response, with its page number, as a what-1 message;
 * handler parses it into myTieZiPinlunUtil, records the page and replaces the adapter. The click
 * listener reads myTieZiPinlunUtil, so tapping a row depends on a page having been parsed first.
 */
package com.obnemex.nantong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.obnemex.nantong.adapter.MyPinlunAdpter;
import com.obnemex.nantong.entity.MyTieZiPinlunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 帖子评论界面
 */
public class MyTeziPinlunActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	PullToRefreshListView mPullRefreshGridView;
	ListView listview;
	String url;
	public RelativeLayout rela_banck;
	public TextView txt_banck;
	public TextView txt_title;
	public TextView txyt_next;
	/**
	 * Latest parsed page of comments; the handler and the offline path write it, and the row-click
	 * listener reads it.
	 */
	private MyTieZiPinlunUtil myTieZiPinlunUtil;
	/**
	 * Page of the data now shown; it changes only after a response parses, so a failed request
	 * leaves it as it was.
	 */
	int page = 1;
	RequestQueue mQueue;
	String myurl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytiezi);
		ViewInite();
	}

	private void ViewInite()
	{
		mQueue = Volley.newRequestQueue(this);
		url = UrlUtil.HEADURL + "/api/web/v1/users/bbs_comment?order[id]=desc&expand=replies,bbsInfo,soccerInfo,userInfo&access-token="
				+ MySharedPreference.GetToken(this);
		rela_banck = (RelativeLayout) findViewById(R.id.main_banck);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_title = (TextView) findViewById(R.id.top_title);
		txt_banck.setText("返回");
		txt_title.setText("帖子评论");

		txt_banck.setVisibility(View.VISIBLE);
		txt_title.setVisibility(View.VISIBLE);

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
				// Looks in the cache under the same "url&page=N" key that getData requests, here
				// page 1; any exception is swallowed and the list stays empty.
				if (SdrcardHelperUtil.getFromDiskCache(mQueue,
						url + "&page=" + page))
				{
					// 如果有就拿sdcard里的缓存数据
					mm = new String(mQueue.getCache().get(
							url + "&page=" + page).data);
					myTieZiPinlunUtil = gson.fromJson(mm,
							MyTieZiPinlunUtil.class);
					MyPinlunAdpter adpter = new MyPinlunAdpter(this,
							myTieZiPinlunUtil);
					listview.setAdapter(adpter);
				}

			}
			catch (Exception e)
			{
			}
		}

		rela_banck.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(MyTeziPinlunActivity.this,
						QuanzXiangQinActivity.class);
				// position - 1 maps list row 1 to item 0; the bbs id of the commented post is sent
				// as "uerid", with request code 1000.
				intent.putExtra("uerid", myTieZiPinlunUtil.getItems()
						.get(position - 1).getBbsInfo().getId());
				startActivityForResult(intent, 1000);
			}
		});

	}

	// 获取网络的方法
	private void getData(int pagenumber)
	{
		StringRequest stringRequest = new StringRequest(url + "&page="
				+ pagenumber, new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				Message message = new Message();
				message.what = 1;
				// Carries the requested page number to the handler, which records it only after a
				// successful parse.
				message.arg1 = pagenumber;
				message.obj = response;
				handler.sendMessage(message);

			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				mPullRefreshGridView.onRefreshComplete();
			}
		});
		mQueue.add(stringRequest);

	}

	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 1 && msg.obj.toString() != null)
			{

				Gson gson = new Gson();
				try
				{
					myTieZiPinlunUtil = gson.fromJson(msg.obj.toString(),
							MyTieZiPinlunUtil.class);
					// Example: with page 2 shown, a pull-up requests page 3; if that request
					// fails, page stays 2 and the next pull-up asks for page 3 again.
					page = msg.arg1;
					MyPinlunAdpter adpter = new MyPinlunAdpter(
							MyTeziPinlunActivity.this, myTieZiPinlunUtil);
					// Replaces the adapter rather than appending rows, so only the page loaded
					// last is listed.
					listview.setAdapter(adpter);
					mPullRefreshGridView.onRefreshComplete();
				}
				catch (Exception e)
				{
				}
			}
		};
	};

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		getData(1);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Asks for the page after the last one shown; page itself changes only in the handler.
		getData(page + 1);
	}

}
