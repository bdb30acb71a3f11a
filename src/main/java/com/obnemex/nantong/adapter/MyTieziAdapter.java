/*
 * Feeds a list with a user's own posts from MyTieziUtil, one item_mytiezi row per item. Rows are
 * reused through a ViewHouder stored as the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.MyTieziUtil;
import com.obnemex.nantong.utils.MyTime;

public class MyTieziAdapter extends BaseAdapter {
	LayoutInflater inflater;
	MyTieziUtil tieziUtil;
	public MyTieziAdapter(Context context,MyTieziUtil myTieziUtil) {
		inflater = LayoutInflater.from(context);
		tieziUtil = myTieziUtil;
	}

	@Override
	public int getCount() {
		// Count is read from getItems() on every call rather than cached, so it follows the
		// current contents of tieziUtil.
		return tieziUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return tieziUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id is just the position; the items carry no separate id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		// A null convertView means there is no recycled row: inflate one and cache its five text
		// views in a holder set as the tag. Otherwise reuse the holder from the tag.
		if(convertView==null){
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_mytiezi, null);
			houder.txt_content = (TextView) convertView.findViewById(R.id.content);
			houder.txt_time = (TextView) convertView.findViewById(R.id.time);
			houder.txt_zan = (TextView) convertView.findViewById(R.id.zan);
			houder.txt_xinxi = (TextView) convertView.findViewById(R.id.xinxi);
			houder.txt_title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(houder);
		}else{
			houder = (ViewHouder) convertView.getTag();
		}
		houder.txt_title.setText("标题："+tieziUtil.getItems().get(position).getTitle());
		houder.txt_content.setText("内容："+tieziUtil.getItems().get(position).getContent());
		// The creation time is formatted by MyTime.MyTite and placed after a fixed prefix padded
		// with spaces.
		houder.txt_time.setText("来自朋友圈        "+MyTime.MyTite(tieziUtil.getItems().get(position).getCreate_time()));
		houder.txt_zan.setText(tieziUtil.getItems().get(position).getDing()+"");
		houder.txt_xinxi.setText("标题："+tieziUtil.getItems().get(position).getCommentCount());
		return convertView;
	}
	public class ViewHouder{
		TextView txt_content;
		TextView txt_time;
		TextView txt_zan;
		TextView txt_xinxi;
		TextView txt_title;
	}

}
