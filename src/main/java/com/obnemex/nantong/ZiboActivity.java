/*
 * Shows a live thread: a scoreboard with home and away images, a header list and a main list, all
 * reloaded from the server every 20 seconds, plus a box for posting comments. The thread id
 * arrives in the myid intent extra and is read before any request is built. myRunable threads do
 * the loading and Pinlun threads do the posting, handing raw JSON to handler. handler runs on the
 * main thread, parses the JSON with Gson and swaps in new adapters. A chain of CountDownTimers
 * drives the periodic reload and is cancelled in onDestroy.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.adapter.ZIBOadapter;
import com.obnemex.nantong.adapter.ZiboPinlunAdapter;
import com.obnemex.nantong.entity.ZIBOUtil;
import com.obnemex.nantong.entity.ZIBOpkimgUtil;
import com.obnemex.nantong.entity.ZibopinlunUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.SystemBarTintManager;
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
 * <P>描述: 直播页面</P>
 */
public class ZiboActivity extends Activity {
    TextView txt_bank, txt_ok;//返回,发表留言
    TextView txt_bifen;
    ImageView myimg;
    ImageView heimg;
    String myid;
    ListView listviewzibo;
    EditText edit;
    ListView menulist_xlistview;//头部listview显示内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SystemBarTintManager.TopColer(getWindow(), ZiboActivity.this, R.color.lan);
        setContentView(R.layout.activity_zibo);
        ViewIntent();//myid before ViewInite sends the requests
        ViewInite();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again on every return to the screen, so the views
        // already exist here. The intent is re-read and the listeners are rebound each time.
        ViewIntent();
        ViewOnClik();
    }

    /**
     * Defaults to 0 and is appended as page to the reload sent after a comment is posted.
     */
    int page;//页数
    private void ViewIntent() {
        myid = getIntent().getStringExtra("myid");//动态ID

    }
    private void ViewInite() {
        edit= (EditText) findViewById(R.id.edit);
        txt_ok = (TextView) findViewById(R.id.btn_fabiao);
        txt_bank = (TextView) findViewById(R.id.text_bank);
        txt_bifen = (TextView) findViewById(R.id.bifen);
        myimg = (ImageView) findViewById(R.id.myimg);
        heimg = (ImageView) findViewById(R.id.heimg);
        listviewzibo = (ListView) findViewById(R.id.zibo);
        menulist_xlistview = (ListView) findViewById(R.id.mypinlun);
        // Without a network at creation, neither the first load nor the timer starts, so this
        // screen never refreshes later.
        if (NotWork.isNetworkAvailable(this)) {
            // Request 1 uses per-page=0 and type 2 and fills the header list and scoreboard.
            // Request 2 asks for 10 items of type 1 for the main list. Both run off the main
            // thread and report back through handler.
            myRunable run1 = new myRunable(1, UrlUtil.ZIBO1, "per-page=0&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=2&searches[status]=1&id=" + myid);
            run1.start();
            myRunable run2 = new myRunable(2, UrlUtil.ZIBO2, "per-page=10&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=1&searches[status]=1&id=" + myid);
            run2.start();
            // Waits 20 seconds before the first automatic reload.
            startCountDownTime(20);
        }

    }

    private void ViewOnClik() {
        txt_bank.setOnClickListener(clickListener);
        edit.setOnClickListener(clickListener);
        txt_ok.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            switch (arg0.getId()){
                case R.id.text_bank:
                    finish();
                    break;
                case R.id.edit:
                    Log.i("dianji", "edit");
                    break;
                case R.id.btn_fabiao:
                    Log.i("dianji", "pinlun");
                    // A comment needs both a network and a stored token. Without a token, the
                    // login screen opens with fanhui -2 and this screen stays open. The keyboard
                    // is hidden in every case.
                    if (NotWork.isNetworkAvailable(ZiboActivity.this)) {
                        if (!MySharedPreference.GetToken(ZiboActivity.this).equals("")) {
                            // Posts to the thread whose id came in the myid extra; empty text is
                            // sent as it is.
                            Pinlun pllun = new Pinlun(myid, edit.getText().toString());
                            pllun.start();
                        } else {
                            Intent login = new Intent(ZiboActivity.this, LoginActivity.class);
                            login.putExtra("fanhui", -2);
                            startActivity(login);
                        }
                    }else {
                        Toast.makeText(ZiboActivity.this,"请连接网络!",Toast.LENGTH_LONG).show();
                    }
                    InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(ZiboActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };
    private CountDownTimer timer;

    private void startCountDownTime(long time) {

        /**
         millisInFuture       倒数的时间
         countDownInterval   表示间隔时间
         定义一个倒计时的内部类**/
        timer = new CountDownTimer(time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            // Each finish reloads both lists and builds a new timer, giving a refresh every 20
            // seconds until onDestroy. The field always holds the newest timer, so cancelling it
            // stops the chain.
            public void onFinish() {
                if (NotWork.isNetworkAvailable(ZiboActivity.this)) {
                    myRunable run1 = new myRunable(1, UrlUtil.ZIBO1, "per-page=0&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=2&searches[status]=1&id=" + myid);
                    run1.start();
                    myRunable run2 = new myRunable(2, UrlUtil.ZIBO2, "per-page=10&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=1&searches[status]=1&id=" + myid);
                    run2.start();
                }
                startCountDownTime(20);//断网时也接着计时，网络回来后继续刷新
            }
        };
        timer.start();

    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();//离开直播页不再刷新
        super.onDestroy();
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; the worker
     * threads only send messages to it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {//请求失败时为 null
                Gson gs = new Gson();//gson解析数据专用
                switch (msg.what) {
                    case 1: {
                        ZIBOUtil ziboUtil = gs.fromJson(msg.obj.toString(), ZIBOUtil.class);
                        try {
                            // The first item's bbsInfo content is itself JSON holding the home and
                            // away sides. The first thumbnail file of each side is joined to
                            // HEADURL for the two images, and the score reads home:away, so scores
                            // 2 and 1 show as 2:1. Any failure here, such as an empty item list,
                            // is swallowed so the header list below is still filled.
                            ZIBOpkimgUtil boNameUtil = gs.fromJson(ziboUtil.getItems().get(0).getBbsInfo().getContent().toString(), ZIBOpkimgUtil.class);
                            String imgurl1 = UrlUtil.HEADURL + boNameUtil.getHome().getThumb().get(0).getFile();
                            String imgurl2 = UrlUtil.HEADURL + boNameUtil.getAway().getThumb().get(0).getFile();
                            ImgLoader.set_ImgLoader(imgurl1, myimg);
                            ImgLoader.set_ImgLoader(imgurl2, heimg);
                            txt_bifen.setText(boNameUtil.getHome().getScore() + ":" + boNameUtil.getAway().getScore());
                        } catch (Exception e) {

                        }

                        // Each refresh replaces the adapter with a new one, so the list is rebuilt
                        // rather than appended to.
                        ZiboPinlunAdapter pinlun = new ZiboPinlunAdapter(ZiboActivity.this, ziboUtil);
                        menulist_xlistview.setAdapter(pinlun);
                    }
                    break;
                    case 2: {
                        // what 2 is parsed as ZibopinlunUtil and shown in the main list.
                        ZibopinlunUtil zibopinlunUtil = gs.fromJson(msg.obj.toString(), ZibopinlunUtil.class);
                        ZIBOadapter zib = new ZIBOadapter(ZiboActivity.this, zibopinlunUtil);
                        listviewzibo.setAdapter(zib);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    /*
    **发表留言
     */
    public class Pinlun extends Thread {

        String bbsid, content;

        public Pinlun(String bbsid, String content) {
            this.bbsid = bbsid;
            this.content = content;
        }

        public void run() {
            super.run();
            HttpClient httpClient = new DefaultHttpClient();
            // The token goes straight onto the URL, and the form carries type 2 with the thread id
            // and the text.
            String urlstr = UrlUtil.Pinlun + MySharedPreference.GetToken(ZiboActivity.this);
            HttpPost httpPost = new HttpPost(urlstr);
            BasicNameValuePair param1 = new BasicNameValuePair("data[type]", "2");
            BasicNameValuePair param2 = new BasicNameValuePair("data[bbs_id]", bbsid);
            BasicNameValuePair param3 = new BasicNameValuePair("data[content]", content);
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(param1);
            params.add(param2);
            params.add(param3);
            try {
                HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
                httpPost.setEntity(httpEntity);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    // After a 200 reply, the header list is reloaded with the current page so the
                    // new comment appears. Other replies and exceptions are only printed.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        httpEntity = httpResponse.getEntity();//获得响应
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
                        String line = br.readLine();
                        Log.d("HTTP", "POST:" + line);
                        myRunable run1 = new myRunable(1, UrlUtil.ZIBO1, "per-page=0&order[create_time]=desc&expand=replies,userInfo,bbsInfo&searches[type]=2&searches[status]=1&id=" + myid+"&page="+page);
                        run1.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    int mycont = 0;

    /*
    直播栏目网络操作
     */
    class myRunable extends Thread {
        String myurl, myurl2;
        int kind;

        /**
         * kind selects the handler branch. myurl2 is the query string passed with myurl to
         * HttpConnection.request.
         */
        public myRunable(int kind, String myurl, String myurl2) {
            this.kind = kind;
            this.myurl = myurl;
            this.myurl2 = myurl2;
        }

        public void run() {
            super.run();
            String result = null;
            Message msg = new Message();
            // The message is sent even when result is null, and the handler skips a null obj. A
            // kind other than 1 or 2 leaves what at 0 and obj null.
            result = HttpConnection.request(myurl, myurl2);
            switch (kind) {
                case 1: {
                    msg.what = kind;
                    msg.obj = result;
                }
                break;
                case 2: {
                    msg.what = kind;
                    msg.obj = result;
                }
                break;
                default:
                    break;
            }
            handler.sendMessage(msg);
        }
    }
}
