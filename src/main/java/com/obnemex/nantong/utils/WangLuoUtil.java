package com.obnemex.nantong.utils;

import android.content.Context;

import com.obnemex.nantong.listshuaxin.Tools;

public class WangLuoUtil {
	/** True when the active network is connected. */
	public static boolean isNetworkConnected(Context context) {
		return Tools.isNetworkConnected(context);
	}
}
