/*
 * Looks up the named ShareSDK platform, attaches a listener and calls showUser(null). Each of the
 * three outcomes (complete, error, cancel) becomes a Toast, which show builds on the main thread.
 */
package com.obnemex.nantong.loginutil;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK; the outcome is told to the user with a Toast.
 */
public class LoginNei {

	public static void inite(final Activity activity, String platformName) {
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				show(activity, "登录成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				// A null Throwable leaves just the prefix and a space, so the text still starts
				// with 登录失败.
				show(activity, "登录失败 " + (t == null ? "" : t.getMessage()));
			}

			@Override
			public void onCancel(Platform platform, int action) {
				show(activity, "取消登录");
			}
		});
		platform.showUser(null);
	}

	private static void show(final Activity activity, final String text) {
		// runOnUiThread lets the listener show a Toast whichever thread ShareSDK calls it on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
