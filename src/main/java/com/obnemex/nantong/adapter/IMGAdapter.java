/*
 * Binds the items of an IMGMainUtil to item_image_item rows, each with a title and a thumbnail.
 * The thumb field holds JSON array text, which is wrapped as {'thumb': ...}, parsed by Gson into
 * ZIBOimgXU and shown through the injected ImageLoader. Views are recycled through a ViewHouder
 * tag.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImagSeting;
import com.obnemex.nantong.entity.IMGMainUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnemex.nantong.utils.UrlUtil;

public class IMGAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	IMGMainUtil util;
	ImageLoader imageLoader;
	public IMGAdapter(Context context,IMGMainUtil util, ImageLoader imageLoader) {
		inflater=LayoutInflater.from(context);
		this.util=util;
		this.imageLoader = imageLoader;
	}
	
	@Override
	public int getCount() {
		return util.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return util.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder=null;
		// Inflation and view lookups happen only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView==null) {
			houder=new ViewHouder();

			convertView=inflater.inflate(R.layout.item_image_item, null);
			houder.imageView=(ImageView) convertView.findViewById(R.id.img_img);
			houder.textView=(TextView) convertView.findViewById(R.id.img_txt);
			convertView.setTag(houder);
		}else {

			houder= (ViewHouder) convertView.getTag();
		}

		// 赋值
		houder.textView.setText(util.getItems().get(position).getTitle());
		String xmgurl= util.getItems().get(position).getThumb();
		Log.i("imgurl",xmgurl);

		// The parse and image request sit in one try whose catch is empty, so a malformed thumb
		// leaves the image view untouched while the title is still set.
		try {
			Gson gson = new Gson();
			String url = "{'thumb':"+util.getItems().get(position).getThumb()+"}";
			ZIBOimgXU oimgXU = gson.fromJson(url, ZIBOimgXU.class);
			// Only the first thumb entry is used; a file containing "http:" is taken as a full
			// URL, and any other file is prefixed with UrlUtil.HEADURL, so "/uploads/b.png"
			// becomes HEADURL + "/uploads/b.png".
			if(oimgXU.getThumb().get(0).getFile().indexOf("http:")!=-1){
				imageLoader.displayImage(oimgXU.getThumb().get(0).getFile(), houder.imageView, ImagSeting.IMGoptins());
			}
			else {
				imageLoader.displayImage(UrlUtil.HEADURL+oimgXU.getThumb().get(0).getFile(), houder.imageView, ImagSeting.IMGoptins());
			}
		} catch (Exception e) {

		}


		return convertView;
	}

	public class ViewHouder{
		ImageView imageView;
		TextView textView;
	}
}
