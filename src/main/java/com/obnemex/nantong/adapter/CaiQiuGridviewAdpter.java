/*
 * Adapts the guess options of one CaiqiuXiaZuUtil.Items to a grid, with one cell per option
 * showing its title and odds. CaiqiuXiaZUAdapter creates one of these for each row. The usual
 * holder-in-tag pattern caches the two TextViews.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.CaiqiuXiaZuUtil;

public class CaiQiuGridviewAdpter extends BaseAdapter {
	/**
	 * The single group whose guess items fill this grid; all counts and lookups go through its
	 * getGuessItem list.
	 */
	CaiqiuXiaZuUtil.Items guessitem;
	LayoutInflater inflater;

	public CaiQiuGridviewAdpter(Context context, CaiqiuXiaZuUtil.Items items) {
		inflater = LayoutInflater.from(context);
		guessitem = items;
	}

	@Override
	public int getCount() {

		return guessitem.getGuessItem().size();
	}

	@Override
	public Object getItem(int position) {

		return guessitem.getGuessItem().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.text_text, null);
			houder.textView = (TextView) convertView.findViewById(R.id.txt1);
			houder.textView2 = (TextView) convertView.findViewById(R.id.txt2);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		// Appending "" turns each value into a String before setText, so it is shown as text
		// whatever its type. A null becomes the text "null".
		houder.textView.setText(guessitem.getGuessItem().get(position).getTitle() + "");
		houder.textView2.setText(guessitem.getGuessItem().get(position).getOdds() + "");
		return convertView;

	}

	public class ViewHouder {

		TextView textView, textView2;
	}
}
