/*
 * Shows a pull-to-refresh list of forum posts fetched from the bbs API. It falls back to the
 * Volley disk cache when there is no network. The request goes out through HuanCunUtil.getData,
 * and the reply comes back to handler with msg.what 1 for page 1 or 2 for the next page. For every
 * post, handler parses the response into quanZiUtil plus a parallel list of atlas images, then
 * sets a new QuanZiAdapter. A "NantongBroadcast" receiver, registered in onActivityCreated and
 * unregistered in onDestroyView, toggles a post's ding state in quanZiUtil and refreshes the
 * adapter.
 */
package com.obnemex.nantong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.QuanzXiangQinActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.QuanZiAdapter;
import com.obnemex.nantong.entity.QuanZiUtil;
import com.obnemex.nantong.entity.QuanzhiImage;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class QuanZhiFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	View v;
	/**
	 * Last page that loaded successfully. Pull-down resets it to 1, and pull-up asks for page+1
	 * but only moves it forward once handler receives that page.
	 */
	int page=1;
	RequestQueue mQueue;
	private QuanZiUtil quanZiUtil;// 第一个数据源
	List<QuanzhiImage> list; // 第二个数据源
	QuanZiAdapter adapter;
	private PullToRefreshListView mPullRefreshGridView;
	ListView menulist_xlistview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_my, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v = getView();
		mQueue = Volley.newRequestQueue(getActivity());
		mPullRefreshGridView=(PullToRefreshListView) v.findViewById(R.id.pull_refresh_grid);
        // BOTH lets the user pull either way, and each direction is routed to onPullDownToRefresh
        // or onPullUpToRefresh below.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView.setOnRefreshListener(this);
        menulist_xlistview = mPullRefreshGridView.getRefreshableView();
        // The receiver is registered before any data is loaded, so a broadcast that arrives while
        // quanZiUtil is still null is swallowed by the receiver's catch.
        reseverBrodcaseReceiver();
		
		menulist_xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(WangLuoUtil.isNetworkConnected(getActivity())){
							Log.i("dainjia", position+"");
							Intent intent = new Intent(getActivity(),QuanzXiangQinActivity.class);
							intent.putExtra("code", 0);
							// The refreshable ListView reports positions one higher than the item
							// index here, so position-1 selects the tapped post in quanZiUtil.
							intent.putExtra("uerid", quanZiUtil.getItems().get(position-1).getId()+"");
							startActivity(intent);
						}else {
							Toast.makeText(getActivity(), "请连接网络！",
									Toast.LENGTH_LONG).show();
						}
						
					}
				});
		mQueue = Volley.newRequestQueue(getActivity());
		// The URL embeds page (1 at this point) and the stored token, and the exact same string is
		// the cache key, so the offline branch finds data only if this URL was fetched before.
		final String myurl =UrlUtil.HEADURL + "/api/web/v1/bbs?order[id]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&searches[is_push]=1&page="
				+ page + "&access-token=" + MySharedPreference.GetToken(getActivity());
		if(WangLuoUtil.isNetworkConnected(getActivity())){
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
		}else {
			final Gson gson = new Gson();
		
			try {
				if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)) {
					String mm = new String(mQueue.getCache().get(myurl).data);
					quanZiUtil = gson.fromJson(mm,
							QuanZiUtil.class);
	 
					ArrayList<QuanzhiImage> list = new ArrayList<QuanzhiImage>();
					for (int i = 0; i < quanZiUtil.getItems().size(); i++) {
						Log.i("圈子", "圈："+i);
						try {
							// A non-empty atlas string is wrapped as {'atlas':...} so Gson can
							// parse it into a QuanzhiImage, and an empty one gets a blank
							// QuanzhiImage, so the list keeps one entry per item.
							if(!quanZiUtil.getItems().get(i).getAtlas().equals("")){
								QuanzhiImage util = gson.fromJson("{'atlas':"+quanZiUtil.getItems().get(i).getAtlas()+"}", QuanzhiImage.class);	
								list.add(util);
							}else {
								list.add(new QuanzhiImage());
							}
							
						} catch (Exception e) {
							// Adding null on a parse failure still keeps list index-aligned with
							// quanZiUtil's items.
							list.add(null);
						}
					}
					QuanZiAdapter adapter = new QuanZiAdapter(getActivity(),
							quanZiUtil, list,0);
					menulist_xlistview.setAdapter(adapter);

				}
			} catch (Exception e) {
			}
		}	

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from the first page, sent under msg.what 1 so handler leaves
		// page at 1.
		page=1;
		if (NotWork.isNetworkAvailable(getActivity())) {
			String myurl =UrlUtil.HEADURL + "/api/web/v1/bbs?order[id]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&searches[is_push]=1&page="
					+ page + "&access-token=" + MySharedPreference.GetToken(getActivity());
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
		}else {
			mPullRefreshGridView.onRefreshComplete();
		}
	
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (NotWork.isNetworkAvailable(getActivity())) {
			// Example: with page 3 this requests page 4 under what 2, and if the reply is empty or
			// fails to parse, page stays 3 and the next pull-up asks for page 4 again.
			String myurl =UrlUtil.HEADURL + "/api/web/v1/bbs?order[id]=desc&expand=commentCount,userInfo&searches[type]=0&searches[status]=1&searches[is_push]=1&page="
					+ (page+1) + "&access-token=" + MySharedPreference.GetToken(getActivity());
			HuanCunUtil.getData(myurl, 2, handler, mQueue);//下一页，取到后 page 才加一
		}else {
			mPullRefreshGridView.onRefreshComplete();
		}
		
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				if((msg.what==1||msg.what==2)&&(!(msg.obj.toString().equals("")))){
					Gson gson = new Gson();
					// Each response replaces quanZiUtil and, below, the whole adapter, so the list
					// then shows only the items of the page just received.
					quanZiUtil = gson.fromJson(msg.obj.toString(),QuanZiUtil.class);
					if(msg.what==2){//取到下一页后 page 才加一
						page += 1;
					}
					Log.i("myquan", msg.obj.toString());

					list = new ArrayList<QuanzhiImage>();
					for (int i = 0; i < quanZiUtil.getItems().size(); i++) {
						try {
							if(!quanZiUtil.getItems().get(i).getAtlas().equals("")){
								QuanzhiImage util = gson.fromJson("{'atlas':"+quanZiUtil.getItems().get(i).getAtlas()+"}", QuanzhiImage.class);	
								list.add(util);
							}else {
								list.add(new QuanzhiImage());
							}
							
						} catch (Exception e) {
							// Here a parse failure adds a blank QuanzhiImage rather than null,
							// which keeps list aligned with the items.
							list.add(new QuanzhiImage());
						}
					}

					adapter = new QuanZiAdapter(getActivity(), quanZiUtil,list,0);
					menulist_xlistview.setAdapter(adapter);
				}
			} catch (Exception e) {
			}
			// This runs after the try block whatever the message held, so the refresh indicator is
			// cleared even on an empty or unparseable reply.
			mPullRefreshGridView.onRefreshComplete();
		}
	};
	
    /**
     * 注册广播
     */
    MyBroudcast myBroudcast;
    /**
     * Any earlier receiver is unregistered first so that at most one instance is registered by
     * this fragment at a time.
     */
    public void reseverBrodcaseReceiver(){
    	if (myBroudcast != null) getActivity().unregisterReceiver(myBroudcast);
    	myBroudcast = new MyBroudcast();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("NantongBroadcast");
    	getActivity().registerReceiver(myBroudcast, filter);
    }
    @Override
    public void onDestroyView() {
    	// Nulling the field after unregistering means the next onActivityCreated registers a fresh
    	// receiver without trying to unregister a stale one.
    	getActivity().unregisterReceiver(myBroudcast);
    	myBroudcast = null;
    	super.onDestroyView();
    }
    class MyBroudcast extends BroadcastReceiver{

    	  @Override
    	  public void onReceive(Context context, Intent intent) {
    		if(intent.getAction().equals("NantongBroadcast")) {
    			Log.i("houde", "yex");
    			try {
					if("1".equals(intent.getStringExtra("msg"))){		
						// msg "1" toggles the post with the given id. For example, is_ding 0 with
						// ding 5 becomes is_ding 1 with ding 6, and toggling again restores 0 and
						// 5.
						int item=quanZiUtil.indexOf(intent.getStringExtra("id"));
						if(quanZiUtil.getItems().get(item).getIs_ding()==0){
							quanZiUtil.getItems().get(item).setIs_ding(1);
							quanZiUtil.getItems().get(item).setDing(quanZiUtil.getItems().get(item).getDing()+1);
						}else {
							quanZiUtil.getItems().get(item).setIs_ding(0);
							quanZiUtil.getItems().get(item).setDing(quanZiUtil.getItems().get(item).getDing()-1);
						}	
						adapter.notifyDataSetChanged();		
					}
				} catch (Exception e) {
				}
    		}
    	}
    	
    }
}
