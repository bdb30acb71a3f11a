/*
 * Fetches one page of list entries on a background thread and shows them in a ListView, and
 * tapping an entry opens its detail screen. onActivityCreated binds the list and starts the thread
 * only when the network is available. The thread posts the raw response to handler with what = 1,
 * and handler parses it with Gson into messageXTUtil and sets the adapter. The click listener
 * reads messageXTUtil by position, which works because rows exist only after handler has assigned
 * it.
 */
package com.obnemex.nantong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.HotItemHtml;
import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.MessageXTAdapter;
import com.obnemex.nantong.entity.MessageXTUtil;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

public class MessageXTFragment extends Fragment {
	MessageXTUtil messageXTUtil;
	View v;
	ListView list;
	/**
	 * Runs on the worker thread started in onActivityCreated. The response string is handed to the
	 * main thread with what = 1.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			String myurl=UrlUtil.IMGURL;
			String my="category_id=46&per-page=10&page=1&order[id]=desc&searches[status]=1&sub_category=true";
			// HttpConnection.request runs here on the worker thread, off the main thread; whatever
			// string it returns goes to the handler unchanged, and the handler decides whether it
			// is usable.
			String ss = HttpConnection.request(myurl,my);
			Message message=new Message();
			message.what=1;
			message.obj=ss;
			handler.sendMessage(message);
		}
	};
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// An empty response is ignored and the list keeps what it showed, and a parse failure
			// is swallowed the same way.
			if (msg.what==1 && !msg.obj.toString().equals("")) {
				Gson gson = new Gson();
				try {
					messageXTUtil=gson.fromJson(msg.obj.toString(), MessageXTUtil.class);
					MessageXTAdapter adapter=new MessageXTAdapter(getActivity(), messageXTUtil);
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
		v=getView();
		list=(ListView) v.findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(getActivity(),HotItemHtml.class);
				intent.putExtra("bankname", "返回");
				intent.putExtra("mytitle","详情");
				intent.putExtra("biaoji", 10001);
				// The tapped position indexes straight into the parsed items, and that item's self
				// link is passed on as myurl.
				intent.putExtra("myurl", messageXTUtil.getItems().get(arg2).get_links().getSelf().getHref());
				startActivity(intent);
			}
		});
		// Without a network no thread is started, so the list stays empty.
		if(NotWork.isNetworkAvailable(getActivity())){
			new Thread(runnable).start();
		}
	}

}
