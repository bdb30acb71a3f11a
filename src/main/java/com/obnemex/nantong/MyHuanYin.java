/*
 * Splash screen: it shows an image taken from the Volley disk cache entry for UrlUtil.HuanYin.
 * After a three-second countdown it opens LoginActivity when the stored token is empty, and
 * MainActivity otherwise, then finishes itself. The cached JSON is parsed in two stages: the first
 * item's thumb value is itself JSON text, so it is wrapped and parsed again to reach a file path.
 * Any failure in that chain is only logged, so the countdown and the navigation still happen.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.entity.HuanYinImgUtil;
import com.obnemex.nantong.entity.HuanYinUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.WangLuoUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.press.imagutil.ImgLoader;

public class MyHuanYin extends Activity{
	ImageLoader imageLoader;
	RequestQueue mQueue;
	ImageView imgview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imgview);
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(MyHuanYin.this);
		ImageLoader.getInstance().init(config);
		
		imgview = (ImageView)findViewById(R.id.imageview);
		 mQueue = Volley.newRequestQueue(MyHuanYin.this);
		 Gson gson = new Gson();
		 try{
	        	// The cached body is read only when the helper returns true; no network request is
	        	// made here, so the image appears only if an earlier visit cached it.
	        	if(SdrcardHelperUtil.getFromDiskCache(mQueue, UrlUtil.HuanYin)){
            		String mm = new String(mQueue.getCache().get(UrlUtil.HuanYin).data);
            		HuanYinImgUtil huanYinImgUtil = gson.fromJson(mm, HuanYinImgUtil.class);
            		
            		// The thumb value is JSON array text, so it is wrapped as an object under
            		// items so Gson can parse it; Gson accepts the single-quoted key.
            		String myimg = "{'items':"+huanYinImgUtil.getItems().get(0).getThumb()+"}";
            		HuanYinUtil huanYinUtil = gson.fromJson(myimg, HuanYinUtil.class);
            		ImgLoader.set_ImgLoader(UrlUtil.HEADURL+huanYinUtil.getItems().get(0).getFile(), imgview);
            	}
		 }catch(Exception e){
			 Log.i("cuowu", "错误！");
		 }
		startCountDownTime(3);//启动倒计时任务
	}

	private CountDownTimer timer;
	private void startCountDownTime(long time) {
        /**
         * millisInFuture: 从开始调用start()到倒计时完成并onFinish()方法被调用的毫秒数。
         * countDownInterval: 接受onTick(长)回调的间隔，单位毫秒。
         */
		timer = new CountDownTimer(time * 1000, 1000) {
			@Override
			public void onTick(long t) {//每隔countDownInterval毫秒会回调一次onTick()方法
				Log.i("iii", (t/1000)+"");
			}

			@Override
			public void onFinish() {
				// CLEAR_TOP together with finish() means Back cannot return to this splash from
				// either target screen.
				if(MySharedPreference.GetToken(MyHuanYin.this).equals("")){
					Intent intent2 = new Intent(MyHuanYin.this,LoginActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				}else {
					Intent intent2 = new Intent(MyHuanYin.this,MainActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				}
	        	Log.d("info","onFinish -- "+"倒计时结束"+WangLuoUtil.isNetworkConnected(MyHuanYin.this));	
			}
		};
		timer.start();		
	}
}
