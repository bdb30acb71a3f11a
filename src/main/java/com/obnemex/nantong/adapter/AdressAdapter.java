/*
 * Backs a list of plain strings, one text row per array entry. It uses the standard view-holder
 * pattern: the TextView is looked up once when a row is inflated, stored in the row's tag, and
 * reused when the list recycles that row.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;

public class AdressAdapter extends BaseAdapter {
	String[] name;

	LayoutInflater inflater;

	public AdressAdapter(Context context, String[] ff) {
		name = ff;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// The row count is the array length, so a null array throws here.
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudder houdder;
		// Only new rows are inflated; a recycled convertView already carries its holder in the
		// tag.
		if (convertView == null) {
			houdder = new ViewHoudder();
			convertView = inflater.inflate(R.layout.item_adress, null);
			houdder.txt = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(houdder);
		} else {
			houdder = (ViewHoudder) convertView.getTag();
		}
		houdder.txt.setText(name[position].toString());
		return convertView;
	}

	private class ViewHoudder {
		TextView txt;
	}
}
