/*
 * The user's profile hub shows avatar, display name, score and level icon from the users/info
 * endpoint, using the stored access token. Online, HuanCunUtil.getData is handed the handler and
 * what-code 1, and the handler passes the message body to Showtitle. Offline, the same URL string
 * is used as the key to read Volley's disk cache directly. One click listener dispatches on view
 * id to the sub-screens. The avatar screen is started for a result, and when it answers with code
 * 100 the profile is fetched again. Both the back area and the hardware Back key go to
 * MainActivity with CLEAR_TOP.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.activity.MoreSetingActivtiy;
import com.obnemex.nantong.activity.MySetingCaiQiuActivity;
import com.obnemex.nantong.activity.MyTeziPinlunActivity;
import com.obnemex.nantong.activity.MytieziActivity;
import com.obnemex.nantong.activity.ThemessageActivity;
import com.obnemex.nantong.custom.ImageCircular;
import com.obnemex.nantong.entity.MyContent;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.HuanCunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

public class MySetingActivity extends Activity{
	   TextView txt_qian,username;
	   ImageView dengji;
	   RelativeLayout caiqiu,dingdan,tiez,pinglun,seting;
	   LinearLayout linearlayout;
	   ImageCircular touxiang;
	   /**
	    * Shared by several click cases, each of which overwrites it before use; it is never read
	    * elsewhere.
	    */
	   Intent intent;
	   TextView message,huiyuan;
	   /**
	    * Created in ViewInite and reused by onActivityResult, so that reload relies on onCreate
	    * having run first.
	    */
	   RequestQueue  mQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_mysezhi);
		ViewInite();//初始化组件
		OnClikView();//点击事件
	}

	
	/**
	 *  初始化组件
	 */
	public void ViewInite(){
		
		 txt_qian = (TextView)findViewById(R.id.qian);
		 dengji = (ImageView)findViewById(R.id.dengji);
		 huiyuan = (TextView)findViewById(R.id.huiyuan);
		 message = (TextView)findViewById(R.id.message);
		 linearlayout = (LinearLayout)findViewById(R.id.linearlayout);
		 touxiang = (ImageCircular)findViewById(R.id.touxiang);
		 caiqiu = (RelativeLayout)findViewById(R.id.caiqiu);
		 dingdan = (RelativeLayout)findViewById(R.id.dingdan);
		 tiez = (RelativeLayout)findViewById(R.id.tiez);
		 pinglun = (RelativeLayout)findViewById(R.id.pinglun);
		 seting = (RelativeLayout)findViewById(R.id.sezhi);
		 username = (TextView)findViewById(R.id.username);
		 mQueue = Volley.newRequestQueue(MySetingActivity.this);
		 // This exact string is both the request URL and the disk-cache key, and onActivityResult
		 // rebuilds it the same way, so the three must stay identical for the offline read to find
		 // the entry.
		 String myurl = UrlUtil.HEADURL + "/api/web/v1/users/info?expand=score&access-token="+MySharedPreference.GetToken(MySetingActivity.this);
		 // The handler acts only on messages with what == 1, so the code passed here must stay 1.
		 if(WangLuoUtil.isNetworkConnected(this)){
			 HuanCunUtil.getData(myurl,1,handler,mQueue);
		 }else{
			 try{
		        	// An exception from parsing or from Showtitle, such as missing JSON fields, is
		        	// caught and only logged, leaving the views at their layout defaults.
		        	if(SdrcardHelperUtil.getFromDiskCache(mQueue, myurl)){
		        		String mm = new String(mQueue.getCache().get(myurl).data);
	            		Showtitle(mm);
		        	}
			 }catch (Exception e) {
				 Log.i("inof", "错误！1");
			 }
		 }
	}
	
	/**
	 * 点击事件
	 */
	public void OnClikView(){
		huiyuan.setOnClickListener(clickListener);
		linearlayout.setOnClickListener(clickListener);
		touxiang.setOnClickListener(clickListener);
		caiqiu.setOnClickListener(clickListener);
		dingdan.setOnClickListener(clickListener);
		tiez.setOnClickListener(clickListener);
		pinglun.setOnClickListener(clickListener);
		seting.setOnClickListener(clickListener);
		message.setOnClickListener(clickListener);
	}
	/**
	 * Ids not listed fall to default and do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			case R.id.linearlayout://返回
				 Intent intent = new Intent(MySetingActivity.this,MainActivity.class);
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 finish();
				break;
			case R.id.touxiang://头像
				 MySetingActivity.this.intent = new Intent(MySetingActivity.this,MyHeadActivity.class);
				 // Request code 100 is the value onActivityResult checks before refreshing the
				 // profile.
				 startActivityForResult(MySetingActivity.this.intent, 100);
				break;
			case R.id.message:
				Intent intent2 = new Intent(MySetingActivity.this,ThemessageActivity.class);
				startActivity(intent2);
				break;
			case R.id.huiyuan:
				Intent intent3 = new Intent(MySetingActivity.this,HotItemHtml.class);
		 		// HotItemHtml receives the page URL, back-label text, title and the marker value
		 		// 10001 as extras.
		 		intent3.putExtra("myurl", UrlUtil.HUIYUAN);
				intent3.putExtra("bankname", "返回");
				intent3.putExtra("mytitle", "会员详情");
				intent3.putExtra("biaoji", 10001);
				startActivity(intent3);
				break;
			case R.id.caiqiu:
				 MySetingActivity.this.intent = new Intent(MySetingActivity.this,MySetingCaiQiuActivity.class);
				 startActivity(MySetingActivity.this.intent);
				break;
			case R.id.dingdan://我的订单
				 MySetingActivity.this.intent = new Intent(MySetingActivity.this,MySetingDingdanActivity.class);
				 startActivity(MySetingActivity.this.intent);
				break;
			case R.id.tiez://我的贴子
				 MySetingActivity.this.intent = new Intent(MySetingActivity.this,MytieziActivity.class);
				 startActivity(MySetingActivity.this.intent);
				break;
			case R.id.pinglun://我的评论
				 MySetingActivity.this.intent = new Intent(MySetingActivity.this,MyTeziPinlunActivity.class);
				 startActivity(MySetingActivity.this.intent);
				break;
			case R.id.sezhi://设置
				 MySetingActivity.this.intent = new Intent(MySetingActivity.this,MoreSetingActivtiy.class);
				 startActivity(MySetingActivity.this.intent);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is handled, by switching to MainActivity. The method returns false for every
		// key, which reports the event as not consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(MySetingActivity.this,MainActivity.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			 finish();
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Created without an explicit Looper, so it is bound to the thread that builds the activity,
	 * and Showtitle runs on the UI thread. Parse errors thrown by Showtitle are silently dropped.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if(!msg.obj.toString().equals(null)){
						try{
							Showtitle(msg.obj.toString());
						}catch(Exception e){
						}
				}
			}
		};
	};


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload happens only when both the request code and the result code are 100; any
		// other combination, such as the user backing out, leaves the current data.
		if(requestCode == 100 && resultCode == 100){
			String myurl = UrlUtil.HEADURL + "/api/web/v1/users/info?expand=score&access-token="+MySharedPreference.GetToken(MySetingActivity.this);
		 	HuanCunUtil.getData(myurl,1,handler,mQueue);
		}
	}

	/**
	 *   加载数据显示
	 */
	public void Showtitle(String msg1){
		Gson gson = new Gson();
		// This parse is outside the try, so malformed JSON propagates to the caller: the handler
		// swallows it, and the offline path logs it.
		MyContent content = gson.fromJson(msg1, MyContent.class);
		
		try {
			// The avatar field holds JSON text. It is wrapped as items and the first thumb is
			// taken; that thumb is JSON again, so it is wrapped as thumb and the first file is
			// taken, then prefixed with HEADURL.
			String urlimg1 ="{ 'items': "+content.getAvatar()+"}";
			ZIBOimgUtil zibOimgUtil = gson.fromJson(urlimg1, ZIBOimgUtil.class);
			String urlimg2 ="{'thumb':"+zibOimgUtil.getItems().get(0).getThumb()+"}";
			ZIBOimgXU oimgXU = gson.fromJson(urlimg2, ZIBOimgXU.class);
			String userimg = UrlUtil.HEADURL+oimgXU.getThumb().get(0).getFile();
			ImgLoader.set_ImgLoader(userimg, touxiang);
		} catch (Exception e) {
			try {
				String zancun = content.getAvatar();
				// Fallback text search. For avatar text containing /uploads/a.jpg","width the
				// substring is /uploads/a.jpg. If either marker is absent, indexOf gives -1,
				// substring throws, and the default drawable is shown.
				String userimg = UrlUtil.HEADURL+zancun.substring(zancun.indexOf("/uploads"),zancun.indexOf("\",\"width"));
				ImgLoader.set_ImgLoader(userimg, touxiang);
			} catch (Exception e2) {
				touxiang.setImageResource(R.drawable.touxiang);
			}
		}
		
		 String nicename1 = content.getNickname();
		 String username1 = content.getUsername();
		 // An empty nickname falls back to the username; a null nickname would throw here.
		 username.setText(nicename1.equals("")?username1:nicename1);
		 // A score of 120 renders as 球币(120).
		 txt_qian.setText("球币("+content.getScore().getScore()+")");
		 // Levels 1 to 9 each map to one icon; any other value leaves the image as it was.
		 switch (content.getLevel()) {
			case 1:
				dengji.setImageResource(R.drawable.dengjiyi);
				break;
			case 2:
				dengji.setImageResource(R.drawable.dengjier);
				break;
			case 3:
				dengji.setImageResource(R.drawable.dengjisan);
				break;
			case 4:
				dengji.setImageResource(R.drawable.dengjisi);
				break;
			case 5:
				dengji.setImageResource(R.drawable.dengjiwu);
				break;
			case 6:
				dengji.setImageResource(R.drawable.dengjilu);
				break;
			case 7:
				dengji.setImageResource(R.drawable.dengjiqi);
				break;
			case 8:
				dengji.setImageResource(R.drawable.dengjiba);
				break;
			case 9:
				dengji.setImageResource(R.drawable.dengjijiu);
				break;
			default:
				break;
			}
	}
}
