/*
 * Inflates a list layout, then onActivityCreated reads the stored token and, when the network is
 * up, starts a thread for the request. The reply reaches the handler as message 1, which parses it
 * with Gson into MessageGRUtil and shows it through a MessageGRAdapter.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MessageGRAdapter;
import com.obnemex.nantong.entity.MessageGRUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

/**
 * Replies to the user's comments, fetched once when the fragment's activity is created and the
 * network is available.
 */
public class MessageFragment extends Fragment {
	MessageGRUtil messageGRUtil;
	View v;
	ListView list;
	String token;
	/**
	 * Runs off the main thread, and a null reply becomes "" so that the handler's toString and
	 * empty check never meet null.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			String ss = HttpConnection.request(UrlUtil.STING_GEREN, UrlUtil.STING_GEREN_ + token);
			Message message = new Message();
			message.what = 1;
			message.obj = ss == null ? "" : ss;
			handler.sendMessage(message);
		}
	};
	/**
	 * Built with no Looper argument, it runs on the thread that creates the fragment. That thread
	 * must own a Looper, normally the main thread, where the ListView may be touched.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && !msg.obj.toString().equals("")) {
				Gson gson = new Gson();
				try {
					messageGRUtil = gson.fromJson(msg.obj.toString(), MessageGRUtil.class);
					MessageGRAdapter adapter = new MessageGRAdapter(getActivity(), messageGRUtil);
					list.setAdapter(adapter);
				} catch (Exception e) {

				}
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v = getView();
		list = (ListView) v.findViewById(R.id.list);
		token = MySharedPreference.GetToken(getActivity());
		// token and list are set before the thread starts, so the runnable and the handler both
		// see them.
		if (NotWork.isNetworkAvailable(getActivity())) {
			new Thread(runnable).start();
		}
	}

}
