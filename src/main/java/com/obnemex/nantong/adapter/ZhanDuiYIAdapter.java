package com.obnemex.nantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.ZhanDuiUtil;
import com.press.imagutil.ImgLoader;
import com.obnemex.nantong.utils.UrlUtil;

/**
 * Rows whose thumbnails are added as new ImageViews into the zhandui_linearlayout_img container.
 */
public class ZhanDuiYIAdapter extends BaseAdapter {
    ZhanDuiUtil duiUtil;
    LayoutInflater inflater;
    Context context;
	public ZhanDuiYIAdapter(Context context ,ZhanDuiUtil zhanDui) {
        this.duiUtil = zhanDui;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
	}

	@Override
	public int getCount() {
		return duiUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return duiUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's one ImageView is added when a new row is inflated. A recycled convertView gets
		// the thumb of its new position.
		ViewHoulder houlder;
		if(convertView==null){
			 houlder = new ViewHoulder();
			 convertView = inflater.inflate(R.layout.item_main_zhandui, null);
			 houlder.layout =(LinearLayout) convertView.findViewById(R.id.zhandui_linearlayout_img);
			 houlder.imageView = new ImageView(context);
			 houlder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
					 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			 houlder.layout.addView(houlder.imageView);
			 convertView.setTag(houlder);
		}else{
			 houlder = (ViewHoulder) convertView.getTag();
		}
		String imgurl = duiUtil.getItems().get(position).getThumb();
		// The slice starts after the "file":" key and ends before ","width. A missing marker
		// throws out of getView because nothing here catches it.
		String jj = UrlUtil.HEADURL+imgurl.substring(imgurl.indexOf("\"file\":\"") + 8, imgurl.indexOf("\",\"width"));
		Log.i("fff",jj);
		ImgLoader.set_ImgLoader(jj, houlder.imageView);
		return convertView;
	}
    public class ViewHoulder{
    	LinearLayout layout;
    	ImageView imageView;
    	TextView textView;
    }
}
