package com.obnemex.nantong.utils;

import android.content.Context;

import com.obnemex.nantong.listshuaxin.Tools;

public class NotWork {
	/** True when the active network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		return Tools.isNetworkConnected(context);
	}
}
