package com.obnemex.nantong.utils;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class HuanCunUtil {
	/**
	 * GETs url through queue and hands the body to handler as a Message (what, obj = body). The
	 * reply is kept in the queue's cache under url; on an error the cached body is handed on, or "".
	 */
	public static void getData(final String url, final int what, final Handler handler, final RequestQueue queue) {
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				send(handler, what, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Cache.Entry entry = queue.getCache().get(url);
				send(handler, what, entry == null ? "" : new String(entry.data));
			}
		});
		queue.add(request);
	}

	private static void send(Handler handler, int what, String body) {
		Message message = handler.obtainMessage(what);
		message.obj = body;
		handler.sendMessage(message);
	}
}
