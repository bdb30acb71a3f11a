/*
 * Composes a new comment on a forum post, optionally with one image. Picking an image opens
 * PhotoActivity; the returned file path is shown as a preview, and a Showimg thread uploads the
 * file as multipart and keeps the server's message in its atlas field. Publish, when a token
 * exists, starts a FaBIAO thread that waits for any upload thread to finish, then posts type, bbs
 * id, content and atlas as a form. On HTTP 200 it returns result code 2 with the bbs id and
 * closes; without a token the user is sent to login instead.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obnemex.nantong.custom.PhotoActivity;
import com.obnemex.nantong.entity.ShangchuanImgUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.UrlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class QuanZiPinlunFabiaoActivity extends MyBaseActivity {
	TextView txt_banck, txt_title, txt_next;
	EditText editpinlun;
	ImageView imageView;
	private String bbsid;
	private static String path = "/sdcard/myHead/";
	/**
	 * Local file path from PhotoActivity's "imgurl" extra; Showimg uploads the file at this path.
	 */
	private String img;
	/**
	 * The latest upload thread, null until an image is picked and replaced on each new pick;
	 * FaBIAO joins it before posting.
	 */
	private Showimg show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanzhipinlun);
		ViewInite();
		ViewOnClik();
	}

	/**
	 * Views的初始化
	 */
	private void ViewInite() {
		imageView = (ImageView) findViewById(R.id.imgview);
		editpinlun = (EditText) findViewById(R.id.pinglun_edit);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_title = (TextView) findViewById(R.id.top_title);
		txt_next = (TextView) findViewById(R.id.top_next);

		txt_banck.setVisibility(View.VISIBLE);
		txt_title.setVisibility(View.VISIBLE);
		txt_next.setVisibility(View.VISIBLE);

		txt_banck.setText("返回");
		txt_title.setText("评论");
		txt_next.setText("发表");

		Intent intent = getIntent();
		// Sent as data[bbs_id] and echoed back in the result intent.
		bbsid = intent.getStringExtra("bbsid");
	}

	/**
	 * Views的OnclisClik事件
	 */
	private void ViewOnClik() {
		findViewById(R.id.tupian).setOnClickListener(clickListener);
		txt_banck.setOnClickListener(clickListener);
		txt_next.setOnClickListener(clickListener);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mai_txt_banck:
				finish();
				break;
			case R.id.tupian:
				// Request code 0 is the only one onActivityResult handles.
				startActivityForResult(new Intent(QuanZiPinlunFabiaoActivity.this, PhotoActivity.class), 0);
				break;
			case R.id.top_next:
				if (!(MySharedPreference.GetToken(QuanZiPinlunFabiaoActivity.this).equals("")))
				{
				// An empty atlas is passed here and used only when no image was picked.
				FaBIAO biao = new FaBIAO(bbsid,
						editpinlun.getText().toString(), "");
				biao.start();
				}
				else {
					Toast.makeText(QuanZiPinlunFabiaoActivity.this, "请登录后再试！", Toast.LENGTH_LONG).show();
					Intent intent2 = new Intent(QuanZiPinlunFabiaoActivity.this,
							LoginActivity.class);
					
					QuanZiPinlunFabiaoActivity.this
							.startActivity(intent2);
					QuanZiPinlunFabiaoActivity.this.finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 with result code 1 counts as a picked image.
		if (requestCode == 0 && resultCode == 1) {
			img = data.getStringExtra("imgurl");
			Log.i("url", img);
			Bitmap bitmap = getDiskBitmap(img);
			imageView.setImageBitmap(bitmap);
			// The constructor arguments play no part in the upload; atlas is overwritten only when
			// the upload returns 200.
			show = new Showimg("", "");
			show.start();
		}
	}

	/**
	 * 读取SD卡上的bitmap资源
	 */
	private Bitmap getDiskBitmap(String pathString) {
		// Returns null when the file is missing or cannot be decoded; exceptions are swallowed.
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bitmap;
	}

	/**
	 * Ignores every message, so FaBIAO's message 1 has no visible effect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Uploads the chosen image once and exposes the server's reply message through atlas for
	 * FaBIAO to read.
	 */
	class Showimg extends Thread {
		String bbsid, atlas;

		public Showimg(String bbsid, String atlas) {
			super();
			this.bbsid = bbsid;
			this.atlas = atlas;
		}

		@Override
		public void run() {
			super.run();
			// 创建 DefaultHttpClient
			HttpClient client = new DefaultHttpClient(); // 客户端
			HttpPost post = new HttpPost(
					UrlUtil.SetingUserimg
							+ MySharedPreference.GetToken(QuanZiPinlunFabiaoActivity.this));

			try {
				// A multipart body with a single binary part named data[file] built from img.
				HttpEntity postEntity = MultipartEntityBuilder.create().addBinaryBody("data[file]", new File(img)).build();

				post.setEntity(postEntity);

				// 4.提交请求
				HttpResponse httpResponse;
				try {
					httpResponse = client.execute(post);

					// 5.取得回复
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entityPost = httpResponse.getEntity();

						// 6.取出回复字符串
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(entityPost.getContent()));
						String resultPost = bufferedReader.readLine();
						Log.d("HTTP", "POST:" + resultPost);
						// On a non-200 status or a failure, atlas keeps the constructor's empty
						// string, and FaBIAO then posts that empty value.
						atlas = new Gson().fromJson(resultPost, ShangchuanImgUtil.class).getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts the comment form to XIANGQING with the token as access-token, then hands the result
	 * back to the caller and closes this screen.
	 */
	class FaBIAO extends Thread {
		String bbsid, content, atlas;

		public FaBIAO(String bbsid, String content, String atlas) {
			super();
			this.bbsid = bbsid;
			this.content = content;
			this.atlas = atlas;
		}

		@Override
		public void run() {
			super.run();
			// 创建 DefaultHttpClient
			HttpClient client = new DefaultHttpClient(); // 客户端
			String urls = UrlUtil.XIANGQING + "?access-token="
					+ MySharedPreference.GetToken(QuanZiPinlunFabiaoActivity.this);
			HttpPost post = new HttpPost(urls);

			BasicNameValuePair myparams = new BasicNameValuePair(
					"data[type]", "0");
			BasicNameValuePair myparams2 = new BasicNameValuePair(
					"data[bbs_id]", bbsid);
			BasicNameValuePair myparams3 = new BasicNameValuePair(
					"data[content]", content);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(myparams);
			params.add(myparams2);
			params.add(myparams3);
			try {
				// Blocks only this worker until the upload finishes; join also makes the upload
				// thread's write to atlas visible here.
				if (show != null) show.join();// 图片先上传完
				// With no image picked, show is null and the constructor's empty atlas is sent;
				// otherwise the uploaded image's message is sent.
				params.add(new BasicNameValuePair("data[atlas]", show != null ? show.atlas : atlas));
				HttpEntity postEntity = new UrlEncodedFormEntity(params,
						"UTF-8");

				post.setEntity(postEntity);

				// 4.提交请求
				HttpResponse httpResponse;
				try {
					httpResponse = client.execute(post);

					// 5.取得回复
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity entityPost = httpResponse.getEntity();

						// 6.取出回复字符串
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(entityPost.getContent()));
						String resultPost = bufferedReader.readLine();

						Message msgmsg = new Message();
						msgmsg.what = 1;
						msgmsg.obj = resultPost;
						handler.sendMessage(msgmsg);
						Log.d("HTTP", "POST:" + resultPost);
						Intent data = new Intent();
						data.putExtra("uerid", bbsid);
						// Result code 2 with the bbs id under the "uerid" key; on a non-200 status
						// the screen stays open with no feedback.
						QuanZiPinlunFabiaoActivity.this.setResult(2, data);
						QuanZiPinlunFabiaoActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
