/*
 * Opens the URL passed in the videourl extra in a full-screen WebView, and finishes as soon as it
 * stops, so leaving the screen always discards it.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

public class MyWebView extends Activity{
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_webview);
		ViewInte();
	}

	public void ViewInte(){
		String videio  = getIntent().getStringExtra("videourl");
		Log.i("ffff", videio);
		 webview = (WebView)findViewById(R.id.webview);
		 webview.loadUrl(videio);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means the page is never resumed; any return reloads the URL from
		// scratch.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
