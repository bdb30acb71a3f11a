/*
 * Signs a user in by phone number and password, with buttons that lead to registration, password
 * reset and third-party sign-in through ShareSDK. A valid form opens a progress dialog and starts
 * LoginOK, a worker thread that posts the credentials and device model to UrlUtil.LOGIN and hands
 * the first response line to handler. On the main thread the handler dismisses the dialog and
 * parses the JSON with Gson. On status 1 it stores avatar, profile, token and password through
 * MySharedPreference before leaving. The fanhui extra, held in orback, decides whether leaving
 * returns to the caller (-2) or opens MainActivity, and also how the back key behaves.
 */
package com.obnemex.nantong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obnemex.nantong.custom.CustomProgressDialog;
import com.obnemex.nantong.entity.LoginCuoUtil;
import com.obnemex.nantong.entity.LoginOUtil;
import com.obnemex.nantong.loginutil.LoginNei;
import com.obnemex.nantong.utils.MyLT;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyToast;
import com.obnemex.nantong.utils.SystemBarTintManager;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("WorldWriteableFiles")
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
	EditText txtuer, txtpassword;
	RelativeLayout relativeonback;
	/**
	 * The value -2 makes a successful login, the back button and the back key just finish; any
	 * other value routes to MainActivity or to the exit flow.
	 */
	int orback = 0;// 这个是 通过那个界面过来的
	TextView txttitle, txtgo;
	// 连按两次返回键退出
	private static Boolean isExit = false;

	private MyLT logTost;
	private SystemBarTintManager tintManager;
	/**
	 * Created only in the login_ok branch of onClick; handler dismisses it, so it must exist
	 * before any LoginOK message arrives.
	 */
	private CustomProgressDialog dialog;

	TextView txt_main;

	/**
	 * what 1 carries the response body; any other what means a non-200 status or an exception from
	 * the request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (!msg.obj.toString().equals("")) {
					dialog.dismiss();
					// Wraps the raw body under a mylogin key so LoginCuoUtil can read the server's
					// error message when the success parse fails.
					final String mycont = "{'mylogin':" + msg.obj.toString() + "}";
					Log.i("chanshu", "login response received");
					Gson gson = new Gson();
					LoginOUtil loginUTil ;
					try {
						// Renames the hyphenated token key so Gson can fill the access_token field
						// of LoginOUtil.
						String myconturl = msg.obj.toString().replaceAll("access-token", "access_token");
						loginUTil = gson.fromJson(myconturl, LoginOUtil.class);
						if (loginUTil.getStatus() == 1) {
							try {
								//获取用户头像
								String myimg = loginUTil.getMessage().getAvatar();
								// Takes the avatar text from "/uploads" up to the ","width" marker
								// and puts HEADURL in front. If either marker is missing,
								// substring throws and the avatar is simply not stored.
								String mm = UrlUtil.HEADURL+myimg.substring(myimg.indexOf("/uploads"), myimg.indexOf("\",\"width\""));
								MySharedPreference.AddUserImag(LoginActivity.this, mm);
							} catch (Exception e) {
							}
							try {
								//保存登录信息
								Boolean isRegister = MySharedPreference
										.AddUerInformation(
												LoginActivity.this, loginUTil
														.getMessage()
														.getNickname(), loginUTil
														.getMessage().getMobile(),
												txtpassword.getText().toString(), loginUTil
														.getMessage()
														.getAccess_token(),
												"1", loginUTil.getMessage()
														.getLevel() + "","50",loginUTil.getMessage().getUsername()); //用户积分我这里自己设置50

								// When the store call returns false, no toast appears and the
								// screen stays open.
								if (isRegister) {
									Log.i("sj",MySharedPreference.GetNickname(LoginActivity.this)+MySharedPreference.GetUsername(LoginActivity.this));
									MyToast.show(LoginActivity.this, "登录成功！",
											R.color.white);
									// With -2 the app returns to whatever screen opened login.
									// Otherwise it starts MainActivity with CLEAR_TOP, which
									// closes the activities above an existing MainActivity in the
									// task.
									if(orback==-2){
										LoginActivity.this.finish();
									}else {
										Intent denglu = new Intent(
												LoginActivity.this,
												MainActivity.class);
										denglu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
										startActivity(denglu);
										LoginActivity.this.finish();
									}
									
								}
							} catch (Exception e) {
								// Any exception while storing is treated as a server error and
								// reported with the username field of the wrapped error JSON.
								LoginCuoUtil cuoUtil = gson.fromJson(mycont, LoginCuoUtil.class);
								Toast.makeText(LoginActivity.this, 
										cuoUtil.getMylogin().getMessage().getUsername().toString(), Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
							return;
						}
					} catch (Exception e) {
						LoginCuoUtil cuoUtil = gson.fromJson(mycont, LoginCuoUtil.class);
						Toast.makeText(LoginActivity.this, 
								cuoUtil.getMylogin().getMessage().getUsername().toString(), Toast.LENGTH_LONG).show();
					}

				}

			} else {
				// 请求失败（网络错误或非200）
				dialog.dismiss();
				Toast.makeText(LoginActivity.this, "请连接网络！", Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		SystemBarTintManager.TopColer(getWindow(), this, R.color.lan);
		ShareSDK.initSDK(this);
		InteView();
		Transmit();
	}

	/**
	 * Must run after InteView because it writes into txtuer. A missing uername extra makes the
	 * equals call throw, and the catch leaves the field empty.
	 */
	public void Transmit() {
		Intent intent = this.getIntent();
		String uername = intent.getStringExtra("uername");
		// Defaults to 0 when the extra is absent, which selects the MainActivity routes.
		orback = intent.getIntExtra("fanhui", 0);
		try {
			if (!uername.equals(null)) {
				Log.i("lai", "来了=" + uername);
				txtuer.setText(uername);
			}
		} catch (Exception e) {

		}
	}

	public void InteView() {
		relativeonback = (RelativeLayout) findViewById(R.id.main_banck);
		relativeonback.setOnClickListener(this);
		logTost = new MyLT(this, "login");
		txt_main = (TextView) findViewById(R.id.mai_txt_banck);
		txt_main.setVisibility(View.VISIBLE);
		txt_main.setText("主页");
		findViewById(R.id.top_next).setOnClickListener(this);
		findViewById(R.id.login_ok).setOnClickListener(this);
		findViewById(R.id.logig_forget).setOnClickListener(this);
		findViewById(R.id.login_xinlang).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.loginweixin).setOnClickListener(this);
		txtuer = (EditText) findViewById(R.id.uereid);
		txtpassword = (EditText) findViewById(R.id.passwordedit);
		txttitle = (TextView) findViewById(R.id.top_title);
		txtgo = (TextView) findViewById(R.id.top_next);
		txttitle.setText("登录");
		txtgo.setText("注册");

	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.login_ok:
			// Accepts only an 11-character account and a password of at least 6 characters; a
			// 10-digit number, for example, only shows the check toast and sends no request.
			if (txtuer.getText().toString().length() == 11
					&& txtpassword.getText().toString().length() >= 6) {
				dialog = new CustomProgressDialog(this, "正在加载中..", R.anim.frame);
				dialog.show();
				LoginOK loginOK = new LoginOK(txtuer.getText().toString(),
						txtpassword.getText().toString());
				loginOK.start();
			} else {
				Toast.makeText(this, "请检查账号和密码！", Toast.LENGTH_SHORT).show();
			}
			// Logged on every tap, whether or not the request started.
			logTost.ShowLogI("登录");
			break;

		case R.id.logig_forget:
			intent = new Intent(this, RegisterActivity.class);
			// RegisterActivity serves two flows: option 2 opens the forgotten-password flow, and
			// option 1 from top_next opens registration.
			intent.putExtra("option", 2);
			startActivity(intent);
			logTost.ShowLogI("忘记密码");
			break;
		case R.id.login_xinlang:
			logTost.ShowLogI("新浪微博分享");
			// Each third-party button hands its platform name to LoginNei.inite.
			LoginNei.inite(this, SinaWeibo.NAME);
			break;
		case R.id.login_qq:
			logTost.ShowLogI("QQ分享");
			LoginNei.inite(this, QQ.NAME);
			break;
		case R.id.loginweixin:
			logTost.ShowLogI("微信分享");
			LoginNei.inite(this, Wechat.NAME);
			break;
		case R.id.main_banck:
			// The on-screen back control only finishes with -2; otherwise it opens MainActivity
			// first.
			if(orback!=-2){
				Intent intent_main = new Intent(this, MainActivity.class);
				 intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
				startActivity(intent_main);
			}
			finish();
			break;
		case R.id.top_next:
			logTost.ShowLogI("注册");
			intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("option", 1);
			startActivity(intent);
			break;

		}
	}

	/**监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(orback== -2){
				finish();
			}else {
				// isExit is static, so every instance shares the two-press window. The first press
				// arms it and tExit clears it after 2000 ms, so a second press within two seconds
				// exits.
				if (!isExit) {
					isExit = true;
					Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				} else {
					// 把所有的临时数据清空
					MySharedPreference.CreateSeCheng(LoginActivity.this, -1);
					MySharedPreference.CreateSeshou(LoginActivity.this, -1);
					MySharedPreference.CreateJiFen(LoginActivity.this, -1);
					MySharedPreference.CreateZhanDui(LoginActivity.this, -1);
					MySharedPreference.HotShuaxinCreate(LoginActivity.this, -1);
					MySharedPreference.CaiqiuCreate(LoginActivity.this, -1);
					MySharedPreference.FuliCreate(LoginActivity.this, -1);
					MySharedPreference.QiuMiCreate(LoginActivity.this, -1);
					MySharedPreference.ImageCreate(LoginActivity.this, -1);
					MySharedPreference.VoideCreate(LoginActivity.this, -1);
					MySharedPreference.BanbenCreate(LoginActivity.this, -1);
					// System.exit ends the process without running onDestroy, which is why the
					// resets above repeat the ones in onDestroy.
					System.exit(0);
				}					
			}
			
		}
		return false;
	}

	Timer tExit = new Timer();

	/**
	 * Runs the blocking POST off the main thread. Every outcome reaches handler except a failure
	 * while building the form entity, which is only logged.
	 */
	class LoginOK extends Thread {
		String username;
		String userpassword;

		public LoginOK(String name, String password) {
			this.username = name;
			this.userpassword = password;
		}

		@Override
		public void run() {
			super.run();
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					UrlUtil.LOGIN);
			BasicNameValuePair pair = new BasicNameValuePair(
					"data[username]", username);
			BasicNameValuePair pair1 = new BasicNameValuePair(
					"data[password]", userpassword);
			// The device model is sent as a third form field next to the credentials.
			BasicNameValuePair pair2 = new BasicNameValuePair("data[device]",android.os.Build.MODEL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(pair);
			params.add(pair1);
			params.add(pair2);
			try {
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
						params);
				httpPost.setEntity(requestHttpEntity);
				try {
					HttpResponse response = httpClient.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity httpEntity = response.getEntity();
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(
										httpEntity.getContent()));
						// Only the first line of the body is read, so the handler parses a
						// single-line JSON response.
						String result = bufferedReader.readLine();
						Message message = new Message();
						message.what = 1;
						message.obj = result;
						handler.sendMessage(message);
						Log.d("HTTP", "POST done");
					} else {
						// Non-200 statuses and exceptions from execute both send what 0, which the
						// handler reports by asking the user to connect to the network.
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same set of MySharedPreference values as the double-back exit path; each is set to -1
		// whenever this screen is destroyed.
		MySharedPreference.CreateSeCheng(LoginActivity.this, -1);
		MySharedPreference.CreateSeshou(LoginActivity.this, -1);
		MySharedPreference.CreateJiFen(LoginActivity.this, -1);
		MySharedPreference.CreateZhanDui(LoginActivity.this, -1);
		MySharedPreference.HotShuaxinCreate(LoginActivity.this, -1);
		MySharedPreference.CaiqiuCreate(LoginActivity.this, -1);
		MySharedPreference.FuliCreate(LoginActivity.this, -1);
		MySharedPreference.QiuMiCreate(LoginActivity.this, -1);
		MySharedPreference.ImageCreate(LoginActivity.this, -1);
		MySharedPreference.VoideCreate(LoginActivity.this, -1);
		MySharedPreference.BanbenCreate(LoginActivity.this, -1);
	}

}
