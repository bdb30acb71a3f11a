package com.obnemex.nantong.custom;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImagSeting {
	/** Display options of the list images: kept in the memory and the disk cache. */
	public static DisplayImageOptions IMGoptins() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
