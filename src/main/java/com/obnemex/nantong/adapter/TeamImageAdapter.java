/*
 * Binds each item of the list held by a ZhanDuiUtil to a row with an optional description, a title
 * and a thumbnail image. getView reuses rows through a ViewHouder tag, hides the description view
 * when its text is empty, and cuts an upload path out of the raw thumb string so ImgLoader can
 * load it.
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
import com.obnemex.nantong.entity.ZhanDuiUtil;
import com.press.imagutil.ImgLoader;
import com.obnemex.nantong.utils.UrlUtil;

public class TeamImageAdapter extends BaseAdapter {
   LayoutInflater inflater;
   ZhanDuiUtil duiUtil;
	public TeamImageAdapter(Context context,ZhanDuiUtil util) {
		this.inflater = LayoutInflater.from(context);
		this.duiUtil = util;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		// A new row is inflated and its three views are cached in the tag only once. Recycled rows
		// read them back from the tag.
		if(convertView==null){
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.team_img_txt_txt, null);
			houder.chen = (TextView) convertView.findViewById(R.id.chenhao);
            houder.name = (TextView) convertView.findViewById(R.id.name);
			houder.imageView = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(houder);
		}else {
			 houder = (ViewHouder) convertView.getTag();
		}
		if(duiUtil.getItems().get(position).getDescription().equals("")){
			houder.chen.setVisibility(View.GONE);
		}else{
			houder.chen.setVisibility(View.VISIBLE);
			houder.chen.setText(duiUtil.getItems().get(position).getDescription());
		}
		houder.name.setText(duiUtil.getItems().get(position).getTitle());
		String imgurl=duiUtil.getItems().get(position).getThumb();
		try {
			// For a thumb such as [{"file":"/uploads/images/a.jpg","width":...}] the slice runs
			// from /uploads/images up to the quote before ,"width. That gives
			// /uploads/images/a.jpg, which is appended to UrlUtil.HEADURL. If either marker is
			// absent, indexOf returns -1, substring throws, and the empty catch leaves the image
			// view as it was.
			String jj = UrlUtil.HEADURL+imgurl.substring(imgurl.indexOf("/uploads/images"), imgurl.indexOf("\",\"width"));
			ImgLoader.set_ImgLoader(jj,houder.imageView);
		} catch (Exception e) {
		}
		return convertView;
	}
    public class ViewHouder{
    	 TextView chen;
    	 TextView name;
    	 ImageView imageView;
    }
}
