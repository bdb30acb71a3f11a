/*
 * Shows a pull-to-refresh list built from the JSON at UrlUtil.DataSAICHEN, parsed into
 * DateSaiChenUtil and rendered through DataSeCenAdapter. Setup fetches over the network only when
 * online and GetSeCheng returns -1; otherwise it parses the copy held in the request queue's cache
 * under the same URL. Replies arrive in handler with code 1, and a successful parse records 1
 * through CreateSeCheng. Pull-down refetches when online but, unlike the fetch in setup, writes no
 * flag itself.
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
import com.obnemex.nantong.adapter.DataSeCenAdapter;
import com.obnemex.nantong.entity.DateSaiChenUtil;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DataSaiChenFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>{

    View v;
    ListView list;
    private PullToRefreshListView mPullRefreshGridView;
    private ImageLoader imageLoader;
    RequestQueue mQueue;
    String myurl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.item_date_saiceng, container, false);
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
        list=mPullRefreshGridView.getRefreshableView();
        // getFromDiskCache and the read after it both go through this queue, so it must exist
        // before that branch runs.
        mQueue = Volley.newRequestQueue(getActivity());

        myurl=UrlUtil.DataSAICHEN;
        // Both conditions must hold for a network fetch; when offline, or once the flag has been
        // set, the cached copy is used even if it is stale.
        if(WangLuoUtil.isNetworkConnected(getActivity()) && MySharedPreference.GetSeCheng(getActivity())==-1){
            HuanCunUtil.getData(myurl, 1, handler, mQueue);
        }else {
            Gson gson = new Gson();
            try {
                if (SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)) {
                    // The raw cached bytes are decoded with the platform default charset before
                    // parsing; any failure here, including a parse error, is caught and logged
                    // below.
                    String mm = new String(mQueue.getCache().get(myurl).data);
                    DateSaiChenUtil saicheng = gson.fromJson(mm, DateSaiChenUtil.class);
                    DataSeCenAdapter SeChenAdapter = new DataSeCenAdapter(getActivity(), saicheng, imageLoader);
                    list.setAdapter(SeChenAdapter);
                }
            } catch (Exception js) {
                Log.i("inof", "错误！1");
            }
        }
    }

    /**
     * Runs on the looper of the creating thread; only message code 1 is handled, and any other
     * code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The pull ends for every reply; an empty body is then ignored. Exceptions
                    // from parsing are swallowed with no log.
                    mPullRefreshGridView.onRefreshComplete();
                    if (!msg.obj.toString().equals("")) {
                        Gson gson2 = new Gson();
                        try {
                            Log.e("info_saicheng", msg.obj.toString());
                            DateSaiChenUtil saicheng = gson2.fromJson(msg.obj.toString(), DateSaiChenUtil.class);
                            DataSeCenAdapter SeChenAdapter = new DataSeCenAdapter(getActivity(), saicheng, imageLoader);
                            list.setAdapter(SeChenAdapter);
                            // The flag is written only after the adapter is set, so a reply that
                            // fails to parse leaves the flag unwritten.
                            MySharedPreference.CreateSeCheng(getActivity(),1);
                        } catch (Exception e) {
                        }

                    }
                    break;

            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if(WangLuoUtil.isNetworkConnected(getActivity())){
            HuanCunUtil.getData(myurl, 1, handler, mQueue);
        }else{
            // When offline, the pull is ended here, since no reply will reach the handler to end
            // it.
            mPullRefreshGridView.onRefreshComplete();
        }
    }
}
