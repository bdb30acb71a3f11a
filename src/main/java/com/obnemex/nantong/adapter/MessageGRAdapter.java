/*
 * Lists reply notifications from a MessageGRUtil, with each row showing the commented text inside
 * a fixed Chinese sentence and the formatted creation time. It reuses the item_message_xt layout
 * that MessageXTAdapter also uses, so both lists share the content and mytime view ids. Rows are
 * recycled through a ViewHouder tag.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.MessageGRUtil;
import com.obnemex.nantong.utils.MyTime;

public class MessageGRAdapter extends BaseAdapter {
	LayoutInflater inflater;
	MessageGRUtil util;

	public MessageGRAdapter(Context context, MessageGRUtil messageGRUtil) {
		inflater = LayoutInflater.from(context);
		util = messageGRUtil;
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
		ViewHouder houder = null;
		if (convertView == null) {
			houder = new ViewHouder();
			// Only the content and time views are looked up, because they are the only ones this
			// adapter fills.
			convertView = inflater.inflate(R.layout.item_message_xt, null);
			houder.txt_content = (TextView) convertView.findViewById(R.id.content);
			houder.txt_time = (TextView) convertView.findViewById(R.id.mytime);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		// The text is taken from the item's nested comment info and placed between a fixed prefix
		// and suffix, with the comment content shown in single quotes.
		houder.txt_content.setText("我的评论'"+util.getItems().get(position).getCommentInfo().getContent()+"'收到一条信息");

		houder.txt_time.setText(MyTime.MyTite(util.getItems().get(position).getCreate_time()));

		return convertView;
	}

	public class ViewHouder {
		TextView txt_time;
		TextView txt_content;
	}
}
