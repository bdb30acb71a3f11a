/*
 * Splash screen that waits 2 seconds before choosing what to do next. If Volley's disk cache holds
 * an entry for UrlUtil.HuanYin, it parses that entry, shows the first item's image and waits 3
 * more seconds. Otherwise, or on any exception, it moves on at once. Each exit goes to
 * LoginActivity when no token is stored, or to MainActivity, with CLEAR_TOP, and finishes this
 * screen. Tapping the image cancels whichever timers exist and takes the same exit at once.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obnemex.nantong.entity.HuanYinImgUtil;
import com.obnemex.nantong.entity.HuanYinUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SdrcardHelperUtil;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.press.imagutil.ImgLoader;

public class HuanyingActivity extends Activity {
    private CountDownTimer timer;
    private CountDownTimer timer2;
    ImageView imgview;
    RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_huanying);
        // Sets up the shared Universal Image Loader instance with its default configuration on
        // every launch of this screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The Volley queue gives access to the disk cache that onFinish reads.
        mQueue=Volley.newRequestQueue(this);
        imgview=(ImageView)findViewById(R.id.imgview);
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timer is assigned in onCreate before any click can be handled on the main
                // thread. timer2 exists only after the cached-image branch has run, hence its null
                // check.
                timer.cancel();
                if (timer2 != null) timer2.cancel();
                if (MySharedPreference.GetToken(HuanyingActivity.this).equals("")) {
                    Intent intent = new Intent(HuanyingActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HuanyingActivity.this.startActivity(intent);
                    HuanyingActivity.this.finish();
                } else {
                    Intent intent = new Intent(HuanyingActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HuanyingActivity.this.startActivity(intent);
                    HuanyingActivity.this.finish();
                }

            }
        });
        // 2 becomes 2000 ms before the first decision.
        startCountDownTime(2);
    }
    private void startCountDownTime(long time) {
        // Total length is time * 1000 ms with a tick each second; the ticks do nothing here.
        timer  = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
             try{
                 // Takes the image path only when the helper reports a cached entry for the
                 // HuanYin URL; no network fetch of that URL is made in this screen.
                 if(SdrcardHelperUtil.getFromDiskCache(mQueue, UrlUtil.HuanYin)) {
                 Gson gson = new Gson();
                     // The cached bytes are decoded with the platform's default charset.
                     String mm = new String(mQueue.getCache().get(UrlUtil.HuanYin).data);
                 HuanYinImgUtil huanYinImgUtil = gson.fromJson(mm, HuanYinImgUtil.class);
                 // The first item's thumb text is wrapped as an "items" array for HuanYinUtil; for
                 // example a thumb of [{"file":"a.jpg"}] leads to loading UrlUtil.HEADURL +
                 // "a.jpg".
                 String myimg = "{'items':" + huanYinImgUtil.getItems().get(0).getThumb() + "}";
                 HuanYinUtil huanYinUtil = gson.fromJson(myimg, HuanYinUtil.class);
                 ImgLoader.set_ImgLoader(UrlUtil.HEADURL + huanYinUtil.getItems().get(0).getFile(), imgview);
                 // Keeps the loaded image on screen for 3 more seconds before the exit.
                 startCountDownTime2(3);
             }else{
                 if (MySharedPreference.GetToken(HuanyingActivity.this).equals("")) {
                     Intent intent = new Intent(HuanyingActivity.this, LoginActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     HuanyingActivity.this.startActivity(intent);
                     HuanyingActivity.this.finish();
                 } else {
                     Intent intent = new Intent(HuanyingActivity.this, MainActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     HuanyingActivity.this.startActivity(intent);
                     HuanyingActivity.this.finish();
                 }

             }
                }catch (Exception e)
                {
                    // Any failure in the cache branch, such as an empty item list, a parse error
                    // or a missing cache entry, falls back to the same exit as the no-cache
                    // branch.
                    if (MySharedPreference.GetToken(HuanyingActivity.this).equals("")) {
                        Intent intent = new Intent(HuanyingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        HuanyingActivity.this.startActivity(intent);
                        HuanyingActivity.this.finish();
                    } else {
                        Intent intent = new Intent(HuanyingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        HuanyingActivity.this.startActivity(intent);
                        HuanyingActivity.this.finish();
                    }
                }
            }
        };
              timer.start();
    }

    private void startCountDownTime2(long time) {
        // Same timing as the first timer: time * 1000 ms with one-second ticks.
        timer2 = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left; for example 2999 ms logs 2.
                Log.i("iii",  (millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                // Same exit rule as the first timer: an empty stored token leads to login,
                // anything else to the main screen.
                if(MySharedPreference.GetToken(HuanyingActivity.this).equals("")){
                    Intent intent=new Intent(HuanyingActivity.this,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HuanyingActivity.this.startActivity(intent);
                    HuanyingActivity.this.finish();
                } else {
                    Intent intent = new Intent(HuanyingActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HuanyingActivity.this.startActivity(intent);
                    HuanyingActivity.this.finish();
                }
            }
        };
        timer2.start();
    }

}
