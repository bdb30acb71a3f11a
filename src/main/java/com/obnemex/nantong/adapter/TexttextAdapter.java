/*
 * Lists the reply items held by a PinlunitemokUtiltxt, one row each. A row shows the author's
 * display name followed by a colon, then the reply text. Rows are recycled through a ViewHouder
 * tag that holds the two text views.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.PinlunitemokUtiltxt;

public class TexttextAdapter extends BaseAdapter {
    LayoutInflater inflater;
    PinlunitemokUtiltxt myreplies;
	public TexttextAdapter(Context context,PinlunitemokUtiltxt myreplies) {
		this.inflater = LayoutInflater.from(context);
		this.myreplies = myreplies;
	}

	@Override
	public int getCount() {
		return myreplies.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return myreplies.getItems().get(position);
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
			convertView = inflater.inflate(R.layout.item_txt_txt, null);
			houder.content =(TextView) convertView.findViewById(R.id.userncontent);
			houder.username = (TextView) convertView.findViewById(R.id.username);
			convertView.setTag(houder);
		}else{
			 houder = (ViewHouder) convertView.getTag();
		}
		// The author shows as the nickname when it is non-null, otherwise as the name. Example: a
		// null nickname and the name "abc" give "abc :  ".
		houder.username.setText((myreplies.getItems().get(position).getUserInfo().getNickname()!=null?myreplies.getItems().get(position).getUserInfo().getNickname():myreplies.getItems().get(position).getUserInfo().getName())+" :  ");
		// Appending "" hands setText a String built from whatever getContent returns.
		houder.content.setText(myreplies.getItems().get(position).getContent()+"");
		return convertView;
	}
    private class ViewHouder{
    	TextView username;
    	TextView content;
    }
}
