/*
 * Displays the team club web page by loading UrlUtil.TeamClubURL into a WebView found in the
 * inflated layout.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.utils.UrlUtil;

public class TeamClubFragment extends Fragment{
	
	View v;
	WebView webview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_webview, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v=getView();
		webview=(WebView)v.findViewById(R.id.webview);
		// The page is loaded every time the activity is created, with the WebView's default
		// settings.
		webview.loadUrl(UrlUtil.TeamClubURL);
	}

}
