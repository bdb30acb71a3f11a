/*
 * Shows one slide image and opens its linked page when tapped. The image address and the page
 * address are stored in the fragment arguments under url and urlhtml by the two-string
 * constructor, so they survive when the system re-creates the fragment through the empty
 * constructor. ViewInte reads them once the view exists, loads the image with ImgLoader and sets a
 * click handler. When connected, the handler starts HotItemHtml with the page address; offline it
 * shows a toast instead.
 */
package com.obnemex.nantong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnemex.nantong.HotItemHtml;
import com.obnemex.nantong.R;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.press.imagutil.ImgLoader;

public class HuanDengImgFragment extends Fragment {
	String myurl;
	String urlhtml;
	ImageView imgview;
	View view;

	public HuanDengImgFragment(String url, String urlhtml) {
		super();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("urlhtml", urlhtml);
		setArguments(args);
	}

	/**
	 * The framework re-creates fragments through the no-argument constructor. myurl and urlhtml
	 * then come from the arguments kept with the fragment.
	 */
	public HuanDengImgFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.e("handengpaina", "111");
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(getActivity());
		// Sets up the shared Universal Image Loader singleton with default settings each time a
		// view is created.
		ImageLoader.getInstance().init(
				config);
		return inflater
				.inflate(R.layout.fragmenthuandengimg, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = getView();
		ViewInte();
	}

	public void ViewInte() {
		myurl = getArguments().getString("url");
		urlhtml = getArguments().getString("urlhtml");
		// If the lookup or the image load throws, the error is swallowed, and the click listener
		// below is still attached to imgview.
		try {
			imgview = (ImageView) view.findViewById(R.id.huandengimg);
			ImgLoader.set_ImgLoader(myurl, imgview);
		} catch (Exception e) {
		}

		imgview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (WangLuoUtil.isNetworkConnected(getActivity())) {
					Intent intent = new Intent(getActivity(), HotItemHtml.class);
					// urlhtml is the self link of the slide that HotFregment passed in.
					intent.putExtra("myurl", urlhtml);
					intent.putExtra("mytitle", "详情");
					intent.putExtra("bankname", "返回");
					intent.putExtra("biaoji", 10001);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "队长说要联网哟！",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		Log.e("handengpaina", "21");
	}

}
