/*
 * Lists posts from a ZibopinlunUtil as rows with the content text, a creation time formatted by
 * MyTime.Myhour, and an optional image. The image path is cut out of the item's atlas string and
 * loaded with ImgLoader. When that fails, the image view is hidden.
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
import com.obnemex.nantong.entity.ZibopinlunUtil;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.press.imagutil.ImgLoader;

public class ZIBOadapter extends BaseAdapter {
	LayoutInflater inflater;
	ZibopinlunUtil ziboUtil;
	public ZIBOadapter(Context context,ZibopinlunUtil util) {
		this.inflater = LayoutInflater.from(context);
		this.ziboUtil = util;
	}

	@Override
	public int getCount() {
		return ziboUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return ziboUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		if(convertView==null){
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_zibo, null);
			houder.mycont = (TextView) convertView.findViewById(R.id.mycontent);
			houder.mytime = (TextView) convertView.findViewById(R.id.mytime);
            houder.myimg = (ImageView) convertView.findViewById(R.id.myimg);
			convertView.setTag(houder);
		}else{
			houder = (ViewHouder) convertView.getTag();
		}
		houder.mycont.setText(ziboUtil.getItems().get(position).getContent());
		houder.mytime.setText(MyTime.Myhour(ziboUtil.getItems().get(position).getCreate_time()));
		try {
			String urlimg1 = ziboUtil.getItems().get(position).getAtlas();
			Log.i("urlimg",urlimg1);
			// The slice runs from /uploads to the quote before ,"width. An atlas like
			// [{"file":"/uploads/x.jpg","width":...}] therefore yields /uploads/x.jpg, placed
			// after UrlUtil.HEADURL. A null atlas or a missing marker throws into the catch.
			String urlimg = UrlUtil.HEADURL+urlimg1.substring(urlimg1.indexOf("/uploads"), urlimg1.indexOf("\",\"width"));
			Log.i("urlimg",urlimg);
			ImgLoader.set_ImgLoader(urlimg, houder.myimg);
			// Visibility is set on both outcomes, so a recycled row that was hidden shows its
			// image again.
			houder.myimg.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// No usable image in the atlas: hide the image view
			houder.myimg.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class ViewHouder{
       TextView mycont;
       TextView mytime;
       ImageView myimg;
	}
}
