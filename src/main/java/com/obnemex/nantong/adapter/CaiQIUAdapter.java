/*
 * Builds the rows of a match list from a CaiQiuUtil. Each row shows a formatted time, a league
 * label, both team names and logos, a count of people who have placed a guess, and an image that
 * is shown only when the match status is not 1. Views are cached in a ViewHouder stored on the
 * row's tag. Logo URLs are extracted from JSON-like thumb strings and loaded through ImgLoader.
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
import com.obnemex.nantong.entity.CaiQiuUtil;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.press.imagutil.ImgLoader;

public class CaiQIUAdapter extends BaseAdapter {

	CaiQiuUtil util;
	LayoutInflater inflater;
	/**
	 * Category keys paired by index with the display labels in keyname2; the two arrays must stay
	 * the same length and in the same order.
	 */
	String[] keyname = { "zhongyi", "zhongchao", "ouguan", "dejia", "yijia", "xijia", "yingchao", "fajia", "zhongjia" };
	String[] keyname2 = { "中乙", "中超", "欧冠", "德甲", "意甲", "西甲", "英超", "法甲", "中甲" };

	public CaiQIUAdapter(Context context, CaiQiuUtil caiQiuUtil) {
		util = caiQiuUtil;
		inflater = LayoutInflater.from(context);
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
		ViewHouder houder;
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_caiqiu, null);
			houder.myimg = (ImageView) convertView.findViewById(R.id.caiqiu_myimg);
			houder.heimg = (ImageView) convertView.findViewById(R.id.caiqiu_heimg);
			houder.mytime = (TextView) convertView.findViewById(R.id.txt_time);
			houder.title = (TextView) convertView.findViewById(R.id.txt_title);
			houder.myname = (TextView) convertView.findViewById(R.id.caiqiu_myname);
			houder.hename = (TextView) convertView.findViewById(R.id.caiqiu_hename);
			houder.caiqiure = (TextView) convertView.findViewById(R.id.caiqiu_renshu);
			houder.imgview = (ImageView) convertView.findViewById(R.id.imgview);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		houder.mytime.setText(MyTime.MyTite(util.getItems().get(position).getCreate_time()));
		// Maps the item's category key to its label. For example, "dejia" matches index 3, so the
		// title gets keyname2[3]. If no key matches, the title is left untouched.
		for (int i = 0; i < keyname.length; i++) {
			if (util.getItems().get(position).getMatch_category().equals(keyname[i])) {
				houder.title.setText(keyname2[i]);
			}
		}
		// Status 1 hides the image; any other status shows it with the R.drawable.ss background.
		if (util.getItems().get(position).getMatch_status() == 1) {
			houder.imgview.setVisibility(View.GONE);
		} else {
			houder.imgview.setVisibility(View.VISIBLE);
			houder.imgview.setBackground(convertView.getResources().getDrawable(R.drawable.ss));
		}
		houder.myname.setText(util.getItems().get(position).getHome_soccer_title());
		houder.hename.setText(util.getItems().get(position).getAway_soccer_title());
		// Concatenating the count with the suffix yields a String, so it is shown as text.
		houder.caiqiure.setText(util.getItems().get(position).getBetCount() + "人竞猜");
		String iimg = util.getItems().get(position).getHome_soccer_thumb();
		String himg = util.getItems().get(position).getAway_soccer_thumb();
		// The thumb fields hold JSON text; cut out the "/uploads..." path before the "width" key
		String myimg = UrlUtil.HEADURL + iimg.substring(iimg.indexOf("/uploads"), iimg.indexOf("\",\"width\""));
		String heimg = UrlUtil.HEADURL + himg.substring(himg.indexOf("/uploads"), himg.indexOf("\",\"width\""));
		ImgLoader.set_ImgLoader(myimg, houder.myimg);
		ImgLoader.set_ImgLoader(heimg, houder.heimg);
		return convertView;
	}

	public class ViewHouder {
		ImageView myimg, heimg;
		TextView mytime, title, myname, hename, caiqiure;
		ImageView imgview;
	}
}
