/*
 * Profile editor screen that loads the user's data, lets each field be changed in a child
 * activity, and saves the result. At start, runnable2 fetches the profile on a background thread
 * and posts it to handler as message 2. The handler parses it into content and fills the labels
 * and the province, city and county fields. Row taps open editors with request codes 99 to 104,
 * and their results (result code 100) update the labels. The "完成" button runs upload, which POSTs
 * the chosen image with xUtils and then runs runnable. runnable PUTs the label values and posts
 * message 1; on status 1 the handler stores the nickname, returns result 100 and finishes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.activity.AdressActivity;
import com.obnemex.nantong.activity.MyInformationActivity;
import com.obnemex.nantong.activity.WheelViewActivity;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.custom.PhotoActivity;
import com.obnemex.nantong.entity.MyContent;
import com.obnemex.nantong.entity.Okutil;
import com.obnemex.nantong.entity.ShangchuanImgUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.press.imagutil.ImgLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyHeadActivity extends MyBaseActivity {
	ImageCircular userimg;
	TextView txt_banck, txt_title, txt_next;
	RelativeLayout re_touxiang, re_name, re_sex, re_age, re_zhiye, re_adress,
			relativeLayout;
	TextView txt_name, txt_sex, txt_age, txt_ziye, txt_address;
	Intent intent;
	/**
	 * Local path of the photo picked in PhotoActivity; it stays null until a request-99 result
	 * arrives.
	 */
	private String userimgsti;
	/**
	 * Avatar value returned by the image upload; runnable sends it only when it has been set.
	 */
	String userimgchuan;
	/**
	 * Profile parsed from the message-2 response; it is null until that load finishes, so the
	 * name, age and job rows and the save button do nothing before then.
	 */
	MyContent content;
	private HttpUtils httpUtils;// 请求网络链接
	private String URL;
	/**
	 * Province, city and county parts, filled from the loaded profile or from the address picker,
	 * and sent as separate fields on save.
	 */
	String nsheng, nshi, nxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touxiang);
		ViewInite();
		OnClikView();
		// Created after the views are set up; upload is only reached from a click, so it exists by
		// then.
		httpUtils = new HttpUtils(10000);
	}

	public void ViewInite() {
		// The token is read once here, so the upload URL is fixed for the life of this screen.
		URL = UrlUtil.SetingUserimg
				+ MySharedPreference.GetToken(this);
		userimg = (ImageCircular) findViewById(R.id.userimg);
		txt_next = (TextView) findViewById(R.id.top_next);
		txt_next.setText("完成");
		txt_next.setVisibility(View.VISIBLE);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_banck.setVisibility(View.VISIBLE);
		txt_banck.setText("返回");
		txt_title = (TextView) findViewById(R.id.top_title);
		relativeLayout = (RelativeLayout) findViewById(R.id.main_banck);
		txt_title.setText("更多设置");
		txt_title.setVisibility(View.VISIBLE);
		re_touxiang = (RelativeLayout) findViewById(R.id.relati_touxiang);
		re_name = (RelativeLayout) findViewById(R.id.relati_name);
		re_sex = (RelativeLayout) findViewById(R.id.relati_xingbie);
		re_age = (RelativeLayout) findViewById(R.id.relati_age);
		re_zhiye = (RelativeLayout) findViewById(R.id.relati_zhiye);
		re_adress = (RelativeLayout) findViewById(R.id.relati_adress);
		txt_name = (TextView) findViewById(R.id.name);
		txt_sex = (TextView) findViewById(R.id.xingbie);
		txt_age = (TextView) findViewById(R.id.age);
		txt_ziye = (TextView) findViewById(R.id.zhiye);
		txt_address = (TextView) findViewById(R.id.adress);
		// Loads the profile off the main thread; handler applies the result to the views.
		new Thread(runnable2).start();
	}

	public void OnClikView() {
		re_touxiang.setOnClickListener(clickListener);
		re_name.setOnClickListener(clickListener);
		re_sex.setOnClickListener(clickListener);
		re_age.setOnClickListener(clickListener);
		re_zhiye.setOnClickListener(clickListener);
		re_adress.setOnClickListener(clickListener);
		relativeLayout.setOnClickListener(clickListener);
		txt_next.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_banck:
				finish();
				break;
			case R.id.top_next:
				if (content == null) break;// profile not loaded: saving would blank its fields
				upload(userimgsti);
				break;
			case R.id.relati_touxiang:
				intent = new Intent(MyHeadActivity.this, PhotoActivity.class);
				// The request codes 99 to 104 chosen here are the ones onActivityResult switches
				// on.
				startActivityForResult(intent, 99);
				break;
			case R.id.relati_name:
				if (content == null) break;
				intent = new Intent(MyHeadActivity.this,MyInformationActivity.class);
				intent.putExtra("code", 1);
				intent.putExtra("name", content.getNickname());
				startActivityForResult(intent, 100);
				break;
			case R.id.relati_xingbie:
				intent = new Intent(MyHeadActivity.this,WheelViewActivity.class);
				// WheelViewActivity is given the two gender labels that runnable later maps to 1
				// and 0.
				String[] str = new String[] { "男", "女" };
				intent.putExtra("content", str);
				startActivityForResult(intent, 103);
				break;
			case R.id.relati_age:
				if (content == null) break;
				intent = new Intent(MyHeadActivity.this,MyInformationActivity.class);
				intent.putExtra("code", 2);
				// Age and job are concatenated with an empty string, so a null job is passed as
				// the text "null".
				intent.putExtra("name", content.getAge()+"");
				startActivityForResult(intent, 101);
				break;
			case R.id.relati_zhiye:
				if (content == null) break;
				intent = new Intent(MyHeadActivity.this,MyInformationActivity.class);
				intent.putExtra("code", 3);
				intent.putExtra("name", content.getJob()+"");
				startActivityForResult(intent, 102);
				break;
			case R.id.relati_adress:
				intent = new Intent(MyHeadActivity.this, AdressActivity.class);
				startActivityForResult(intent, 104);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 is handled, so an editor that returns any other code leaves the
		// labels unchanged.
		if (resultCode == 100) {
			switch (requestCode) {
			case 99:
				// The path is kept for upload. The preview is decoded only when the file exists,
				// but the path is kept either way.
				userimgsti = data.getStringExtra("img");
				File file = new File(userimgsti);
				if (file.exists()) {
					Bitmap bitmap1 = BitmapFactory.decodeFile(userimgsti);
					userimg.setImageBitmap(bitmap1);
				}
				break;
			case 100:
				txt_name.setText(data.getStringExtra("content"));
				break;
			case 101:
				txt_age.setText(data.getStringExtra("content"));
				break;
			case 102:
				txt_ziye.setText(data.getStringExtra("content"));
				break;
			case 103:
				txt_sex.setText(data.getStringExtra("content"));
				break;
			case 104:
				txt_address.setText(data.getStringExtra("content"));
				// The address picker returns the three parts separately, as well as the combined
				// label text.
				nxian = data.getStringExtra("nxian");
				nshi = data.getStringExtra("nshi");
				nsheng = data.getStringExtra("nsheng");
				break;
			default:
				break;
			}
		}
	}

	/* 上传文件至Server的方法 */

	protected void upload(String imgurl) {
		// With no photo chosen, userimgsti is null and new File(null) throws NullPointerException,
		// which leads to the catch below.
		try {
			File tempFile = new File(imgurl);
			RequestParams params = new RequestParams();
			// The part name is the file path with every slash removed. For example,
			// "/sdcard/a.jpg" becomes "sdcarda.jpg".
			params.addBodyParameter(tempFile.getPath().replace("/", ""),
					tempFile);

			httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							Toast.makeText(MyHeadActivity.this, "头像上传失败！", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Uses the gson field declared at the bottom of the class. The
							// returned message becomes the avatar value that runnable sends.
							ShangchuanImgUtil imgUtil = gson.fromJson(
									responseInfo.result, ShangchuanImgUtil.class);
							userimgchuan = imgUtil.getMessage();
							// The profile PUT starts only after the upload succeeds; on failure
							// only the toast is shown and nothing is saved.
							new Thread(runnable).start();
						}
					});
		} catch (Exception e) {
			// no usable image file: save the profile without a new avatar
			new Thread(runnable).start();
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread and reads the current label texts, so the edits made in the
			// child activities are what gets saved.
			String url = UrlUtil.MyHead1+ MySharedPreference.GetToken(MyHeadActivity.this);
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("data[nickname]",txt_name.getText().toString()));
			// Maps the label text to a code: "女" gives 0, "男" gives 1, and anything else, such as
			// "请选择", gives 3. The handler's message-2 branch uses the same codes in reverse.
			int gender = txt_sex.getText().toString().equals("女") ?0:txt_sex.getText().toString().equals("男") ?1:3;
			values.add(new BasicNameValuePair("data[nickname]",txt_name.getText().toString()));
			values.add(new BasicNameValuePair("data[age]", txt_age.getText().toString()));
			values.add(new BasicNameValuePair("data[job]", txt_ziye.getText().toString()));
			values.add(new BasicNameValuePair("data[gender]", gender+""));
			values.add(new BasicNameValuePair("data[province]", nsheng));
			values.add(new BasicNameValuePair("data[city]", nshi));
			values.add(new BasicNameValuePair("data[county]", nxian));
			try {
				// If no upload has succeeded, userimgchuan is null and this call throws; the empty
				// catch then leaves data[avatar] out of the request.
				if (!userimgchuan.equals(null)) {
					values.add(new BasicNameValuePair("data[avatar]",userimgchuan));
				}
			} catch (Exception e) {
			}
			// The blocking PUT runs on this worker thread; its response string is handed to the
			// main-thread handler as message 1.
			String mm = HttpConnection.doPut(url, values);
			Message message = new Message();
			message.what = 1;
			message.obj = mm;
			handler.sendMessage(message);
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main
	 * looper; both runnables post here to touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			try {
				if (!msg.obj.toString().equals(null)) {
					switch (msg.what) {
					case 1:
						String mm = msg.obj.toString();
						// Wraps the raw response as the value of a theam key so Gson can map it
						// onto Okutil and read its status.
						mm = "{'theam':" + mm + "}";
						Okutil okutil = gson.fromJson(mm, Okutil.class);
						if (okutil.getTheam().getStatus() == 1) {
							// On status 1, stores the saved nickname and returns result code 100
							// to the caller before closing.
							MySharedPreference.AddUerChange(MyHeadActivity.this, txt_name.getText().toString());
							Intent intent = new Intent(MyHeadActivity.this,MySetingActivity.class);
							setResult(100, intent);
							finish();
						}
						break;
					case 2:
						Log.e("ercco", msg.obj.toString());
						content = gson.fromJson(msg.obj.toString(),MyContent.class);
						String getnicename = content.getNickname();
						String getusername = content.getUsername();
						int sex = content.getGender();
						// An empty nickname falls back to the username.
						txt_name.setText(getnicename.equals("") ? getusername: getnicename);
						// Gender code 1 shows "男", code 3 shows "请选择", and any other code,
						// including 0, shows "女".
						if (sex == 1) {
							txt_sex.setText("男");
						} else if (sex == 3) {
							txt_sex.setText("请选择");
						} else {
							txt_sex.setText("女");
						}
						txt_age.setText(content.getAge() + "");
						try {
							// A null job makes equals throw, so the label shows "点击填写"; an empty
							// job leaves the label as it was.
							if (!content.getJob().equals("")) {
								txt_ziye.setText(content.getJob());
							}
						} catch (Exception e) {
							txt_ziye.setText("点击填写");
						}
						Log.e("ercco", content.getProvince() + "");
						try {
							// A null province makes toString throw, so the catch shows the
							// "点击选择地址" placeholder instead of the address.
							if (!content.getProvince().toString().equals(null)) {
								txt_address.setText(content.getProvince().toString()+ "  "+ content.getCity().toString() + "  "+ content.getCounty().toString());
								nxian = content.getCounty().toString();
								nshi = content.getCity().toString();
								nsheng = content.getProvince().toString();
							}
						} catch (Exception e) {
							txt_address.setText("点击选择地址");
						}
						// Copied again outside the try, so the three parts hold the loaded values
						// (possibly null) even when the address label fell back.
						nxian = content.getCounty();
						nshi = content.getCity();
						nsheng = content.getProvince();
						try {
							String img_ = content.getAvatar();
							// Cuts the relative path out of the avatar text, from "/uploads" up to
							// just before the quote that ends the value. For example,
							// ...:"/uploads/a.jpg","width"... yields "/uploads/a.jpg", which is
							// then prefixed with UrlUtil.HEADURL. If either marker is missing,
							// indexOf returns -1, substring throws, and no image is loaded.
							String userimg_ = img_.substring(
									img_.indexOf("/uploads"),
									img_.indexOf("\",\"width"));
							if (userimg_.equals(null)) {
								userimg.setBackgroundResource(R.drawable.touxiang);
							} else {
								ImgLoader
										.set_ImgLoader(UrlUtil.HEADURL + userimg_,userimg);
							}
						} catch (Exception e) {
						}
						break;
					}
				}
			} catch (Exception e) {

			}
		}
	};

	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			String url = UrlUtil.MyHead2;
			// The request passes expand=score and the access token as its query.
			String getcontent = HttpConnection.request(url, "expand=score&access-token="+ MySharedPreference.GetToken(MyHeadActivity.this));
			Message message = new Message();
			message.what = 2;
			message.obj = getcontent;
			handler.sendMessage(message);
		}
	};

	/**
	 * Shared by the upload success callback; the handler makes its own Gson.
	 */
	Gson gson = new Gson();
}
