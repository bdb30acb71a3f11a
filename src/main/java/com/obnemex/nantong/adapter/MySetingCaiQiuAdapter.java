/*
 * Binds each guessing record held by a MyStingFuLiUtil to a row of item_myseting_caiqiu in a list,
 * and reuses row views through the ViewHouder tag. getView first loads the home and away team
 * thumbnails. It parses the stored thumb text with Gson, and if that fails it cuts the file path
 * out of the raw text. It then fills in the question, category, time, teams, score, odds and
 * answer. Last, it works out the possible winnings and picks a settled or running look, depending
 * on whether a won score exists.
 */
package com.obnemex.nantong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.MyStingFuLiUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

import java.text.DecimalFormat;

/**
 * 我的竞猜记录的适配器
 *
 */
public class MySetingCaiQiuAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Supplies the rows. getCount, getItem and getView all read its item list, so the list must be
	 * non-null before the list view asks for rows.
	 */
	MyStingFuLiUtil fuLiUtil;
	Context context;

	public MySetingCaiQiuAdapter(Context context,MyStingFuLiUtil util) {
		inflater = LayoutInflater.from(context);
		this.fuLiUtil=util;
		this.context=context;
	}

	@Override
	public int getCount() {
		return fuLiUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return fuLiUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, not ids taken from the records.
		return position;
	}
		
	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		// Only a fresh row inflates the layout and looks up its child views. A recycled row gets
		// them back from its tag, so each value set below replaces the one the row showed before.
		if (convertView==null) {
			houder=new ViewHouder();
			convertView=inflater.inflate(R.layout.item_myseting_caiqiu, null);
			houder.myimageView=(ImageView)convertView.findViewById(R.id.myimg);
			houder.heImageView=(ImageView)convertView.findViewById(R.id.heimg);
			houder.cainame=(TextView)convertView.findViewById(R.id.leibie);
			houder.caitime=(TextView)convertView.findViewById(R.id.caitime);
			houder.myname=(TextView)convertView.findViewById(R.id.myname);
			houder.hename=(TextView)convertView.findViewById(R.id.hename);
			houder.wenti=(TextView)convertView.findViewById(R.id.wenti);
			houder.saiguo=(TextView)convertView.findViewById(R.id.saiguo);
			houder.peilv=(TextView)convertView.findViewById(R.id.peilv);
			houder.mycai=(TextView)convertView.findViewById(R.id.caidaan);
			houder.caiok=(TextView)convertView.findViewById(R.id.huodou);
			houder.caiya=(TextView)convertView.findViewById(R.id.caiya);
			houder.zhuangtai=(TextView)convertView.findViewById(R.id.caipei);
			houder.button=(TextView)convertView.findViewById(R.id.button);
			houder.layout=(LinearLayout)convertView.findViewById(R.id.pei);
			convertView.setTag(houder);
		}else {
			houder=(ViewHouder)convertView.getTag();
		}
		try {
		Gson gson=new Gson();
		// Each team's thumb field holds a JSON array as text. Wrapping it as { 'items': ... } lets
		// Gson, which accepts single-quoted names, read it into ZIBOimgUtil.
		String urlimg1="{ 'items': "+fuLiUtil.getItems().get(position).getMatchInfo().get(0).getHome_soccer_thumb()+"}";
		String urlimg2="{ 'items': "+fuLiUtil.getItems().get(position).getMatchInfo().get(0).getAway_soccer_thumb()+"}";
		ZIBOimgUtil imgUti1= gson.fromJson(urlimg1,ZIBOimgUtil.class);
		ZIBOimgUtil imgUti2= gson.fromJson(urlimg2,ZIBOimgUtil.class);		
		// The first item's thumb is itself JSON text, so it is wrapped again to reach its first
		// file. That file is a relative path and gets HEADURL put in front.
		ZIBOimgXU ximgXU=gson.fromJson("{'thumb':"+imgUti1.getItems().get(0).getThumb()+"}",ZIBOimgXU.class);
		ZIBOimgXU ximgXU2=gson.fromJson("{'thumb':"+imgUti2.getItems().get(0).getThumb()+"}",ZIBOimgXU.class);
		ImgLoader.set_ImgLoader(UrlUtil.HEADURL+ximgXU.getThumb().get(0).getFile(), houder.myimageView);
		ImgLoader.set_ImgLoader(UrlUtil.HEADURL+ximgXU2.getThumb().get(0).getFile(), houder.heImageView);
		Log.e("errr1", fuLiUtil.getItems().get(position).getMatchInfo().get(0).getHome_soccer_thumb());
		Log.e("errr1", fuLiUtil.getItems().get(position).getMatchInfo().get(0).getAway_soccer_thumb());
		} catch (Exception e) {
		// Thumb is not valid JSON: cut the file path out of the raw text
		try {
	 	String zancun=fuLiUtil.getItems().get(position).getMatchInfo().get(0).getHome_soccer_thumb();
		// The cut runs from /uploads up to the quote before the width key, so text holding
		// /uploads/a.jpg","width gives /uploads/a.jpg. If either marker is missing, substring gets
		// -1 and throws, and the empty catch leaves the image view as it was.
		String userimg=UrlUtil.HEADURL+zancun.substring(
			zancun.indexOf("/uploads"),
			zancun.indexOf("\",\"width"));
		ImgLoader.set_ImgLoader(userimg, houder.myimageView);
		String zancun2=fuLiUtil.getItems().get(position).getMatchInfo().get(0).getAway_soccer_thumb();
		String userimg2=UrlUtil.HEADURL+zancun2.substring(
		zancun2.indexOf("/uploads"),
		zancun2.indexOf("\",\"width"));
		ImgLoader.set_ImgLoader(userimg2, houder.heImageView);
		Log.e("errr2", userimg);
		Log.e("errr2", userimg2);
		} catch (Exception e2) {
		}
		}

		// These reads sit outside any try, so an empty guess, match or guess item list throws out
		// of getView.
		houder.wenti.setText("问题："+fuLiUtil.getItems().get(position).getGuessInfo().get(0).getTitle());
		houder.cainame.setText(fuLiUtil.getItems().get(position).getMatchInfo().get(0).getMatch_category());
		houder.caitime.setText(MyTime.MyTite(fuLiUtil.getItems().get(position).getCreate_time()));
		houder.myname.setText(fuLiUtil.getItems().get(position).getMatchInfo().get(0).getHome_soccer_title());
		houder.hename.setText(fuLiUtil.getItems().get(position).getMatchInfo().get(0).getAway_soccer_title());
		houder.saiguo.setText("赛果：   "+fuLiUtil.getItems().get(position).getMatchInfo().get(0).getHome_soccer_score()+":"+
				fuLiUtil.getItems().get(position).getMatchInfo().get(0).getAway_soccer_score());
		houder.peilv.setText("赔率：    "+fuLiUtil.getItems().get(position).getOdds());
		houder.mycai.setText("我的答案：  "+fuLiUtil.getItems().get(position).getGuessItemInfo().get(0).getTitle());
		try {
		// Possible winnings: (odds + 1) * bet, rounded to an integer
		String mycaidou=(fuLiUtil.getItems().get(position).getOdds()+1.0)*fuLiUtil.getItems().get(position).getBet()+"";
		Log.e("myin",mycaidou+"");
		// The product goes through a string and back to Double. DecimalFormat("0") rounds half to
		// even, so odds 1.5 and bet 100 give 250, and odds 0.25 and bet 10 give 12.5, shown as 12.
		Double myintcaidou=Double.valueOf(mycaidou);
		Log.e("myin",myintcaidou+"Double");
		DecimalFormat df=new DecimalFormat("0");
		// If the product is beyond int range, parseInt throws, and the empty catch leaves caiok
		// with the text it already had.
		int mmint=Integer.parseInt(df.format(myintcaidou));
		houder.caiok.setText("获胜可获猜豆：  "+mmint);
		} catch (Exception e) {
		}
		houder.caiya.setText(fuLiUtil.getItems().get(position).getBet()+"");
		try {
		    // equals(null) is false for any non-null string, so this branch runs whenever a won
		    // score exists. A null won score throws at this call and the catch renders the row.
		    if (!fuLiUtil.getItems().get(position).getWon_score().equals(null)) {
		    	houder.button.setText("已结算");
				houder.layout.setVisibility(View.VISIBLE);
				houder.button.setBackgroundColor(context.getResources().getColor(R.color.hui));
				houder.button.setTextColor(context.getResources().getColor(R.color.white));
				String peiqian=fuLiUtil.getItems().get(position).getWon_score();
				// Drops the first character of the won score, so "+120" shows as "120".
				houder.zhuangtai.setText(peiqian.substring(1, peiqian.length())+"");
			}else {
				// GONE removes the payout row and its space, while the catch uses INVISIBLE, which
				// keeps the space.
				houder.layout.setVisibility(View.GONE);
				houder.button.setText("竞猜中");
				houder.button.setBackgroundColor(context.getResources().getColor(R.color.red));
				houder.button.setTextColor(context.getResources().getColor(R.color.white));
			}
		} catch (Exception e) {
			// No won score yet: the guess is still running
			houder.button.setBackgroundColor(context.getResources().getColor(R.color.red));
			houder.button.setTextColor(context.getResources().getColor(R.color.white));
			houder.layout.setVisibility(View.INVISIBLE);
			houder.button.setText("竞猜中");
			// Resets the payout text so that a recycled row does not keep an amount from a settled
			// record.
			houder.zhuangtai.setText("0");
		}
		return convertView;
	}

	/**
	 * Holds the child views of one row; it is stored as the row's tag so lookups run once per
	 * inflated row.
	 */
	class ViewHouder{
		ImageView myimageView,heImageView;
		TextView cainame,caitime,myname,hename,
		wenti,saiguo,peilv,mycai,caiok,caiya,zhuangtai,button;
		LinearLayout layout;
	}
}
