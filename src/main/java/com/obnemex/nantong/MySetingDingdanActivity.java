/*
 * A paged order list with pull-to-refresh at both ends. Each request URL is UrlUtil.Dingdan plus
 * the token plus &page=N. Volley responses are relayed through the handler as what 1, parsed into
 * MySetingDindanUtil and shown through a fresh adapter. When there is no network at startup, page
 * 1 is read from Volley's disk cache instead. A "DingDan" broadcast with msg "1" reloads the
 * current page.
 */
package com.obnemex.nantong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.adapter.MySetingDinDanAdapter;
import com.obnemex.nantong.entity.MySetingDindanUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MySetingDingdanActivity extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	public TextView txt_banck; // 标题返回字体
    public TextView txt_title; // 标题

    public RelativeLayout rela_banck;
	ListView listview;
	RequestQueue  mQueue;
	String myurl;
	/**
	 * Shared by both pull directions and the broadcast receiver; it starts at 1, and only a
	 * pull-down resets it.
	 */
	int page = 1;
	PullToRefreshListView mPullRefreshGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		reseverBrodcaseReceiver();
		myurl = UrlUtil.Dingdan+MySharedPreference.GetToken(MySetingDingdanActivity.this);
		mQueue = Volley.newRequestQueue(this);
		 rela_banck = (RelativeLayout) findViewById(R.id.main_banck);
			txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
			txt_title = (TextView) findViewById(R.id.top_title);
			txt_banck.setText("返回");
			txt_title.setText("我的订单");
			txt_banck.setVisibility(View.VISIBLE);
			txt_title.setVisibility(View.VISIBLE);
			mPullRefreshGridView = (PullToRefreshListView) findViewById(R.id.pull_refresh_grid);
			mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshGridView.setOnRefreshListener(this);
			listview = mPullRefreshGridView.getRefreshableView();
			rela_banck.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View arg0) {
					MySetingDingdanActivity.this.finish();
				}
			});
		if(WangLuoUtil.isNetworkConnected(this)){
			getData(1);
		}else{
			Gson gson = new Gson();
			 try{
				 // The key must match the URL getData builds for the same page; page is still 1 at
				 // this point.
				 if(SdrcardHelperUtil.getFromDiskCache(mQueue,myurl+"&page="+page)){
			        	String mm = new String(mQueue.getCache().get(myurl+"&page="+page).data);
			    		MySetingDindanUtil dindanUtil = gson.fromJson(mm, MySetingDindanUtil.class);
			    		MySetingDinDanAdapter adapter = new MySetingDinDanAdapter(MySetingDingdanActivity.this,dindanUtil);
			    		listview.setAdapter(adapter);
			    		
				   }
		    }catch (Exception e) {
			   
		    }
		}
	}
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// An empty response body is ignored without touching the list.
			if(msg.obj.toString().equals("")){
				
			}
			else {
				if (msg.what == 1) {
					Gson gson = new Gson();
					try{
						MySetingDindanUtil dindanUtil = gson.fromJson(msg.obj.toString(), MySetingDindanUtil.class);
						// Each response gets a new adapter built from that page alone, so loading
						// page 2 replaces what is shown with page 2's items rather than appending
						// them.
						MySetingDinDanAdapter adapter = new MySetingDinDanAdapter(MySetingDingdanActivity.this,dindanUtil);
						listview.setAdapter(adapter);
						mPullRefreshGridView.onRefreshComplete();
					}catch(Exception e){
					}
				}
			}
		};
	};
	//网络连接请求数据
	private void getData(int page1) {
		// Volley delivers both callbacks on the main thread; the success path still goes through
		// the handler so that parsing stays in one place.
		StringRequest stringRequest = new StringRequest(
				myurl+"&page="+page1, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message message = new Message();
						message.what = 1;
						message.obj = response;
						handler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On error only the refresh indicator is stopped; page keeps any increment
						// made by a pull-up.
						mPullRefreshGridView.onRefreshComplete();
				}
		});
		mQueue.add(stringRequest);
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		page = 1;
		if(WangLuoUtil.isNetworkConnected(this)){
			getData(page);
		}else{
			mPullRefreshGridView.onRefreshComplete();
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(WangLuoUtil.isNetworkConnected(this)){
			// The page is incremented before the request, so from page 1 a pull-up asks for
			// &page=2, and after a failure the next pull-up asks for page 3.
			page = page+1;
			getData(page);
		}else{
			mPullRefreshGridView.onRefreshComplete();
		}
	}
	public void reseverBrodcaseReceiver(){
		MyBroudcast receiver = new MyBroudcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("DingDan");
		registerReceiver(receiver, filter);
	}
	class MyBroudcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("DingDan")){
				// Only the extra value "1" triggers a reload, and it refetches whatever page is
				// current, not page 1.
				if("1".equals(intent.getStringExtra("msg"))){
					getData(page);
				}
			}
		}
	}
}
