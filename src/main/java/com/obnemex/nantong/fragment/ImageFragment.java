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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.ImgShowActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.IMGAdapter;
import com.obnemex.nantong.entity.IMGMainUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image grid for category 24, ten entries per page. Pulling down reloads page 1 and pulling up
 * requests the next page. Results come back through handler with what == 1.
 */
public class ImageFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private IMGMainUtil mainUtil;
	View v;
	int page = 1;
	private PullToRefreshGridView mPullRefreshGridView;
	GridView gridview;
	RequestQueue mQueue;
	ImageLoader imageLoader;
	String myurl;
	
	int aa=0;
	/**
	 * Each successful response replaces mainUtil and installs a new adapter, so the grid shows
	 * only the most recently loaded page.
	 */
	Handler handler = new Handler() {
		

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must not be null, since toString() is called on it. Only what == 1 with a
			// non-empty body gets parsed.
			if (msg.what == 1 & !msg.obj.toString().equals("")) {
				Gson gson = new Gson();
				try {

					mainUtil = gson
							.fromJson(msg.obj.toString(), IMGMainUtil.class);

					final IMGAdapter adapter = new IMGAdapter(getActivity(),
							mainUtil, imageLoader);

					gridview.setAdapter(adapter);
					// Set only once a reply is shown, so a failed first request is tried again
					// on the next creation.
					MySharedPreference.ImageCreate(getActivity(), 1);
					Log.e("info", "imgfreament 加载中");
				} catch (Exception e) {

				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.item_img, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v = getView();
		ViewInte();
	}

	public void ViewInte() {
		 // The page number is appended last; with page = 1 the URL ends in "&page=1". The same
		 // string is the cache key read below.
		 myurl=UrlUtil.HEADURL + "/api/web/nodes?category_id=24&per-page=10&order[create_time]=desc&searches[status]=1&page="+ page;
		mPullRefreshGridView = (PullToRefreshGridView) v
				.findViewById(R.id.pull_refresh_grid);
		gridview = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(this);
		mQueue = Volley.newRequestQueue(getActivity());
		imageLoader = ImageLoader.getInstance();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (WangLuoUtil.isNetworkConnected(getActivity())) {
					// An empty atlas means the entry has no pictures, so a toast is shown instead
					// of opening the viewer.
					if (mainUtil.getItems().get(arg2).getAtlas().equals("")) {
						Toast.makeText(getActivity(), "哎呀，没有图片！",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(getActivity(),
								ImgShowActivity.class);
						intent.putExtra("title", mainUtil.getItems().get(arg2)
								.getTitle());
						// The atlas text is inserted unquoted as the value of an "atlas" key, so
						// it must already be valid JSON by itself.
						intent.putExtra("imgurl", "{ \"atlas\":"
								+ mainUtil.getItems().get(arg2).getAtlas() + "}");
						startActivity(intent);

					}
				} else {
					Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		// The network is used only while the stored image flag is -1, and the handler then sets it
		// to 1. Later creations read from Volley's disk cache under myurl. If nothing is cached, no
		// adapter is set.
		if(WangLuoUtil.isNetworkConnected(getActivity())&&MySharedPreference.GetImage(getActivity())==-1){
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
		}else{
			Gson gson = new Gson();
			try {
				if(SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)){
					// The cached bytes are decoded with the platform default charset.
					String mm = new String(mQueue.getCache().get(myurl).data);
					mainUtil = gson.fromJson(mm, IMGMainUtil.class);
					IMGAdapter adapter=new IMGAdapter(getActivity(), mainUtil, imageLoader);
					gridview.setAdapter(adapter);
				}
				
			} catch (Exception e) {
				Log.i("inof", "错误！1");
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Online, a pull-down returns to the first page and rebuilds myurl before requesting.
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			page = 1;
			myurl=UrlUtil.HEADURL + "/api/web/nodes?category_id=24&per-page=10&order[create_time]=desc&searches[status]=1&page="+ page;
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
		}
		mPullRefreshGridView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// page grows by one per pull-up sent, and the URL is rebuilt from the new value.
		if (WangLuoUtil.isNetworkConnected(getActivity())) {
			page++;
			myurl=UrlUtil.HEADURL + "/api/web/nodes?category_id=24&per-page=10&order[create_time]=desc&searches[status]=1&page="+ page;
			HuanCunUtil.getData(myurl, 1, handler, mQueue);
		}
		mPullRefreshGridView.onRefreshComplete();
	}

}
