/*
 * Shows one forum comment with its replies and lets a logged-in user post a reply to it. On create
 * it reads the bbs and comment ids from the intent, then two worker threads fetch the comment
 * (message 1) and its replies (message 2) and pass the raw JSON to the handler, which parses it
 * with Gson and fills the header views and the list adapter. Tapping the comment icon toggles the
 * input bar, or sends a user without a token to login. Sending starts a Pinlun thread whose result
 * comes back as message 3, and a status of 1 there reloads the replies.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.adapter.TexttextAdapter;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.entity.DinpinOKUtil;
import com.obnemex.nantong.entity.PinLunitemokUtil;
import com.obnemex.nantong.entity.PinlunitemokUtiltxt;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论的内容
 *
 */
public class PinLunitemActivity extends MyBaseActivity implements
		View.OnClickListener {
	TextView txttitle, txtbanck;// 顶部title和返回
	RelativeLayout gobanck;// 返回
	LinearLayout linearlayout;// 输入框
	TextView txtok;// 发布
	String rrid;// 用户id

	EditText edit;// 输入框
	TextView username, usercontent, mytime;
	ImageView imagepinlun;
	ImageCircular userimg;// 用户头像

	String bbsid, contentid;

	ListView list;// 评论的内容

	/**
	 * True while the input bar is hidden, so the next tap on the comment icon shows it; sending a
	 * reply sets it back to true.
	 */
	Boolean bb = true;

	/**
	 * Last parsed comment response; only its first item is read.
	 */
	PinLunitemokUtil items;

	// 评论相当于数据请求
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Log.i("mmmd", bbsid + "---" + contentid);
			// Asks for newest first, up to 100 rows, with replies and userInfo expanded, filtered
			// by both bbs id and comment id, so item 0 is taken as the comment itself.
			String jsonstr = HttpConnection
					.request(UrlUtil.Pinlunitem,
							"order[create_time]=desc&per-page=100&expand=replies,userInfo&searches[bbs_id]="
									+ bbsid + "&searches[id]=" + contentid);
			// what=1 routes to the header branch; obj may be null, and the handler then skips the
			// message entirely.
			Message msgmsg = new Message();
			msgmsg.what = 1;
			msgmsg.obj = jsonstr;
			handler.sendMessage(msgmsg);
		}
	};

	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			// Same expansion as above but filtered by comment_id instead of id, so it returns the
			// replies that belong to this comment.
			String jsonstr2 = HttpConnection
					.request(UrlUtil.Pinlunitem2,
							"order[create_time]=desc&per-page=0&expand=replies,userInfo&searches[bbs_id]="
									+ bbsid + "&searches[comment_id]=" + contentid);
			Message msgmsg = new Message();
			msgmsg.what = 2;
			msgmsg.obj = jsonstr2;
			handler.sendMessage(msgmsg);
		}
	};

	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread and may
	 * touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			if (msg.obj != null) {// 请求失败时为 null
				switch (msg.what) {
				case 1:
					try {
						items = gson.fromJson(msg.obj.toString(),
								PinLunitemokUtil.class);
						String nickname,
						myuserimg;
						try {
							// The avatar field holds a JSON fragment, so it is wrapped as
							// {'items': ...} to parse into ZIBOimgUtil, then the first thumb is
							// wrapped again to reach the file path, which is appended to HEADURL.
							String json = "{ 'items': "
									+ items.getItems().get(0).getUserInfo()
											.getAvatar() + "}";
							Gson gson1 = new Gson();
							ZIBOimgUtil zibuimg = gson1.fromJson(json,
									ZIBOimgUtil.class);
							String json2 = "{'thumb':"
									+ zibuimg.getItems().get(0).getThumb() + "}";
							ZIBOimgXU myimg = gson1.fromJson(json2,
									ZIBOimgXU.class);
							ImgLoader.set_ImgLoader(UrlUtil.HEADURL
									+ myimg.getThumb().get(0)
											.getFile(), userimg);
						} catch (Exception e) {
							// 头像不是JSON格式时，直接截取图片路径
							try {
								// Fallback cuts the text from "/uploads" up to the ","width
								// marker, e.g. ...\"/uploads/a.jpg\",\"width... gives
								// /uploads/a.jpg; a missing marker makes indexOf return -1,
								// substring throws, and the default avatar is shown.
								String userimg1 = items.getItems().get(0)
										.getUserInfo().getAvatar();
								myuserimg = UrlUtil.HEADURL
										+ userimg1.substring(
												userimg1.indexOf("/uploads"),
												userimg1.indexOf("\",\"width"));
								ImgLoader.set_ImgLoader(myuserimg, userimg);
							} catch (Exception e2) {
								userimg.setImageResource(R.drawable.touxiang);
							}
						}

						nickname = items.getItems().get(0).getUserInfo()
								.getNickname();
						String nickname2 = items.getItems().get(0)
								.getUserInfo().getUsername();
						// The nickname wins unless it is null or empty, in which case the username
						// is used; the guest label appears only when both are null.
						if (nickname != null || nickname2 != null) {
							username.setText(nickname == null || nickname.equals("") ? nickname2
									: nickname);
						} else {
							username.setText("游客");
						}

						usercontent.setText(items.getItems().get(0)
								.getContent() + "");
						mytime.setText(MyTime.MyTite(items.getItems().get(0)
								.getCreate_time()));

						if (items.getItems().get(0).getReplies().size() > 0) {
							Log.i("daoxin", items.getItems().get(0)
									.getContent());
						}
					} catch (Exception e) {
						// Any parse failure, including an empty items list where get(0) throws,
						// ends here with a generic error toast.
						Toast.makeText(PinLunitemActivity.this, "错误", Toast.LENGTH_LONG)
								.show();
					}

					break;
				case 2:
					try {
						// A new adapter is set on every message 2, so the reload after a
						// successful reply rebuilds the whole list.
						PinlunitemokUtiltxt pinlitemuxt = gson.fromJson(msg.obj
								.toString(), PinlunitemokUtiltxt.class);
						TexttextAdapter myadapter = new TexttextAdapter(
								PinLunitemActivity.this, pinlitemuxt);
						list.setAdapter(myadapter);
					} catch (Exception e) {
						Log.e("ff", "cuowu");
					}
					break;

				case 3:
					// Message 3 carries the body of the reply post, or an empty string from
					// Pinlun's failure paths.
					String jjj = msg.obj.toString();

					try {
						// The body is wrapped as {'them': ...} so that the bare response object
						// maps onto DinpinOKUtil's them field.
						DinpinOKUtil dinpinUtil = gson.fromJson("{'them'"
								+ ":" + msg.obj.toString() + "}",
								DinpinOKUtil.class);
						Log.i("ok", dinpinUtil.getThem().getName());

						// Status 1 reloads the replies; any other status shows the "cannot comment
						// on your own post" toast.
						if (dinpinUtil.getThem().getStatus() == 1) {
							new Thread(runnable2).start();
						} else {
							Toast.makeText(PinLunitemActivity.this,
									"不能评论自己的帖子！", Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						Toast.makeText(PinLunitemActivity.this, "错误", Toast.LENGTH_LONG)
								.show();
					}

					Log.i("jjj", jjj);
					break;

				default:
					break;
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinlun_item_item);
		ViewsIntent();
		ViewInite();
		ViewsOnclik();
	}

	/**
	 * Views的intent（接收值）
	 */
	private void ViewsIntent() {
		// commentid is stored as contentid and feeds both queries and the reply; rrid becomes
		// reply_to_user_id in Pinlun.
		Intent myIntent = getIntent();
		bbsid = myIntent.getStringExtra("bbsid");
		contentid = myIntent.getStringExtra("commentid");
		rrid = myIntent.getStringExtra("rrid");
	}

	/**
	 * Views初始化
	 */
	private void ViewInite() {
		gobanck = (RelativeLayout) findViewById(R.id.main_banck);
		txtbanck = (TextView) findViewById(R.id.mai_txt_banck);
		txtbanck.setText("详情");
		txtbanck.setVisibility(View.VISIBLE);
		txttitle = (TextView) findViewById(R.id.top_title);
		txttitle.setText("评论详情");
		txttitle.setVisibility(View.VISIBLE);

		linearlayout = (LinearLayout) findViewById(R.id.linear);
		txtok = (TextView) findViewById(R.id.btn_fabiao);

		edit = (EditText) findViewById(R.id.edit);

		username = (TextView) findViewById(R.id.username);
		usercontent = (TextView) findViewById(R.id.content);
		mytime = (TextView) findViewById(R.id.time);
		imagepinlun = (ImageView) findViewById(R.id.pinlun);

		userimg = (ImageCircular) findViewById(R.id.userimg);

		list = (ListView) findViewById(R.id.list);

		// Both fetches start only after every view is bound, because the handler writes into these
		// views.
		new Thread(runnable).start();
		new Thread(runnable2).start();
	}

	/**
	 * Views的OnClick事件
	 */
	private void ViewsOnclik() {
		imagepinlun.setOnClickListener(this);
		txtok.setOnClickListener(this);
		gobanck.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_banck:
			finish();
			break;
		case R.id.pinlun:

			// An empty token means not logged in; the login screen opens and this screen closes.
			if (!(MySharedPreference.GetToken(PinLunitemActivity.this)).equals("")) {
			if (bb) {
				linearlayout.setVisibility(View.VISIBLE);
				bb = false;
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						PinLunitemActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				linearlayout.setVisibility(View.GONE);
				edit.setText(null);
				bb = true;
			}
			
			} else {
				Intent myIntent = new Intent(PinLunitemActivity.this, LoginActivity.class);
				PinLunitemActivity.this.startActivity(myIntent);
				finish();
			}

			Log.e("daying", "点击评论");
			break;

		case R.id.btn_fabiao:
			// Empty text is rejected with a toast. Otherwise the reply thread starts and the bar
			// closes at once without waiting for the server, and bb is reset so the next tap
			// reopens it.
			if (!edit.getText().toString().equals("")) {
				bb = true;
				Pinlun pinlun = new Pinlun(bbsid, contentid, rrid, edit
						.getText().toString()
						+ "");

				pinlun.start();

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						PinLunitemActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				linearlayout.setVisibility(View.GONE);
				edit.setText(null);
			} else {
				Toast.makeText(PinLunitemActivity.this,
						"内容不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	/**
	 * Posts one reply as a UTF-8 form to the bbs_comment_replies endpoint, with the stored token
	 * as the access-token query parameter, and reports back through handler message 3.
	 */
	class Pinlun extends Thread {
		String bbsid, commentid, replyuserid, content;

		public Pinlun(String bbsid, String commentid, String replyuserid,
				String content) {
			super();
			this.bbsid = bbsid;
			this.commentid = commentid;
			this.replyuserid = replyuserid;
			this.content = content;
		}

		@Override
		public void run() {
			super.run();
			// 创建 DefaultHttpClient
			HttpClient client = new DefaultHttpClient(); // 客户端
			HttpPost post = new HttpPost(
					UrlUtil.HEADURL + "/api/web/v1/bbs_comment_replies?access-token="
							+ MySharedPreference.GetToken(PinLunitemActivity.this));
			BasicNameValuePair myparams = new BasicNameValuePair(
					"data[bbs_id]",
					bbsid);
			BasicNameValuePair myparams2 = new BasicNameValuePair(
					"data[comment_id]", commentid);
			BasicNameValuePair myparams3 = new BasicNameValuePair(
					"data[reply_to_user_id]", replyuserid);
			BasicNameValuePair myparams4 = new BasicNameValuePair(
					"data[content]",
					content);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(myparams);
			params.add(myparams2);
			params.add(myparams3);
			params.add(myparams4);

			try {
				HttpEntity postEntity = new UrlEncodedFormEntity(params, "UTF-8");
				post.setEntity(postEntity);

				// 4.提交请求
				HttpResponse httpResponse;
				try {
					httpResponse = client.execute(post);
					Log.i("http:---", httpResponse.getStatusLine()
							.getStatusCode() + "");
					// 5.取得回复
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entityPost = httpResponse.getEntity();

						// 6.取出回复字符串
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(entityPost.getContent()));
						// Only the first line of the response body is read and forwarded.
						String resultPost = bufferedReader.readLine();

						Message msgmsg = new Message();
						msgmsg.what = 3;
						msgmsg.obj = resultPost;
						handler.sendMessage(msgmsg);

						Log.i("http:---", resultPost);

					} else {
						// A non-200 status and an exception while executing both send message 3
						// with an empty string.
						handler.obtainMessage(3, "").sendToTarget();// 回复没有发出去
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(3, "").sendToTarget();
				}

			} catch (Exception e) {
				// Reached only if building the form entity fails; no message is sent in that case.
				e.printStackTrace();
			}

		}
	}

}
