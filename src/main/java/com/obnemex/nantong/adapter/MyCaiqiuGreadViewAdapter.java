/*
 * Shows a list of strings as selectable text cells in the txt layout, with one cell highlighted.
 * The highlighted position starts as the constructor's clickPosition and is changed through
 * setSeclection, and getView compares it against each position as it binds. Cells are recycled
 * through a ViewHouder tag.
 */
package com.obnemex.nantong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;

import java.util.List;

public class MyCaiqiuGreadViewAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<String> lsit;
	/**
	 * Position of the highlighted cell; a value such as -1 matches no position, so no cell is
	 * highlighted.
	 */
	private int clickTemp;

	public MyCaiqiuGreadViewAdapter(Context context, List<String> list,
			int clickPosition) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.lsit = list;
		clickTemp = clickPosition;
	}

	@Override
	public int getCount() {

		
		return lsit.size();

	}

	@Override
	public Object getItem(int position) {

		return lsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the position; visible cells keep their old look until the owner makes the list
	 * rebind, for example through notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		this.clickTemp = position;
	}

	/**
	 * NewApi is suppressed because View.setBackground needs API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder = null;
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.txt, null);
			houder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		// Both branches set the background and the text color, because a recycled cell may still
		// carry the highlight from another position.
		if (clickTemp == position) {
			houder.txt.setBackground(context.getResources().getDrawable(R.drawable.kuanglan));
			houder.txt.setTextColor(context.getResources().getColor(R.color.lan));
		}else {
			houder.txt.setBackground(context.getResources().getDrawable(R.drawable.kuanghui));
			houder.txt.setTextColor(context.getResources().getColor(R.color.black));
		}
		houder.txt.setText(lsit.get(position));

		return convertView;
	}

	class ViewHouder {
		TextView txt;
	}
}
