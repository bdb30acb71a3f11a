package com.obnemex.nantong.utils;

import com.android.volley.RequestQueue;

public class SdrcardHelperUtil {
	/**
	 * 获取缓存中的数据
	 * @param mQueue
	 * @param url
	 * @return 
	 */
	public static boolean getFromDiskCache(RequestQueue mQueue,String url){
		// True only when the cache holds an entry for url whose body converts to a string; any
		// exception leaves it false.
		boolean isTrue=false;
		
		mQueue.getCache().initialize(); // load the entries from disk before reading
		if(mQueue.getCache().get(url)!=null){ //if null,no need second judge.
			try {
				String jsonStr = new String(mQueue.getCache().get(url).data);
				  if(!jsonStr.equals(null)){
				    isTrue=true;
				  }
			} catch (Exception e) {
			}
		}
		
		return isTrue;
	}
}
