/*
 * Shows a pull-to-refresh list built from one JSON response, parsed into DataJiFenUtil and
 * rendered through DataJiFenAdapter. On setup, if the device is online and GetJifen still returns
 * -1, the data is fetched through HuanCunUtil with message code 1 and handled in handler.
 * Otherwise the copy kept in the request queue's cache under myurl is parsed instead. A successful
 * network parse records 1 with CreateJiFen, so later setups read the cache while that value stays.
 * Pulling down repeats the network fetch when online.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.DataJiFenAdapter;
import com.obnemex.nantong.entity.DataJiFenUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DataJiFengFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    View v;
    ListView listview;
    private PullToRefreshListView mPullRefreshGridView;
    private ImageLoader imageLoader;
    RequestQueue mQueue;
    String myurl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.item_min_jifen, container, false);
        return mView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        v = getView();
        ViewInite();
    }

    public void ViewInite(){
        imageLoader=ImageLoader.getInstance();
        mPullRefreshGridView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_grid);
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshGridView.setOnRefreshListener(this);
        listview = mPullRefreshGridView.getRefreshableView();
        mQueue = Volley.newRequestQueue(getActivity());
        mQueue = Volley.newRequestQueue(getActivity());

        // The same string is the key for the cache read below, so the request URL and the lookup
        // key must stay identical.
        myurl=UrlUtil.HEADURL + "/api/web/v1/season_soccers?expand=soccerInfo,seasonInfo&order[score]=desc&order[id]=desc&per-page=0&searches[season_id]=5";
        if(WangLuoUtil.isNetworkConnected(getActivity())  && MySharedPreference.GetJifen(getActivity())==-1){
            HuanCunUtil.getData(myurl, 1, handler, mQueue);
        }else{
            Gson gson = new Gson();
            try {
                // When getFromDiskCache returns false, nothing is shown and the list stays empty
                // until a pull-down fetch succeeds.
                if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)) {
                    // new String(byte[]) decodes with the platform default charset.
                    String mm = new String(mQueue.getCache().get(myurl).data);
                    DataJiFenUtil jifen = gson.fromJson(mm,DataJiFenUtil.class);
                    DataJiFenAdapter JiFenAdapter=new DataJiFenAdapter(getActivity(),jifen,imageLoader);
                    listview.setAdapter(JiFenAdapter);
                }
            }catch (Exception js){
                Log.i("inof","错误！1");
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and may touch the list view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj carries the response body. The pull ends for every reply; an empty
                    // body skips parsing.
                    mPullRefreshGridView.onRefreshComplete();
                    // msg.obj must be non-null, since toString is called on it outside the try; a
                    // parse failure inside the try is swallowed and leaves the previous adapter in
                    // place.
                    if (!msg.obj.toString().equals("")) {
                        Gson gson1 = new Gson();
                        try {
                            Log.e("info", msg.obj.toString());
                            DataJiFenUtil jifen = gson1.fromJson(msg.obj.toString(), DataJiFenUtil.class);
                            DataJiFenAdapter JiFenAdapter=new DataJiFenAdapter(getActivity(),jifen,imageLoader);
                            listview.setAdapter(JiFenAdapter);
                            MySharedPreference.CreateJiFen(getActivity(),1);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    //下拉
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When offline, no request is made and the pull ends here.
        if(WangLuoUtil.isNetworkConnected(getActivity())){
            HuanCunUtil.getData(myurl, 1, handler, mQueue);
            // The flag is written as soon as the request is queued, before any reply, while the
            // handler writes it only after a successful parse.
            MySharedPreference.CreateJiFen(getActivity(),1);
        }else{
            mPullRefreshGridView.onRefreshComplete();
        }
    }
}
