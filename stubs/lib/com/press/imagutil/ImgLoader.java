// A small stand-in for the com.press.imagutil image helper, written for this app: hands on to Universal Image Loader.
package com.press.imagutil;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImgLoader {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** Loads url into view asynchronously, cached; sets no placeholder. */
	public static void set_ImgLoader(String url, ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(new ImageLoaderConfiguration.Builder(view.getContext().getApplicationContext())
					.defaultDisplayImageOptions(OPTIONS).build());
		loader.displayImage(url, view, OPTIONS);
	}
}
