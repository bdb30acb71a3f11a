/*
 * Fills team image grids from two node lists, category 13 for grid1 and category 14 for grid2.
 * Each response is parsed into a ZhanDuiUtil and shown through a TeamImageAdapter. The network is
 * used only while the stored ZhanDui flag is -1. After the first fetch the flag is set to 1, and
 * later loads read both URLs from the Volley disk cache instead.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.TeamImageAdapter;
import com.obnemex.nantong.custom.GridViewForListView;
import com.obnemex.nantong.entity.ZhanDuiUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

public class TeamYiXianFragmet extends Fragment{
	
	View v;
	/**
	 * Only grid1 and grid2 are filled by this code, because MyRun and the handler pass only what
	 * values 1 and 2.
	 */
	GridViewForListView grid1,grid2,grid3,grid4;
	RequestQueue mQueue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.zhandui_yixianfragment, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v=getView();
		ViewInite();
	}
	public void ViewInite(){
		grid1=(GridViewForListView)v.findViewById(R.id.gridview);
		grid2=(GridViewForListView)v.findViewById(R.id.gridview2);
		grid3=(GridViewForListView)v.findViewById(R.id.gridview3);
		grid4=(GridViewForListView)v.findViewById(R.id.gridview4);
		MyRun();
	
	}
	public void MyRun(){
		mQueue = Volley.newRequestQueue(getActivity());
		// per-page=0 is sent for both lists, and each URL string also serves as its key in the
		// Volley cache read below.
		final String myurl1=UrlUtil.HEADURL + "/api/web/nodes?per-page=0&order[create_time]=desc&searches[status]=1&category_id=13";
		final String myurl2=UrlUtil.HEADURL + "/api/web/nodes?per-page=0&order[create_time]=desc&searches[status]=1&category_id=14";
		if((WangLuoUtil.isNetworkConnected(getActivity()))&&(MySharedPreference.GetZhanDui(getActivity())==-1)){
			HuanCunUtil.getData(myurl1, 1, handler, mQueue);
			HuanCunUtil.getData(myurl2, 2, handler, mQueue);
			// The flag is set as soon as the two requests are queued, before any response arrives,
			// so every later call takes the cache branch.
			MySharedPreference.CreateZhanDui(getActivity(), 1);
		}else {
		
			try {
				// Each cached list is read in its own try, so a missing or unparseable entry for
				// one grid does not stop the other grid from being filled.
				if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl2)) {
					String mm = new String(mQueue.getCache().get(myurl2).data);
					ShowAdpter(2, mm);
				}
			} catch (Exception e) {
			}
			try {
				if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl1)) {
					String mm1 = new String(mQueue.getCache().get(myurl1).data);
					ShowAdpter(1, mm1);
				}
			} catch (Exception e) {
			}
		}		
	}
	/**
	 * msg_what picks the grid: 1 to 4 map to grid1 to grid4, and other values parse the JSON but
	 * attach the adapter nowhere.
	 */
	public void ShowAdpter(int msg_what, String msgObj) {
		Gson gson = new Gson();
	
		ZhanDuiUtil duiUtil1 = gson.fromJson(msgObj,	ZhanDuiUtil.class);
		TeamImageAdapter adapter = new TeamImageAdapter(getActivity(), duiUtil1);
		switch (msg_what) {
		case 1:
			grid1.setAdapter(adapter);
			break;	
		case 2:
			grid2.setAdapter(adapter);
			break;
		case 3:
			grid3.setAdapter(adapter);
			break;
		case 4:
			grid4.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			// An empty reply is skipped, and parse or adapter errors are swallowed, so a failed
			// fetch leaves that grid unchanged.
			boolean empty = msg.obj.toString().equals("");
			try {
				if((!empty)){
					ZhanDuiUtil duiUtil1 = gson.fromJson(msg.obj.toString(),	ZhanDuiUtil.class);
					TeamImageAdapter adapter = new TeamImageAdapter(getActivity(), duiUtil1);
					switch (msg.what) {
					case 1:
						grid1.setAdapter(adapter);
						break;	
					case 2:
						grid2.setAdapter(adapter);
						break;
					default:
						break;
					}
				}
			
			} catch (Exception e) {
			}
			
		}
	};
}
