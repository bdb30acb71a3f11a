// A small stand-in for ShareSDK (cn.sharesdk), written for this app: third-party sign-in is not available here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		// nothing to set up: no platform can sign a user in here
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
