/*
 * Lists video items from a VodieUtil as rows with a title, a thumbnail and a play icon. The
 * thumbnail address comes from the item's thumb string. It is first parsed as JSON with Gson; if
 * that throws, an absolute URL is cut out of the raw text instead. The ImageLoader passed in by
 * the caller displays the result with ImagSeting's options.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImagSeting;
import com.obnemex.nantong.entity.ImageShowUtil;
import com.obnemex.nantong.entity.VodieUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnemex.nantong.utils.UrlUtil;

public class VodieAdapter extends BaseAdapter {
     VodieUtil myUtil;
     LayoutInflater inflater;
     ImageLoader imageLoader;
	public VodieAdapter(Context context,VodieUtil util,ImageLoader loader) {
     myUtil = util;
     inflater = LayoutInflater.from(context);
     imageLoader = loader;
	}

	@Override
	public int getCount() {
		return myUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return myUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder ;
		if(convertView==null){
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_image_item, null);
			houder.imageView = (ImageView) convertView.findViewById(R.id.img_img);
			houder.imgbof = (ImageView) convertView.findViewById(R.id.vodie_bofang);
			houder.textView = (TextView) convertView.findViewById(R.id.img_txt);
			convertView.setTag(houder);
		}else{
			houder = (ViewHouder) convertView.getTag();
		}
		houder.textView.setText(myUtil.getItems().get(position).getTitle());
		String imgg = myUtil.getItems().get(position).getThumb();
		Gson gson = new Gson();
		try {
			 // Wrapping the thumb as the value of a 'them' key lets Gson map the JSON array onto
			 // ImageShowUtil, and Gson's lenient reading accepts the single quotes. The path comes
			 // from the first entry's first thumb and is appended to UrlUtil.HEADURL. A null
			 // thumb, an empty array or text that is not JSON throws into the catch.
			 ImageShowUtil imgUtil = gson.fromJson("{'them':"+imgg+"}", ImageShowUtil.class);	
		     String myimgutil = imgUtil.getThem().get(0).getThumb().get(0).getFile();
		     imageLoader.displayImage(UrlUtil.HEADURL+myimgutil, houder.imageView,ImagSeting.IMGoptins());
		} catch (Exception e) {
			// Fall back to cutting an absolute URL out of the raw thumb string
			try {
				// The fallback slices from http: up to the quote before ,"width. If either marker
				// is missing, the inner catch leaves the image view unchanged.
				String imgname  = imgg.substring(imgg.indexOf("http:"), imgg.indexOf("\",\"width"));
				imageLoader.displayImage(imgname, houder.imageView,ImagSeting.IMGoptins());
			} catch (Exception e2) {
			}
			
		}
		// The play icon is set visible on every bind.
		houder.imgbof.setVisibility(View.VISIBLE);
		return convertView;
	}
	 public class ViewHouder{
		 ImageView imageView;
		 TextView textView;
		 ImageView imgbof;
	 }
}
