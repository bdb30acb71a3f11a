/*
 * Shows a pull-to-refresh list of guessing matches, one page per request, filtered by a category
 * picked in a full-screen popup grid. onActivityCreated calls InteView, which binds the views and
 * builds the popup, then ViewOnclik, which wires the buttons and does the first load, then
 * MyOnclik, which needs the list InteView found. Every match request goes through
 * HuanCunUtil.getData with what = 1 to handler, which parses the reply into caiQiuUtil, sets a new
 * adapter and ends the refresh. Each URL is built from keyname[gridint] and page, so those two
 * fields decide which rows appear.
 */
package com.obnemex.nantong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.CaiQIUActivity;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.MySetingActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.CaiQIUAdapter;
import com.obnemex.nantong.adapter.MyCaiqiuGreadViewAdapter;
import com.obnemex.nantong.entity.CaiQiuUtil;
import com.obnemex.nantong.entity.QiuMiNei;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCaiQiuFregment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	ImageView imgbank;
	View view;
	LinearLayout linearlayout;
	LinearLayout layout;
	GridView gridview;
	PopupWindow popupWindow;
	TextView txtnext;
	TextView txttitle;
	private MyCaiqiuGreadViewAdapter adapter2;
	LinearLayout linearmengban;
	TextView btn;
	private TextView textView_toptitle;
	private TextView textView_next;
	private CaiQiuUtil caiQiuUtil;
	private PullToRefreshListView mPullRefreshGridView;
	RelativeLayout relat_back;
	ListView menulist_xlistview;
	/**
	 * Only used as the anchor view passed to showAtLocation when the filter popup opens.
	 */
	View parentView;
	CaiQIUAdapter adapter;
	/**
	 * Page of the current request: reset to 1 by a pull-down or a confirmed filter, and raised by
	 * one per online pull-up.
	 */
	int page = 1;
	//分类 分别是 0代表“全部”, 1代表“中乙”，2代表“中超”, 3代表“欧冠”, 4代表“德甲”,  5代表“意甲”, 6代表“西甲”, 7代表“英超”,8代表“法甲”, 9代表“中甲”
	final String[] keyname = { "", "zhongyi", "zhongchao", "ouguan", "dejia",
			"yijia", "xijia", "yingchao", "fajia", "zhongjia" };
	RequestQueue mQueue;
	/**
	 * Index shared by keyname and the popup grid: a grid tap sets it, opening the popup resets it
	 * to 0, and every request URL reads it.
	 */
	int gridint = 0;
	boolean bb=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and not returned; only the second inflation becomes the
		// fragment's view.
		parentView = getActivity().getLayoutInflater().inflate(
				R.layout.pulltorefreshlistview, null);
		return getActivity().getLayoutInflater().inflate(
				R.layout.fragment_caiqiu, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = getView();
		// The order matters: ViewOnclik sets listeners on views InteView found and loads into its
		// list, and MyOnclik sets the row listener on that same list.
		InteView();
		ViewOnclik();
		MyOnclik();
	}


	public void MyOnclik() {
		menulist_xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						if(WangLuoUtil.isNetworkConnected(getActivity())){
							Intent intent=new Intent(getActivity(),CaiQIUActivity.class);
							// Positions count the header row the pull-to-refresh list places above
							// the items, so position 1 maps to item 0.
							intent.putExtra("matchid", caiQiuUtil.getItems().get(arg2-1).getId()+"");
							
							startActivity(intent);
						}else{
							Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_LONG).show();
						}
						

					}

				});

	}

	public void InteView() {

		mPullRefreshGridView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);
		// BOTH enables pulling from either end, so both onPullDownToRefresh and onPullUpToRefresh
		// can fire.
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.setOnRefreshListener(this);
		menulist_xlistview = mPullRefreshGridView.getRefreshableView();
		mQueue = Volley.newRequestQueue(getActivity());
		relat_back = (RelativeLayout) view.findViewById(R.id.main_banck);
		imgbank = (ImageView) view.findViewById(R.id.ic_back);
		imgbank.setImageResource(R.drawable.myuser);
		txtnext = (TextView) view.findViewById(R.id.top_next);
		txtnext.setText("筛选");
		txttitle = (TextView) view.findViewById(R.id.top_title);
		txttitle.setText("猜球");
		ShowpopupWindow();
	}

	public void ShowpopupWindow() {
		
		View myview = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_fuli_saixuan, null);
		gridview = (GridView) myview.findViewById(R.id.gridview);
		btn = (TextView) myview.findViewById(R.id.button);
		textView_toptitle = (TextView) myview.findViewById(R.id.top_title);
		textView_next = (TextView) myview.findViewById(R.id.top_next);
		textView_next.setText("返回");
		textView_next.setVisibility(View.VISIBLE);
		textView_toptitle.setVisibility(View.VISIBLE);
		textView_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				
			}
		});
		textView_toptitle.setText("请选择猜球类型");
		popupWindow = new PopupWindow(getActivity());
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// A PopupWindow needs a background set before outside touches and the back key will
		// dismiss it, and an empty bitmap drawable provides one without drawing anything.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(myview);
		
		RelativeLayout parent = (RelativeLayout) myview.findViewById(R.id.relative);
		// The root layout fills the full-screen popup, so a tap anywhere a child view does not
		// handle closes it without changing the filter.
		parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		btn.setOnClickListener(clicklistener);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// A grid tap only marks the choice and stores its position; nothing is loaded
				// until the confirm button is pressed.
				adapter2.notifyDataSetChanged();
				adapter2.setSeclection(arg2);

				gridint = arg2;
			}
		});
	

	}

	/**
	 * view处理
	 */
	public void ViewOnclik() {
		relat_back.setOnClickListener(clicklistener);
		txtnext.setOnClickListener(clicklistener);
		txttitle.setOnClickListener(clicklistener);

		
		Log.i("getcaiqiu", MySharedPreference.GetCaiqiu(getActivity())+"");
		// The first load uses the network only while the stored match flag is -1, and handler sets
		// the flag to 1 after a reply is shown. Otherwise, including when offline, the list comes
		// from Volley's disk cache.
		if(WangLuoUtil.isNetworkConnected(getActivity())&&MySharedPreference.GetCaiqiu(getActivity())==-1){
			HuanCunUtil
					.getData(
							UrlUtil.HEADURL + "/api/web/v1/guess_matches?expand=betCount&order[id]=desc&searches[status]=1&searches[match_category]="
									+ keyname[gridint] + "&page=" + page,
							1, handler, mQueue);
		}else{
			Gson gson = new Gson();
			try {
				// The cache key is the exact URL string: with gridint 0 and page 1 it ends in
				// "match_category=&page=1", and with gridint 2 it ends in
				// "match_category=zhongchao&page=1". If nothing is cached, no adapter is set.
				if (SdrcardHelperUtil.getFromDiskCache(mQueue,
						UrlUtil.HEADURL + "/api/web/v1/guess_matches?expand=betCount&order[id]=desc&searches[status]=1&searches[match_category]="
								+ keyname[gridint] + "&page=" + page)) {
					String mm = new String(mQueue.getCache()
							.get(UrlUtil.HEADURL + "/api/web/v1/guess_matches?expand=betCount&order[id]=desc&searches[status]=1&searches[match_category]="
									+ keyname[gridint] + "&page=" + page).data);
					caiQiuUtil = gson.fromJson(mm, CaiQiuUtil.class);
					adapter = new CaiQIUAdapter(getActivity(), caiQiuUtil);
					menulist_xlistview.setAdapter(adapter);
					mPullRefreshGridView.onRefreshComplete();
				}
			} catch (Exception e) {
			}
		}
	}

	View.OnClickListener clicklistener = new View.OnClickListener() {

		private Intent intent;

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.main_banck:
				// An empty stored token sends the user to log in, and any other token opens the
				// settings screen.
				if(MySharedPreference.GetToken(getActivity()).equals("")){
					intent = new Intent(getActivity(), LoginActivity.class);
				}else{
					intent = new Intent(getActivity(), MySetingActivity.class);
				}
				
				startActivity(intent);
				break;
			case R.id.button:
				// Confirm resets page to 1 and requests the chosen category's first page.
				bb=true;
				page=1;
				// Offline, page is still reset and the popup still closes, but the old rows stay.
				if (WangLuoUtil.isNetworkConnected(getActivity())) {
					HuanCunUtil.getData(UrlUtil.HEADURL + "/api/web/v1/guess_matches?expand=betCount&order[id]=desc&searches[status]=1&searches[match_category]="
									+ keyname[gridint] + "&page=" + page,
									1,handler, mQueue);
				} else {
					Toast.makeText(getActivity(), "没有网络连接！", Toast.LENGTH_LONG)
							.show();
				}
				popupWindow.dismiss();
				break;
			case R.id.top_next:
				
				if(WangLuoUtil.isNetworkConnected(getActivity())){
					String mynei[] = { "全部", "中乙", "中超", "欧冠", "德甲",
							"意甲", "西甲", "英超", "法甲", "中甲" };
					List<String> lsit = new ArrayList<String>();
					for (int i = 0; i < mynei.length; i++) {
						// Every fixed label is non-empty, so all ten are kept and grid position i
						// lines up with keyname[i].
						if (!mynei[i].equals("")) {
							lsit.add(mynei[i]);
						}
					}
					adapter2 = new MyCaiqiuGreadViewAdapter(getActivity(), lsit, 0);
					gridview.setAdapter(adapter2);
				}
			
				// Reset so that confirming without a grid tap loads the first entry, which uses
				// the empty key.
				gridint = 0;
				popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
				break;

			}
		}
	};

	/**
	 * Requests category names and posts them with what = 2, the handler case that relabels the
	 * filter grid.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			String myurl=UrlUtil.CaiQiuFenlei;
			String ss = HttpConnection.request(myurl,null);
			Message message=new Message();
			message.what=2;
			message.obj=ss;
			handler.sendMessage(message);
		}
	};
	

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			Gson gson = new Gson();
			if (!msg.obj.toString().equals("")) {
				switch (msg.what) {
				case 1:
					try {
						caiQiuUtil = gson.fromJson(msg.obj.toString(), CaiQiuUtil.class);
						// A new adapter is built from this reply alone, so a pulled-up page
						// replaces the rows shown before instead of adding to them.
						adapter = new CaiQIUAdapter(getActivity(), caiQiuUtil);
						menulist_xlistview.setAdapter(adapter);
						mPullRefreshGridView.onRefreshComplete();
						// Marks the first network load as done, so later creations read from the
						// cache in ViewOnclik.
						MySharedPreference.CaiqiuCreate(getActivity(), 1);

					

					} catch (Exception e) {

					}
					
					break;
				case 2:
					try {
						QiuMiNei miNei = gson.fromJson(msg.obj.toString(), QiuMiNei.class);
						String name[]={"全部",miNei.getZhongyi(),miNei.getZhongchao(),miNei.getOuguan(),miNei.getDejia(),miNei.getYijia(),miNei.getXijia(),miNei.getYingchao(),miNei.getFajia(),miNei.getZhongjia()};
						String ss[] = { "全部", "中乙", "中超", "欧冠", "德甲",
								"意甲", "西甲", "英超", "法甲", "中甲" };
						List<String> lsit = new ArrayList<String>();
						// Category names that come back empty are dropped, so the grid may show
						// fewer than ten entries.
						for (int i = 0; i < name.length; i++) {
							if (!name[i].equals("")) {
								lsit.add(name[i]);
							}
						}
						adapter2 = new MyCaiqiuGreadViewAdapter(getActivity(), lsit, 0);
						gridview.setAdapter(adapter2);
						
					} catch (Exception e) {
						
					}
				}
				
			} else {
				// A failed request with no cached copy arrives empty: the pull still ends.
				mPullRefreshGridView.onRefreshComplete();
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The reset happens even offline, so the next pull-up asks for page 2.
		page = 1;
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			HuanCunUtil
					.getData(
							UrlUtil.HEADURL + "/api/web/v1/guess_matches?expand=betCount&order[id]=desc&searches[status]=1&searches[match_category]="
									+ keyname[gridint] + "&page=" + page,
							1, handler, mQueue);
			// This only redraws the old rows; the new page reaches the list later through handler.
			if (adapter != null) adapter.notifyDataSetChanged();
		} else {
			// Offline, the pull ends here; online, handler ends it when the reply arrives.
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page grows by one per pull-up sent, and the current type is kept.
		try {
			if (WangLuoUtil.isNetworkConnected(getActivity())) {
				page++;
				HuanCunUtil
						.getData(
								UrlUtil.HEADURL + "/api/web/v1/guess_matches?expand=betCount&order[id]=desc&searches[status]=1&searches[match_category]="
										+ keyname[gridint] + "&page=" + page,
								1, handler, mQueue);
				// If no adapter exists yet, this call throws, and the catch swallows it after the
				// request has already been queued.
				adapter.notifyDataSetChanged();
			} else {
				mPullRefreshGridView.onRefreshComplete();
			}
		} catch (Exception e) {
		}

	}

}
