// A small stand-in for ShareSDK's Platform (cn.sharesdk), written for this app: every request fails through the listener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	/** Reports, on the main thread, that sign-in through this platform cannot be had here. */
	private void fail(final int action) {
		if (listener == null)
			return;
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action,
						new UnsupportedOperationException(name + " sign-in is not available in this build"));
			}
		});
	}
}
