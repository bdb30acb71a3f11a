/*
 * Lists system messages from a MessageXTUtil in item_message_xt rows, each showing the message
 * title and its creation time formatted by MyTime.MyTite. View lookups are cached in a ViewHouder
 * set as the row's tag. Count and items are read from the MessageXTUtil's list on every call.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.MessageXTUtil;
import com.obnemex.nantong.utils.MyTime;

public class MessageXTAdapter extends BaseAdapter {
	LayoutInflater inflater;
	MessageXTUtil util;

	public MessageXTAdapter(Context context, MessageXTUtil messageXTUtil) {
		inflater = LayoutInflater.from(context);
		util = messageXTUtil;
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
			convertView = inflater.inflate(R.layout.item_message_xt, null);
			houder.txt_content = (TextView) convertView.findViewById(R.id.content);
			houder.txt_time = (TextView) convertView.findViewById(R.id.mytime);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		// toString() turns the title into a String before it is set, so a null title would throw
		// here rather than show as text.
		houder.txt_content.setText(util.getItems().get(position).getTitle().toString());
		
		// The raw create_time is passed to MyTime.MyTite, the same formatter the other adapters
		// use, so all lists show times in one format.
		houder.txt_time.setText(MyTime.MyTite(util.getItems().get(position).getCreate_time()));
		

		return convertView;
	}

	public class ViewHouder {
		TextView txt_time;
		TextView txt_content;
	}
}
