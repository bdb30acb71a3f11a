/*
 * Binds each post in QuanZiUtil to an item_quanz row: author name, title with an optional push
 * icon, content, reply and like counts, an avatar parsed from JSON, and an image grid backed by
 * QuanZhiIMGAdapter. listimg is indexed by the same position as the posts. A like click toggles
 * the button's look locally and starts a Ding thread. That thread posts the post id with the
 * stored token and, on HTTP 200, sends a NantongBroadcast. setSeclection lets the caller force one
 * row's like look and count, which the next getView applies last.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.ImgShowActivity;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.entity.QuanZiUtil;
import com.obnemex.nantong.entity.QuanzhiImage;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class QuanZiAdapter extends BaseAdapter {
	LayoutInflater inflater;
	QuanZiUtil quanZiUtil;
	List<QuanzhiImage> listimg;
	Context context;
	/**
	 * clickTemp is the row that setSeclection overrides. The constructor sets it to -1, which
	 * matches no position, so nothing is overridden until setSeclection is called.
	 */
	int clickTemp;
	/**
	 * myboolean picks the liked (true) or not-liked look for the overridden row, and dcont is the
	 * count shown there.
	 */
	boolean myboolean;
	int dcont;
	/**
	 * cont is fixed at construction; when it is 1, both rewen image fields in each new row are
	 * hidden.
	 */
	int cont;

	/**
	 * Only stores the override that getView applies at its end; nothing here refreshes the list,
	 * so the caller must trigger a redraw, such as notifyDataSetChanged.
	 */
	public void setSeclection(int position, boolean b, int cont) {
		clickTemp = position;
		myboolean = b;
		this.dcont = cont;
	}

	public QuanZiAdapter(Context context, QuanZiUtil quanZiUtil,
			List<QuanzhiImage> listimg, int cont) {
		clickTemp = -1;
		inflater = LayoutInflater.from(context);
		this.quanZiUtil = quanZiUtil;
		this.listimg = listimg;
		this.context = context;
		this.cont = cont;
	}

	/**
	 * bb and cc are shared by every row and every click listener. The click handler recomputes
	 * both from the button's current text colour before using them, and getView resets them when
	 * it applies the setSeclection override.
	 */
	boolean bb = true;
	boolean cc = true;

	@Override
	public int getCount() {
		return quanZiUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return quanZiUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHouder houder;
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.item_quanz, null);
			houder.gridview = (GridView) convertView
					.findViewById(R.id.quanz_gridview);
			houder.img_touxiang = (ImageCircular) convertView
					.findViewById(R.id.quanz_img_touxiang);
			houder.name = (TextView) convertView
					.findViewById(R.id.quanz_txt_name);
			houder.title = (TextView) convertView
					.findViewById(R.id.quanz_txt_title);
			houder.contemt = (TextView) convertView
					.findViewById(R.id.quanz_txt_content);
			houder.creattime = (TextView) convertView
					.findViewById(R.id.quanz_time);
			houder.xinxi = (TextView) convertView.findViewById(R.id.quan_xinxi);
			houder.dianzan = (TextView) convertView
					.findViewById(R.id.quan_txt_zan);
			houder.redianimg = (ImageView) convertView
					.findViewById(R.id.quanz_img_rewen);
			houder.quanz_img_rewen = (ImageView) convertView
					.findViewById(R.id.quanz_img_rewen);

			// Hiding happens only when a row is inflated; since cont never changes after
			// construction, recycled rows keep the same visibility.
			if (cont == 1) {
				houder.redianimg.setVisibility(View.GONE);
				houder.quanz_img_rewen.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		houder.creattime.setText(MyTime.MyTite(quanZiUtil.getItems()
				.get(position).getCreate_time()));

		// 用户名：优先显示昵称
		String nickname = quanZiUtil.getItems().get(position).getUserInfo()
				.getNickname();
		String username = quanZiUtil.getItems().get(position).getUserInfo()
				.getUsername();
		// With neither name the row shows the guest label. Otherwise a non-empty nickname wins,
		// else the username is shown.
		if (nickname == null && username == null) {
			houder.name.setText("游客");
		} else {
			Log.i("username", nickname + "     " + username);
			houder.name.setText(nickname != null && !nickname.equals("") ? nickname : username);
		}

		Log.i("infos", "Title:"
				+ quanZiUtil.getItems().get(position).getTitle());
		Log.i("infos",
				"Content:" + quanZiUtil.getItems().get(position).getContent());
		houder.title.setText("标题：" + quanZiUtil.getItems().get(position).getTitle());
		// Push flag 1 puts the rewen drawable at the start of the title. The else branch clears
		// it, because a recycled row may still carry the drawable from another post.
		if (quanZiUtil.getItems().get(position).getIs_push() == 1) {
			Drawable d = context.getResources().getDrawable(R.drawable.rewen);
			houder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(d,
					null, null, null);
		} else {
			houder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					null, null, null);
		}

		// 内容
		houder.contemt.setText("内容："
				+ quanZiUtil.getItems().get(position).getContent());
		// 回复数信息
		houder.xinxi.setText(quanZiUtil.getItems().get(position)
				.getCommentCount()
				+ "");
		houder.dianzan.setText(quanZiUtil.getItems().get(position).getDing()
				+ "");
		Log.e("mydianjia",
				quanZiUtil.getItems().get(position).getIs_ding() + "??");

		// 在这里判断自己是否对这个帖子表态了
		if (quanZiUtil.getItems().get(position).getIs_ding() == 1) {
			houder.dianzan.setTextColor(context.getResources().getColor(
					R.color.lan));
			houder.dianzan.setText(quanZiUtil.getItems().get(position)
					.getDing()
					+ "");
			Drawable d2 = context.getResources().getDrawable(R.drawable.yizan);
			houder.dianzan.setCompoundDrawablesRelativeWithIntrinsicBounds(d2,
					null, null, null);
		} else {
			houder.dianzan.setText(quanZiUtil.getItems().get(position)
					.getDing()
					+ "");

			houder.dianzan.setTextColor(context.getResources().getColor(
					R.color.black));
			Drawable d2 = context.getResources().getDrawable(
					R.drawable.item_min_zan);
			houder.dianzan.setCompoundDrawablesRelativeWithIntrinsicBounds(d2,
					null, null, null);
		}
		Log.i("myding",
				quanZiUtil.getItems().get(position).getIs_ding() + "");
		// A new listener is attached on every bind, replacing the previous post's listener. It
		// captures the server's is_ding and like count at bind time as mydin and cont; the shown
		// count is always derived from these, never from the TextView.
		houder.dianzan.setOnClickListener(new View.OnClickListener() {
			// 是否点过赞
			int mydin = quanZiUtil.getItems().get(position).getIs_ding();
			int cont = quanZiUtil.getItems().get(position).getDing();

			@Override
			public void onClick(View v) {
				// Checks run in order: network first, then a non-empty stored token (without one,
				// LoginActivity opens with fanhui -2), then a refusal when the post author's
				// username equals the stored mobile.
				if (WangLuoUtil.isNetworkConnected(context)) {
					if (!MySharedPreference.GetToken(context).equals("")) {
						if (MySharedPreference.GetMobile(context).equals(
								quanZiUtil.getItems().get(position)
										.getUserInfo().getUsername())) {
							Toast.makeText(context, "不能点赞自己的贴子", Toast.LENGTH_LONG)
									.show();
						} else {
							// Blue text means the button is currently showing liked, so bb=false
							// and cc=true; otherwise bb=true and cc=false. The button's colour is
							// thus the toggle state.
							if (houder.dianzan.getCurrentTextColor() == context
									.getResources().getColor(R.color.lan)) {
								bb = false;
								cc = true;
							} else {
								bb = true;
								cc = false;

							}
							// Each click flips the look relative to the server state. Example with
							// mydin 0 and cont 5: the first click (black) shows 6 in blue, and the
							// second (blue) shows 5 in black. With mydin 1 and cont 5: a click on
							// blue shows 4 in black, and the next click shows 5 in blue.
							switch (mydin) {
							// 未点过赞
							case 0:
								if (bb) {
									houder.dianzan.setTextColor(context
											.getResources().getColor(
													R.color.lan));
									houder.dianzan.setText((cont + 1) + "");
									Drawable d2 = context.getResources()
											.getDrawable(R.drawable.yizan);
									houder.dianzan
											.setCompoundDrawablesRelativeWithIntrinsicBounds(
													d2, null, null, null);
									bb = false;

								} else {
									houder.dianzan.setTextColor(context
											.getResources().getColor(
													R.color.black));
									houder.dianzan.setText(cont + "");
									Drawable d1 = context.getResources()
											.getDrawable(R.drawable.item_min_zan);
									houder.dianzan
											.setCompoundDrawablesRelativeWithIntrinsicBounds(
													d1, null, null, null);
									Drawable d3 = context.getResources()
											.getDrawable(R.drawable.item_min_zan);
									houder.dianzan
											.setCompoundDrawablesRelativeWithIntrinsicBounds(
													d3, null, null, null);
									bb = true;

								}
								break;
							case 1:
								if (cc) {
									houder.dianzan.setTextColor(context
											.getResources().getColor(
													R.color.black));
									houder.dianzan.setText((cont - 1) + "");
									Drawable d2 = context.getResources()
											.getDrawable(R.drawable.item_min_zan);
									houder.dianzan
											.setCompoundDrawablesRelativeWithIntrinsicBounds(
													d2, null, null, null);
									cc = false;

								} else {
									houder.dianzan.setTextColor(context
											.getResources().getColor(
													R.color.lan));
									houder.dianzan.setText(cont + "");
									Drawable d1 = context.getResources()
											.getDrawable(R.drawable.yizan);
									houder.dianzan
											.setCompoundDrawablesRelativeWithIntrinsicBounds(
													d1, null, null, null);

									cc = true;
								}
								break;
							}

							// The request starts after every toggle, whether liking or unliking.
							// Nothing here reverts the look if the request fails.
							Ding ding = new Ding(quanZiUtil.getItems()
									.get(position).getId()
									+ "", position);
							ding.start();

						}
					} else {
						Intent intentb = new Intent(context,
								LoginActivity.class);
						intentb.putExtra("fanhui", -2);
						context.startActivity(intentb);
					}
				} else {

					Toast.makeText(context, "没有网络连接哟！", Toast.LENGTH_LONG)
							.show();

				}

			}
		});
		// 头像
		try {
			// The avatar is read as a JSON array whose first element has a thumb field that is
			// itself a JSON array of objects with a file path. It is wrapped as an items object
			// and parsed to ZIBOimgUtil; the first thumb is then wrapped again and parsed to
			// ZIBOimgXU. The URL is HEADURL plus the first thumb's file.
			String urlimg1 = "{ 'items': "
					+ quanZiUtil.getItems().get(position).getUserInfo()
							.getAvatar() + "}";
			Log.i("TouXiang", urlimg1);
			Gson gson = new Gson();
			ZIBOimgUtil zibOimgUtil = gson.fromJson(urlimg1,
					ZIBOimgUtil.class);
			Log.e("TouXiang", zibOimgUtil.getItems().get(0).getThumb());
			String zibxian1 = "{'thumb':"
					+ zibOimgUtil.getItems().get(0).getThumb() + "}";
			ZIBOimgXU oimgXU = gson.fromJson(zibxian1, ZIBOimgXU.class);
			Log.i("TouXiang", oimgXU.getThumb().get(0).getFile());
			String mmimg = UrlUtil.HEADURL
					+ oimgXU.getThumb().get(0).getFile();
			ImgLoader.set_ImgLoader(mmimg, houder.img_touxiang);
		} catch (Exception e) {
			// Fallback when parsing throws: take the avatar's string form from "/uploads" up to
			// just before ","width and append that to HEADURL. If either marker is missing,
			// indexOf returns -1, substring throws, and the default touxiang drawable is shown.
			try {
				String gogo = quanZiUtil.getItems().get(position).getUserInfo()
						.getAvatar().toString();

				String mmimg = UrlUtil.HEADURL
						+ gogo.substring(gogo.indexOf("/uploads"),
								gogo.indexOf("\",\"width"));
				ImgLoader.set_ImgLoader(mmimg, houder.img_touxiang);
			} catch (Exception e2) {
				houder.img_touxiang.setImageResource(R.drawable.touxiang);
			}

		}
		// 加载图片
		try {
			// Any exception in this block hides the grid, including a null atlas or a position
			// past the end of listimg. The grid is made visible only when the atlas's string form
			// is non-empty; otherwise its visibility is left as the row already had it.
			if (!listimg.get(position).getAtlas().toString().equals("")) {
				houder.gridview.setVisibility(View.VISIBLE);
				String[] mytu = new String[listimg.get(position).getAtlas()
						.size()];
				// mytu holds thumbnail URLs for the grid: HEADURL plus the first thumb's file of
				// each atlas entry.
				for (int i = 0; i < listimg.get(position).getAtlas().size(); i++) {
					String imgg = UrlUtil.HEADURL
							+ listimg.get(position).getAtlas().get(i)
									.getThumb().get(0).getFile();
					mytu[i] = imgg;

				}
				final String[] mytu2 = new String[listimg.get(position)
						.getAtlas().size()];
				// mytu2 holds full-size URLs built as HEADURL + /uploads/ + file, in the same
				// order as mytu, so a grid index maps to the matching full image.
				for (int j = 0; j < mytu.length; j++) {
					String imgg2 = UrlUtil.HEADURL + "/uploads/"
							+ listimg.get(position).getAtlas().get(j).getFile();
					Log.i("info_mytu2", imgg2);
					mytu2[j] = imgg2;

				}

				houder.gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							// This position parameter shadows the row position: it is the tapped
							// image's index. It is sent as shuz, together with the whole mytu2
							// array and code 7.
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intentimg = new Intent(context,
										ImgShowActivity.class);
								intentimg.putExtra("imgurl", mytu2);
								intentimg.putExtra("code", 7);
								intentimg.putExtra("shuz", position);
								context.startActivity(intentimg);
							}
						});

				// A new QuanZhiIMGAdapter is built from the thumbnail URLs on every bind.
				QuanZhiIMGAdapter adapter = new QuanZhiIMGAdapter(context, mytu);
				houder.gridview.setAdapter(adapter);
			}
		} catch (Exception e) {
			houder.gridview.setVisibility(View.GONE);
		}
		// Applied last, so it overrides the is_ding look and count set above for this one row:
		// blue with yizan if myboolean is true, else black with item_min_zan, and dcont as the
		// count. bb and cc are set to match the chosen look.
		if (clickTemp == position) {
			if (myboolean) {
				Log.i("d", "点赞le " + bb + "cc=" + cc);

				bb = false;
				cc = true;
				houder.dianzan.setTextColor(context.getResources().getColor(
						R.color.lan));
				Drawable drawable3 = convertView.getResources()
						.getDrawable(R.drawable.yizan);
				houder.dianzan.setCompoundDrawablesRelativeWithIntrinsicBounds(
						drawable3, null, null, null);
			} else {
				Log.i("d", "没点赞" + bb + "cc=" + cc);
				houder.dianzan.setTextColor(context.getResources().getColor(
						R.color.black));
				Drawable drawable3 = convertView.getResources()
						.getDrawable(R.drawable.item_min_zan);
				houder.dianzan.setCompoundDrawablesRelativeWithIntrinsicBounds(
						drawable3, null, null, null);
				cc = false;
				bb = true;

			}
			houder.dianzan.setText(dcont + "");
		}
		return convertView;
	}

	public class ViewHouder {
		TextView name;
		TextView title;
		TextView contemt;
		TextView creattime;
		ImageView redianimg;
		ImageCircular img_touxiang;
		GridView gridview;
		TextView dianzan;
		TextView xinxi;
		ImageView quanz_img_rewen;

	}

	/**
	 * Worker thread that posts one like toggle for a post id; mypostitem stores the row position
	 * it came from.
	 */
	class Ding extends Thread {
		String myid;
		int mypostitem;
		ViewHouder houder;
		int din;
		int cont;

		public Ding(String id, int item) {
			this.myid = id;
			this.mypostitem = item;
		}

		@Override
		public void run() {

			super.run();
			HttpClient httpClient = null;
			httpClient = new DefaultHttpClient();
			// The token is appended directly to DingURL. The form body carries only data[bbs_id],
			// set to the post id.
			String url = UrlUtil.DingURL
					+ MySharedPreference.GetToken(context);
			// 向服务器提交点赞请求
			HttpPost httpPost = new HttpPost(url);
			// 需要提交的内容
			NameValuePair nameValuePair = new BasicNameValuePair(
					"data[bbs_id]", myid);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(nameValuePair);
			// 设置Post提交内容的组织和编码
			HttpEntity entity;
			try {
				entity = new UrlEncodedFormEntity(list);
				// 将提交内容写入到Httppost提交内容之中
				httpPost.setEntity(entity);
				// 等待客户端请求并接收响应
				try {
					HttpResponse res = httpClient.execute(httpPost);
					// Only HTTP 200 leads to the broadcast, and the first response line is read
					// and discarded. Any other status code ends the thread quietly, and any
					// exception ends it with only a stack trace.
					if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 从请求响应上得到响应实体
						entity = res.getEntity();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						reader.readLine();

						Intent mIntent = new Intent();
						// Action NantongBroadcast with msg "1" and the post id, so a registered
						// receiver can react once the server has accepted the request; it is sent
						// from this worker thread.
						mIntent.setAction("NantongBroadcast");
						mIntent.putExtra("msg", "1");
						mIntent.putExtra("id", myid);
						context.sendBroadcast(mIntent);
						Log.e("NantongBroadcast", "发送广播");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
