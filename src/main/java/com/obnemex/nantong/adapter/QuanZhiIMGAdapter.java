/*
 * Supplies image cells for a grid from an array of image URLs, one item_quanzhi_img cell per
 * entry. ImgLoader fills each cell's ImageView.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnemex.nantong.R;
import com.press.imagutil.ImgLoader;

public class QuanZhiIMGAdapter extends BaseAdapter {
	LayoutInflater inflater;
	String[] myimg;

	public QuanZhiIMGAdapter(Context context, String[] imgname) {
		inflater = LayoutInflater.from(context);
		myimg = imgname;
	}

	@Override
	public int getCount() {
		return myimg.length;
	}

	@Override
	public Object getItem(int position) {
		return myimg[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		// The holder caches the single ImageView, so recycled cells skip findViewById.
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_quanzhi_img, null);
			houder.img = (ImageView) convertView.findViewById(R.id.myimg);
			convertView.setTag(houder);

		} else {
			houder = (ViewHouder) convertView.getTag();

		}
		Log.v("item_圈子", myimg[position]);
		// Reset on every bind, recycled or not, so the cell image is never clickable, pressed or
		// enabled. Taps on the grid are handled by the grid's own item listener (see
		// QuanZiAdapter).
		houder.img.setClickable(false);
		houder.img.setPressed(false);
		houder.img.setEnabled(false);
		// 加载图片
		ImgLoader.set_ImgLoader(myimg[position], houder.img);
		return convertView;
	}

	public class ViewHouder {

		ImageView img;

	}
}
