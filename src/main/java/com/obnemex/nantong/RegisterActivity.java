/*
 * Runs one of two flows chosen by the intent's option value: 1 registers a new account and 2
 * resets a password. Asking for a verification code posts the number and type on a PostThread and
 * starts a 60-second countdown on the button. Submitting validates the fields, shows a progress
 * dialog and posts on a PostRegister. Both threads pass only the first line of a 200 reply to the
 * handler (what 1 for the code, 2 for submit, 3 for submit failures). The handler reads the status
 * from the second-to-last character of that line; when the status is not 1, it shows a slice of
 * the text as the error. A successful registration opens LoginActivity with the number filled in.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.custom.CustomProgressDialog;
import com.obnemex.nantong.utils.MyLT;
import com.obnemex.nantong.utils.MyToast;
import com.obnemex.nantong.utils.SystemBarTintManager;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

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

public class RegisterActivity extends MyBaseActivity implements
		View.OnClickListener {
	EditText Mobilenumber;// 输入号码
	EditText Mobilepassword;// 输入密码
	EditText MobileOKpassword;// 输入确定密码
	EditText MobileValidation;// 验证码
	CheckBox checkbox;// 接受条款
	Button codebtn;
	TextView tis, textTitle,txt_banck;
	/**
	 * Option from the intent: 1 register, 2 reset password, -1 when absent; it is also sent as
	 * data[type] when a code is requested.
	 */
	int cont;
	/**
	 * Created on each submit; it is dismissed by PostRegister after a 200 reply, or by the
	 * handler's case 3.
	 */
	private CustomProgressDialog dialog;
	private MyLT lt;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// handler接收到消息后就会执行此方法
			Gson gson = new Gson();

			// A reply whose first line is empty is ignored by every case.
			if (!msg.obj.toString().equals("")) {
				String yanzhen = msg.obj.toString();

				switch (msg.what) {
				case 1:
					// 1为获取验证码
					Log.i("myingo", "q1" + msg.obj.toString());
					try {
						// The status is the single character before the last, so a reply ending in
						// 1} gives "1"; a non-digit there makes Integer.valueOf throw and lands in
						// the catch.
						String states = yanzhen.substring(
								yanzhen.length() - 2, yanzhen.length() - 1);
						Log.i("myingo", "q11" + states);
						if (Integer.valueOf(states) == 1) {

							Toast.makeText(RegisterActivity.this, "获取验证码成功",
									Toast.LENGTH_LONG).show();
						}else{
							// The error text runs from two characters past the first "[" to 15
							// characters before the end; with "[" at index 10 in a 60-character
							// reply, that is characters 12 to 44.
							String mm = yanzhen.substring(
									yanzhen.indexOf("[") + 2, yanzhen.length() - 15);
							Toast.makeText(RegisterActivity.this, mm,
									Toast.LENGTH_LONG).show();
							// Failure stops the countdown early and lets the user ask for another
							// code at once.
							timer.cancel();
							codebtn.setText("重新获取");
							codebtn.setClickable(true);
						}

					} catch (Exception e) {
						Log.i("myingo", "q2" + yanzhen);
						// 太短的回复取不出错误文字
						String mm = yanzhen.indexOf("[") + 2 <= yanzhen.length() - 15 ? yanzhen.substring(
								yanzhen.indexOf("[") + 2, yanzhen.length() - 15) : "获取验证码失败";
						Toast.makeText(RegisterActivity.this, mm,
								Toast.LENGTH_LONG).show();
						timer.cancel();
						codebtn.setText("重新获取");
						codebtn.setClickable(true);
					}
					break;
				case 2:
					Log.i("log", "myong");
					Log.i("lai", "进入雷区" + "{'register':" + msg.obj.toString()
							+ "}");
					try {

						String msgss=msg.obj.toString();
						// 取出状态码字段
						String states = msgss.substring(msgss.length()-2,msgss.length()-1);
						Log.i("lai", states + "==yescont");
						int status = Integer.valueOf(states);

						Log.i("lai", status + "==status");
						if (status == 1) {
							MyToast.show(RegisterActivity.this, "成功！",
									R.color.white);
							Intent intent = new Intent(RegisterActivity.this,
									LoginActivity.class);// 注册成功后返回登录界面
							intent.putExtra("uername", Mobilenumber.getText()
									.toString());
							Log.i("lai", "去");

							startActivity(intent);
							finish();

						}else{
							// Any exception in this branch, including a slice of a reply that is
							// too short, falls to the catch and shows the fixed code-error text.
							String mm = yanzhen.substring(
									yanzhen.indexOf("[") + 2, yanzhen.length() - 15);
							Toast.makeText(RegisterActivity.this, mm,
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						Log.i("lai", "有单间问");
						Toast.makeText(RegisterActivity.this,
								"验证码有误",
								Toast.LENGTH_LONG).show();

					}
					break;
				case 3:
					// 3为注册或找回密码的请求失败（网络错误或非200）
					dialog.dismiss();
					Toast.makeText(RegisterActivity.this, yanzhen,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		SystemBarTintManager.TopColer(getWindow(), this, R.color.lan);
		inteView();
		Transmit();
	}

	// 接收意图
	public void Transmit() {
		Intent intent = getIntent();
		cont = intent.getIntExtra("option", -1);
		// 1为注册 2为找回密码
		Log.i("cont", cont + "");
		// Any other option value leaves the hint and title at their layout defaults.
		switch (cont) {
		case 1:
			tis.setText("请填写真实的信息，确保您后期相关权益的发放");
			textTitle.setText("注册");
			break;
		case 2:
			tis.setText("您将要重置您的登录密码");
			textTitle.setText("找回密码");
			break;
		}
	}

	// 赋值
	public void inteView() {
		findViewById(R.id.main_banck).setOnClickListener(clickListener);
		lt = new MyLT(this, "register");
		findViewById(R.id.okregister).setOnClickListener(this);
		findViewById(R.id.txt_xieyi).setOnClickListener(this);
		codebtn = (Button) findViewById(R.id.btnAccessVerify);
		codebtn.setOnClickListener(this);
		Mobilenumber = (EditText) findViewById(R.id.editno);
		tis = (TextView) findViewById(R.id.txttishi);
		Mobilepassword = (EditText) findViewById(R.id.editpassword);
		MobileOKpassword = (EditText) findViewById(R.id.editokpassword);
		MobileValidation = (EditText) findViewById(R.id.editvalidation);
		checkbox = (CheckBox) findViewById(R.id.checkboxregister);
		textTitle = (TextView) findViewById(R.id.top_title);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_banck.setText("返回");

		txt_banck.setVisibility(View.VISIBLE);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mai_txt_banck:
			finish();
			break; 
		case R.id.btnAccessVerify:
			try {
				// A code is requested only for a non-empty number; there is no length check here,
				// unlike on submit.
				if (!Mobilenumber.getText().toString().equals("")) {
					Log.d("POST", "cont" + cont);
					ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
					// BasicNameValuePair键值对
					pairs.add(new BasicNameValuePair("data[mobile]",
							Mobilenumber.getText().toString()));
					pairs.add(new BasicNameValuePair("data[type]", cont + ""));
					// 1为注册 2为找回密码
					PostThread postt = new PostThread(UrlUtil.Information, pairs);

					postt.start();
					// 按钮60秒倒计时效果
					startCountDownTime(60);
					lt.ShowLogE("获取验证码");
				}
			} catch (Exception e) {
			}
			break;
		case R.id.txt_xieyi:
			lt.ShowLogE("协议");

			break;
		case R.id.okregister:
			lt.ShowLogE("点击了注册成功");
			// Checks run in order and stop at the first failure: empty fields after trim, then
			// lengths, then equality. The number must be exactly 11 untrimmed characters and the
			// password at least 6, so "1381234567" (10 characters) fails the second check.
			if (Mobilenumber.getText().toString().trim().equals("")
					|| Mobilepassword.getText().toString().trim().equals("")
					|| MobileOKpassword.getText().toString().trim().equals("")
					|| MobileValidation.getText().toString().trim().equals("")
			) {
				Toast.makeText(RegisterActivity.this, "请输入正确的内容",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (Mobilenumber.getText().toString().length() != 11
					|| Mobilepassword.getText().toString().length() < 6) {
				Toast.makeText(RegisterActivity.this, "请检查输入账号密码的位数",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!Mobilepassword.getText().toString()
					.equals(MobileOKpassword.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "输入密码不一致",
						Toast.LENGTH_LONG).show();
				return;
			}
			dialog = new CustomProgressDialog(this, "正在加载中..", R.anim.frame);
			dialog.show();// 显示出来
			switch (cont) {
			case 1:
				Log.i("log", "myong1");
				
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// BasicNameValuePair键值对
				pairs.add(new BasicNameValuePair("data[username]", Mobilenumber
						.getText().toString()));
				// Registration sends the confirmation field as the password; the equality check
				// above makes it match the first field.
				pairs.add(new BasicNameValuePair("data[password]",
						MobileOKpassword.getText().toString()));
				pairs.add(new BasicNameValuePair("data[verificationCode]",
						MobileValidation.getText().toString()));
				PostRegister postp = new PostRegister(UrlUtil.REGISTER, pairs);
				postp.start();

				break;
			case 2:
				// 找回密码
				ArrayList<NameValuePair> pairfind = new ArrayList<NameValuePair>();
				// BasicNameValuePair键值对
				pairfind.add(new BasicNameValuePair("data[mobile]", Mobilenumber
						.getText().toString()));
				// The reset flow sends the first password field as newPassword.
				pairfind.add(new BasicNameValuePair("data[newPassword]", Mobilepassword
						.getText().toString()));
				pairfind.add(new BasicNameValuePair("data[verificationCode]",
						MobileValidation.getText().toString()));
				PostRegister postfind = new PostRegister(UrlUtil.RetrievePassword,
						pairfind);
				postfind.start();
				break;
			}
			break;
		}
	}

	// 按钮倒计时效果
	private CountDownTimer timer;

	private void startCountDownTime(long time) {
		codebtn.setClickable(false);
		// Total time is in milliseconds with one tick per second; the tick text uses integer
		// division, so 59,400 ms left shows "59秒".
		timer = new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				codebtn.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				codebtn.setText("重新获取");
				Log.d("info", "onFinish -- 倒计时结束");
				codebtn.setClickable(true);
			}
		};
		timer.start();
	}

	/**
	 * Posts the form pairs and forwards the first line of a 200 reply as what 1. Non-200 replies
	 * and exceptions are only printed, so the countdown keeps running until it ends.
	 */
	class PostThread extends Thread {
		String url;
		ArrayList<NameValuePair> arrlist;

		public PostThread(String yanzhenurl,
				ArrayList<NameValuePair> pairs) {
			url = yanzhenurl;
			arrlist = pairs;
		}

		public void run() {
			// 创建HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 创建POST方法的HttpPost对象
			HttpPost post = new HttpPost(url);
			// 生成要传递的参数
			ArrayList<NameValuePair> pairs = arrlist;

			try {
				HttpEntity entity1 = new UrlEncodedFormEntity(pairs);
				// 将请求体内容加入请求中
				post.setEntity(entity1);
				// 需要客户端对象来发送请求
				try {
					HttpResponse response = httpClient.execute(post);
					// 如果状态码为200 ok
					if (response.getStatusLine().getStatusCode() == 200) {
						// 获得响应体
						HttpEntity entity = response.getEntity();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						// 读取响应的第一行
						String result = reader.readLine();
						Message message = new Message();
						message.what = 1;
						message.obj = result;
						handler.sendMessage(message);

						Log.d("HTTP", "POST:" + result);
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
	 * Works like PostThread but sends what 2, and reports non-200 replies or failed requests as
	 * what 3 with a network message.
	 */
	class PostRegister extends Thread {
		String url;
		ArrayList<NameValuePair> mypairs;

		public PostRegister(String url, ArrayList<NameValuePair> pairs1) {
			this.url = url;
			mypairs = pairs1;
		}

		public void run() {
			// 创建HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 创建POST方法的HttpPost对象
			HttpPost post = new HttpPost(url);
			// 生成要传递的参数
			ArrayList<NameValuePair> pairs = mypairs;

			try {
				HttpEntity entity1 = new UrlEncodedFormEntity(pairs);
				// 将请求体内容加入请求中
				post.setEntity(entity1);
				// 需要客户端对象来发送请求
				try {
					HttpResponse response = httpClient.execute(post);
					// 如果状态码为200 ok
					if (response.getStatusLine().getStatusCode() == 200) {
						// 获得响应体
						HttpEntity entity = response.getEntity();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						// 读取响应的第一行
						String result = reader.readLine();
						Message message = new Message();
						message.what = 2;
						message.obj = result;
						// The dialog is dismissed before the message is queued, so handler case 2
						// does not close it.
						dialog.dismiss();

						handler.sendMessage(message);

						Log.i("log", "myong");
						Log.d("HTTP", "POST:" + result);
					} else {
						handler.sendMessage(handler.obtainMessage(3, "请连接网络！"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(3, "请连接网络！"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
