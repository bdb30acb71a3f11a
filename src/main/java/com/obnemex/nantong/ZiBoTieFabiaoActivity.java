/*
 * Screen for writing a new live post with a title, body text and an optional picture. Choosing a
 * picture opens PhotoActivity, and the returned local path is shown as a preview. A Showimg thread
 * uploads that picture straight away, and the server reply gives the atlas value. Pressing post
 * starts a FaBIAO thread, which waits for that upload to finish and then sends title, body and
 * atlas as a form POST with the user's token in the URL. On success it returns result code 101 to
 * the caller and closes. The img and show fields are the state shared between the picker result,
 * the upload and the post.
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
import android.widget.RelativeLayout;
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

/**
 * <P>描述: 直播贴发表页面 </P>
 */
public class ZiBoTieFabiaoActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi);
        // Binding must follow setContentView, because findViewById searches the layout that call
        // inflated.
        ViewOnClik();
    }

    TextView txt_banck, txt_title, txt_next;//标题栏

    RelativeLayout relative_banck;//返回;
    ImageView imageView;
    EditText biaoti, editpinlun;//主题和发表的帖子内容
    private String bbsid;

    private void ViewOnClik() {
        txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
        txt_title = (TextView) findViewById(R.id.top_title);
        txt_title.setText("发帖");
        txt_banck.setText("返回");
        txt_banck.setVisibility(View.VISIBLE);
        txt_title.setVisibility(View.VISIBLE);
        txt_next = (TextView) findViewById(R.id.top_next);
        txt_next.setText("发帖");
        txt_next.setVisibility(View.VISIBLE);
        relative_banck = (RelativeLayout) findViewById(R.id.main_banck);
        biaoti = (EditText) findViewById(R.id.edittext);
        editpinlun = (EditText) findViewById(R.id.edicontent);
        imageView = (ImageView) findViewById(R.id.imgview);
        findViewById(R.id.tupian).setOnClickListener(clickListener);
        biaoti.setOnClickListener(clickListener);
        editpinlun.setOnClickListener(clickListener);
        relative_banck.setOnClickListener(clickListener);
        txt_next.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.main_banck://返回
                    finish();
                    break;
                case R.id.top_next: {//发帖
                    // Posting requires a stored token. An empty title stops with a toast, while an
                    // empty body is still sent. Without a token the screen opens login and closes
                    // itself.
                    if (!MySharedPreference.GetToken(ZiBoTieFabiaoActivity.this).equals("")) {
                        if (!biaoti.getText().toString().equals("")) {
                            // The third argument is the fallback atlas, used only when no upload
                            // thread was ever started.
                            FaBIAO fa = new FaBIAO(biaoti.getText().toString(), editpinlun.getText().toString(), "");
                            fa.start();
                        } else {
                            Toast.makeText(ZiBoTieFabiaoActivity.this, "请填写标题", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ZiBoTieFabiaoActivity.this, "请登录后再试！", Toast.LENGTH_LONG).show();
                        Intent login = new Intent(ZiBoTieFabiaoActivity.this, LoginActivity.class);
                        startActivity(login);
                        finish();
                    }
                }
                break;
                case R.id.edittext:
                    // Tapping the title moves its cursor to the start of the text.
                    biaoti.setSelection(0);
                    break;
                case R.id.edicontent:
                    editpinlun.requestFocus();
                    break;
                case R.id.tupian://上传图片
                    Intent photo2 = new Intent(ZiBoTieFabiaoActivity.this, PhotoActivity.class);
                    // Request code 0 is the value onActivityResult checks for.
                    startActivityForResult(photo2, 0);
                    break;
            }
        }
    };
    /**
     * img holds the local path of the chosen picture, which Showimg reads when uploading. show is
     * the latest upload thread, and FaBIAO waits on it.
     */
    private String img;
    private Showimg show;

    /**
     * photo返回图片路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 1 carries a path in the imgurl extra. Other results,
        // such as backing out, leave img and show unchanged.
        if (requestCode == 0 && resultCode == 1) {
            img = data.getStringExtra("imgurl");
            Log.i("获得路劲", img);
            Bitmap bm = getDiskBitmap(img);
            imageView.setImageBitmap(bm);
            // The upload starts as soon as a picture is picked, with atlas beginning as an empty
            // string, so a failed upload leaves the post's atlas empty. Picking again replaces
            // show, and FaBIAO waits only on the newest thread.
            show = new Showimg("", "");
            show.start();
        }
    }

    /**
     * Returns null when the path does not exist or when decoding throws; BitmapFactory.decodeFile
     * also returns null for files it cannot decode.
     */
    private Bitmap getDiskBitmap(String pathString) {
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

    private static String path = "/sdcard/myHead/";

    /**
     * 发表帖子
     */
    class FaBIAO extends Thread {

        String title, content, myimg;//发表主题  内容

        public FaBIAO(String title, String content, String myimg) {
            this.title = title;
            this.content = content;
            this.myimg = myimg;
        }

        public void run() {
            super.run();
            HttpClient httpClient = new DefaultHttpClient();
            String urlstr = UrlUtil.FaBiao + MySharedPreference.GetToken(ZiBoTieFabiaoActivity.this);
            HttpPost httpPost = new HttpPost(urlstr);
            BasicNameValuePair param1 = new BasicNameValuePair("data[title]", title);
            BasicNameValuePair param2 = new BasicNameValuePair("data[content]", content);
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(param1);
            params.add(param2);
            try {
                // join blocks this thread until the upload finishes and makes the atlas written by
                // that thread visible here. Reading atlas before the join could send the empty
                // starting value.
                if (show != null) show.join();//图片先上传完
                params.add(new BasicNameValuePair("data[atlas]", show != null ? show.atlas : myimg));
                HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
                httpPost.setEntity(httpEntity);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    // Only a 200 response counts as success: the first line of the body is passed
                    // on, result code 101 goes back to the caller and the screen closes. Other
                    // statuses and exceptions leave the screen open and show the user nothing.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        httpEntity = httpResponse.getEntity();//获得响应
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
                        String line = br.readLine();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = line;
                        handler.sendMessage(msg);
                        Log.d("HTTP", "POST:" + line);
                        Intent tiebadetail = new Intent();
                        setResult(101, tiebadetail);
                        finish();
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
     * Receives what 1 with the server's reply line after a successful post; handleMessage takes no
     * action on it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 图片上传
     */
    class Showimg extends Thread {

        String bbsid, atlas;

        public Showimg(String bbsid, String atlas) {
            this.bbsid = bbsid;
            this.atlas = atlas;
        }

        public void run() {
            super.run();
            HttpClient httpClient = new DefaultHttpClient();
            // The token is appended directly to the URL, and the folder parameter is already
            // percent-encoded as data[folder]=bbs.
            String urlstr = UrlUtil.SetingUserimg + MySharedPreference.GetToken(ZiBoTieFabiaoActivity.this) + "&data%5Bfolder%5D=bbs";
            HttpPost httpPost = new HttpPost(urlstr);
            try {
                // Sends the picked file as the binary part data[file]. If the file is missing,
                // sending fails, the exception is caught and atlas keeps its earlier value.
                HttpEntity httpEntity = MultipartEntityBuilder.create().addBinaryBody("data[file]", new File(img)).build();
                httpPost.setEntity(httpEntity);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        httpEntity = httpResponse.getEntity();//获得响应
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
                        String line = br.readLine();
                        Log.d("!!!!HTTP", "POST:" + line);
                        // The message field of the JSON reply becomes the atlas that FaBIAO sends
                        // as data[atlas].
                        atlas = new Gson().fromJson(line, ShangchuanImgUtil.class).getMessage();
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
