/*
 * Runs an HTTP GET on a new thread and delivers the response string to a static Handler as a
 * Message whose what is the caller's code. MyRunable also stores its arguments in static fields
 * that runnablepost reads, so a MyRunable call must come before runnablepost is used. For
 * MyUtil.HOT, the handler parses the JSON into HotMainUtil with Gson.
 */
package com.obnemex.nantong.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.entity.HotMainUtil;
import com.google.gson.Gson;

public class MyThread {
	
	static Context mycontext;
	private static String url;
	private static int cont;
    static int mycont=0;
    private static ListView menulist_xlistview;

	/**
	 * Each call hands its own url and code to its worker thread, so a second call does not
	 * replace the first one's.
	 */
	public static void  MyRunable(Context context , ListView listview, int discnt , String myurl , String basepush)
	{
		url=myurl;
		cont =discnt;
		mycontext =context;
		menulist_xlistview =listview;
		Thread thread=new Thread(runnable(myurl, discnt));
		thread.start();
		Log.i("info","1");
	}
	
	static Object myobj=new Object();
	public static Object mm(){
		return myobj;
	}
	
	

	static Runnable runnable(final String url, final int cont) { return new Runnable() {
		@Override
		public void run() {
			String result = HttpConnection.request(url, null);
			Message message = new Message();
			// what carries the caller's code, such as MyUtil.HOT (1002), which picks the switch
			// branch in the handler.
			message.what = cont;
			message.obj = result;
			handler.sendMessage(message);
			Log.i("info","2");
		}
	};}
	
	
	static Runnable runnablepost = new Runnable() {
		@Override
		public void run() {
				// Uses the static url and cont, that is, whatever the latest MyRunable call
				// stored.
				String result = HttpConnection.httpClientPost(url);
				Message message = new Message();
				message.what = cont;
				message.obj = result;
		        mycont=cont;
				handler.sendMessage(message);
		}
	};
	

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes MyThread, and
	 * handleMessage runs on that thread.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("info","3");
			
			
			// Failed requests (null) and empty response strings are skipped before any parsing.
			if(msg.obj!=null && !msg.obj.toString().equals(""))
			{
				
				Gson gson =new Gson();
				switch (msg.what) {
				
				case MyUtil.HOT:
	
					 Log.i("info","4");
					 Log.i("oooo",msg.obj.toString());
					 // Parse errors are caught and printed, so malformed JSON does not propagate
					 // out of handleMessage.
					 try {
     			     HotMainUtil hotMainUtil= gson.fromJson(msg.obj.toString(), HotMainUtil.class);
					 Log.i("oooo","绑定数据");
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					break;
				
				  default:
					break;
				}

				
			}
			
			
		}
	};

}
