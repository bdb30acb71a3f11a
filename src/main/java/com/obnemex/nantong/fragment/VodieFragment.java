/*
 * Shows a pull-to-refresh grid of video nodes (category 8, 10 per page). Tapping a tile opens its
 * _links.self href through an ACTION_VIEW intent. On the first start, or when not yet flagged,
 * data is fetched through HuanCunUtil.getData and delivered to handler with what 1. After a
 * successful load the Voide flag is set to 1, so later starts read the page-1 URL from the Volley
 * disk cache. Pulling down reloads page 1, and pulling up moves page forward by one and loads that
 * page.
 */
package com.obnemex.nantong.fragment;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.VodieAdapter;
import com.obnemex.nantong.entity.VodieUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VodieFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView>{
	View v;
	ImageLoader imageLoader ;//网络加载图片
	/**
	 * Holds the last parsed response, and the click listener indexes into its items by grid
	 * position, so it must match the adapter currently shown.
	 */
	private VodieUtil util;
	private PullToRefreshGridView mPullRefreshGridView;
	GridView gridview;
	String myurl;
	RequestQueue mQueue;
	/**
	 * Current page number, which is embedded at the end of myurl each time the URL is rebuilt.
	 */
	int page=1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_img, container, false);	
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v=getView();
		ViewInte();
		

	}
	public void ViewInte(){
		// myurl doubles as the Volley cache key, so the offline branch only finds data stored
		// under this exact page-1 string.
		myurl=UrlUtil.HEADURL + "/api/web/nodes?category_id=8&per-page=10&page=1&order[create_time]=desc&searches[status]=1&page="+page;
		mPullRefreshGridView=(PullToRefreshGridView)v.findViewById(R.id.pull_refresh_grid);
		gridview=mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(this);
		imageLoader= ImageLoader.getInstance();
		mQueue=Volley.newRequestQueue(getActivity());
		
		// The network is used only when connected and the Voide flag is still -1. Otherwise the
		// cached response is shown, even if the device is online.
		if(WangLuoUtil.isNetworkConnected(getActivity())&&(MySharedPreference.GetVoide(getActivity())==-1)){	
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
		}else {
			Gson gson=new Gson();
			try {
				if (SdrcardHelperUtil.getFromDiskCache( mQueue, myurl)) {
					String mm = new String(mQueue.getCache()
							.get(myurl).data);
					util = gson.fromJson(mm, VodieUtil.class);
					VodieAdapter adapter = new VodieAdapter(getActivity(), util, imageLoader);
					gridview.setAdapter(adapter);				
				}	
			} catch (Exception e) {
			}						
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(WangLuoUtil.isNetworkConnected(getActivity())){
					Intent intent=new Intent();
					intent.setAction("android.intent.action.VIEW");
					// position indexes util's items directly, so the tapped tile's href is opened.
					// An exception is possible if util was never loaded.
					Uri content_url = Uri.parse(util.getItems().get(position).get_links().getSelf().getHref());
					intent.setData(content_url);
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 with a non-empty body is handled. Any parse or adapter failure is
			// swallowed and leaves the current grid in place.
			if((msg.what==1)&(!(msg.obj.toString().equals("")))){
				Gson gson=new Gson();
				try {		
					Log.i("videio", msg.obj.toString());
					util=gson.fromJson(msg.obj.toString(), VodieUtil.class);					
					VodieAdapter adapter = new VodieAdapter(getActivity(), util, imageLoader);
					gridview.setAdapter(adapter);				
					// The flag is set only after a response parses and is shown, so a failed first
					// fetch leaves it at -1 and the next start tries the network again.
					MySharedPreference.VoideCreate(getActivity(),1 );
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		page=1;
		myurl=UrlUtil.HEADURL + "/api/web/nodes?category_id=8&per-page=10&page=1&order[create_time]=desc&searches[status]=1&page="+page;
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
			// The indicator is cleared right after the request is queued, not when the reply
			// arrives. When offline this branch is skipped.
			mPullRefreshGridView.onRefreshComplete();
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// page is incremented before the request and is not restored on failure. For example, from
		// page 2 a pull-up asks for page 3 and keeps page at 3.
		page=page+1;
		myurl=UrlUtil.HEADURL + "/api/web/nodes?category_id=8&per-page=10&page=1&order[create_time]=desc&searches[status]=1&page="+page;
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			// The reply replaces the whole adapter, so the grid then shows only the new page's
			// items.
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
			mPullRefreshGridView.onRefreshComplete();
		}
	}
	
}
