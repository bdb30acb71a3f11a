/*
 * Lists comments from a ZIBOUtil as rows with the author's avatar, display name, text, and a time
 * formatted by MyTime.MyTite. The avatar is found in three steps: first a two-stage Gson parse of
 * the avatar string, then a slice of the raw string, and last the touxiang drawable when both of
 * those throw. Rows are recycled through a ViewHouder tag that holds the four views.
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
import com.obnemex.nantong.entity.ZIBOUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

public class ZiboPinlunAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ZIBOUtil util;
	public ZiboPinlunAdapter(Context context,ZIBOUtil util) {
		this.inflater = LayoutInflater.from(context);
		this.util = util;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		if(convertView==null){
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.zibopinlun,null);
			houder.imageView = (ImageView) convertView.findViewById(R.id.userimg);
		    houder.username  = (TextView) convertView.findViewById(R.id.username);
		    houder.usercontent  = (TextView) convertView.findViewById(R.id.usercontent);
		    houder.mytime = (TextView) convertView.findViewById(R.id.usertime);
			convertView.setTag(houder);
		}else{
			houder = (ViewHouder) convertView.getTag();
		}
		try {
			 // The avatar text is wrapped as the value of an 'items' key so Gson can map it onto
			 // ZIBOimgUtil. The first item's thumb text is then wrapped under 'thumb' for
			 // ZIBOimgXU, and its first file path is appended to UrlUtil.HEADURL. A null avatar,
			 // an empty list or text that is not JSON throws into the catch.
			 String urlimg1  = "{ 'items': "+util.getItems().get(position).getUserInfo().getAvatar()+"}";
			 Gson gson = new Gson();
			 ZIBOimgUtil zibOimgUtil = gson.fromJson(urlimg1, ZIBOimgUtil.class);
			 ZIBOimgXU oimgXU = gson.fromJson("{'thumb':"+zibOimgUtil.getItems().get(0).getThumb()+"}", ZIBOimgXU.class);
			 ImgLoader.set_ImgLoader(UrlUtil.HEADURL+oimgXU.getThumb().get(0).getFile(),
					    houder.imageView);
		} catch (Exception e) {
			// Fall back to cutting the upload path out of the raw avatar string, else show the default avatar
			try {
				String gogo  = util.getItems().get(position).getUserInfo().getAvatar().toString();
				// Slices the raw avatar text from /uploads up to the quote before ,"width.
				String mmimg = UrlUtil.HEADURL+gogo.substring(gogo.indexOf("/uploads"), gogo.indexOf("\",\"width"));
			    ImgLoader.set_ImgLoader(mmimg, houder.imageView);
			} catch (Exception e2) {
				houder.imageView.setImageResource(R.drawable.touxiang);
			}

			}
	    // The nickname is shown when it is non-null, otherwise the username.
	    houder.username.setText(util.getItems().get(position).getUserInfo().getNickname()!=null?util.getItems().get(position).getUserInfo().getNickname():util.getItems().get(position).getUserInfo().getUsername());
	    houder.usercontent.setText(util.getItems().get(position).getContent());
	    houder.mytime.setText(MyTime.MyTite(util.getItems().get(position).getCreate_time()));
		return convertView;
	}

	public class ViewHouder{
       ImageView imageView;
	   TextView username;
	   TextView usercontent;
	   TextView mytime;
	}
}
