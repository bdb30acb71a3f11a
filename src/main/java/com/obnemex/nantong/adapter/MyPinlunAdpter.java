/*
 * Binds a MyTieZiPinlunUtil's comments to activity_mypinlun rows, each showing the post's title,
 * content and time, the comment text and its time, a user name and an avatar. The name comes from
 * the locally stored nickname or username rather than from the item. The avatar is parsed from
 * JSON text in two stages and falls back first to a substring cut and then to a default drawable.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.entity.MyTieZiPinlunUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

public class MyPinlunAdpter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

	MyTieZiPinlunUtil pinlunUtil;

	public MyPinlunAdpter(Context context, MyTieZiPinlunUtil myTieZiPinlunUtil) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		pinlunUtil = myTieZiPinlunUtil;
	}

	@Override
	public int getCount() {
		return pinlunUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return pinlunUtil.getItems().get(position);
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
			convertView = inflater.inflate(R.layout.activity_mypinlun, null);
			houder.txt_name = (TextView) convertView.findViewById(R.id.textname);
			houder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			houder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			houder.txt_tiezitime = (TextView) convertView.findViewById(R.id.txt_time);
			houder.txt_pinlu = (TextView) convertView.findViewById(R.id.pinlun);
			houder.txt_pinluntime = (TextView) convertView.findViewById(R.id.pinluntime);

			houder.userimg = (ImageCircular) convertView.findViewById(R.id.imagcache);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}

		// The name is read from MySharedPreference on every bind, so all rows show the same name;
		// the guest label is used only when both values are null.
		String nickname = MySharedPreference.GetNickname(context);
		String username = MySharedPreference.GetUsername(context);
		if(nickname == null && username == null){
			houder.txt_name.setText("游客");
		}else{
			Log.i("username",nickname+"     "+username);
			// An empty or null nickname falls back to the username.
			houder.txt_name.setText(nickname == null || nickname.equals("")?username:nickname);

		}
		// The avatar text is wrapped as {'items': ...} and parsed into ZIBOimgUtil; the first
		// item's thumb is then wrapped as {'thumb': ...} and parsed into ZIBOimgXU, and its first
		// file is always prefixed with UrlUtil.HEADURL.
		try {
			String urlimg_ = "{ 'items': "+pinlunUtil.getItems().get(position).getBbsInfo().getUserInfo().getAvatar()+"}";
			Log.i("TouXiang",urlimg_);
			Gson gson = new Gson();
			ZIBOimgUtil oimgUtil = gson.fromJson(urlimg_, ZIBOimgUtil.class);
			Log.e("TouXiang",oimgUtil.getItems().get(0).getThumb());
			String url = "{'thumb':"+oimgUtil.getItems().get(0).getThumb()+"}";
			ZIBOimgXU oimgXU = gson.fromJson(url, ZIBOimgXU.class);
			Log.i("TouXiang",oimgXU.getThumb().get(0).getFile());
			ImgLoader.set_ImgLoader(UrlUtil.HEADURL+oimgXU.getThumb().get(0).getFile(), houder.userimg);

		} catch (Exception e) {
			// If parsing fails, the path is cut from the raw avatar text, so
			// [{"file":"/uploads/u.jpg","width":50}] gives HEADURL + "/uploads/u.jpg"; text
			// without those markers makes the cut throw, and the default touxiang drawable is
			// shown instead.
			try {
				String userimg_ = pinlunUtil.getItems().get(position).getBbsInfo().getUserInfo().getAvatar();
				String userimg= UrlUtil.HEADURL + userimg_.substring(userimg_.indexOf("/uploads"), userimg_.indexOf("\",\"width"));
				ImgLoader.set_ImgLoader(userimg, houder.userimg);
			} catch (Exception e2) {
				houder.userimg.setImageResource(R.drawable.touxiang);
			}
		}
		// The post fields come from the item's nested BbsInfo, and each is shown after a fixed
		// label prefix.
		houder.txt_title.setText("标题："+pinlunUtil.getItems().get(position).getBbsInfo().getTitle());
		houder.txt_content.setText("内容："+pinlunUtil.getItems().get(position).getBbsInfo().getContent());
		// The post's create_time is turned into text and back through Integer.valueOf, so it must
		// be decimal integer text; otherwise NumberFormatException leaves getView.
		houder.txt_tiezitime.setText(MyTime.MyTite(Integer.valueOf(pinlunUtil.getItems().get(position).getBbsInfo().getCreate_time()+"")));
		houder.txt_pinlu.setText(pinlunUtil.getItems().get(position).getContent());
		houder.txt_pinluntime.setText(MyTime.MyTite(pinlunUtil.getItems().get(position).getCreate_time()));

		return convertView;
	}

	public class ViewHouder {
		ImageCircular userimg;
		TextView txt_name;
		TextView txt_content;
		TextView txt_title;
		TextView txt_tiezitime;
		TextView txt_pinlu;
		TextView txt_pinluntime;
	}
}
