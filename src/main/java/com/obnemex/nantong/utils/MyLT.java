/*
 * Wraps logging and long toasts for one activity, and tags every log line with the name given at
 * construction.
 */
package com.obnemex.nantong.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * log Toast工具 类
 *
 */
public class MyLT {
    /**
     * Only ShowTost uses Mactivity; the log methods need only Mname.
     */
    Activity Mactivity;
    String Mname;
	public MyLT(Activity activity,String name) {
		super();
		Mactivity=activity;
		Mname=name;
	}
	
	public void ShowLogI(String body){
			Log.i(Mname, body);
	}
	
	public void ShowLogE(String body){
		Log.e(Mname, body);
	}
	
	public void ShowLogD(String name){
		Log.d(Mname, name);
	}
	public void ShowTost(String name){
		Toast.makeText(Mactivity, name, Toast.LENGTH_LONG).show();
	}
	

}
