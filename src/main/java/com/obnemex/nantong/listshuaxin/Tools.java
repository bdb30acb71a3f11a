/*
 * Holds app-wide mutable state (default category labels, an authorization flag, a coordinate pair)
 * and small helpers that format timestamps and check network connectivity.
 */
package com.obnemex.nantong.listshuaxin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {
    /**
     * type, drug and sort begin with default labels, but they are plain static fields, so any
     * class can overwrite them.
     */
    public static String type="新闻资讯";//默认

    public static String drug="健康食谱";//默认

    public static String sort="默认排序";//默认

    public static String map;
    public static boolean isAutho=false;

    public static Double x=null;
    public static Double y=null;
	public static final String getTime(String time){
		// hh is a 12-hour clock and EEEE is the full weekday name, both in the default locale.
		SimpleDateFormat df = new SimpleDateFormat("yyyy MM dd hh:mm EEEE");
		return df.format(new Date(time));
	}
	
	public static final String getTimes(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy MM dd hh:mm EEEE");
		return df.format(new Date(System.currentTimeMillis()));
	}
	
	public static boolean isNetworkConnected(Context context) {   
	    if (context != null) {   
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();   
	        // Returns false for a null context or no active network; otherwise reports whether a
	        // connected or connecting network is available.
	        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {   
	            return mNetworkInfo.isAvailable();   
	        }   
	    }   
	    return false;   
	}

}
