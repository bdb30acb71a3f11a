/*
 * Screen that collects a receiver's name, phone number, region and detailed address, and posts
 * them as a form to the server. The region is picked in AdressActivity and comes back through
 * onActivityResult, which fills the province, city and county fields. Tapping the finish button
 * checks that every input is filled and that a login token is stored, then starts MyTheard to post
 * the form off the main thread. MyTheard hands the first line of a 200 response to handler. If
 * that response parses with status 1, handler sets result 100 and closes the screen.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.activity.AdressActivity;
import com.obnemex.nantong.entity.FuliAdressAddUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FuLiShouHuoAdressActivity extends MyBaseActivity {
    private RelativeLayout relat_adress;
    /**
     * Receiver name, phone and detailed address are read straight from these fields at submit
     * time; the region text view is filled only from the picker's result.
     */
    private EditText username;//收货人
    private EditText userno;//收货人电话号码
    private EditText adressinfomation;//详细地址
    private TextView txt_myadress;//省市县
    public RelativeLayout rela_banck;
    public TextView txt_banck;
    public TextView txt_title;
    public TextView txyt_next;
    /**
     * Province, city and county names are set only in onActivityResult from the picker's extras
     * and are sent as separate form fields.
     */
    String adresssheng;//省
    String adresshi;//市
    String adressxian;//县




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuli_adress);
        ViewInte();
        ViewOnclick();

    }

    void ViewInte() {
        relat_adress = (RelativeLayout) findViewById(R.id.relative_adress);
        username = (EditText) findViewById(R.id.username);//收货人
        userno = (EditText) findViewById(R.id.userno);//收货人电话号码
        adressinfomation = (EditText) findViewById(R.id.adressinfomation);//详细地址
        txt_myadress = (TextView) findViewById(R.id.useradress);//省市县
        //======顶部
        rela_banck = (RelativeLayout) findViewById(R.id.main_banck);
        txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
        txt_title = (TextView) findViewById(R.id.top_title);
        txyt_next = (TextView) findViewById(R.id.top_next);
        txt_banck.setText("返回");
        txt_title.setText("收货地址");
        txyt_next.setText("完成");
        txt_banck.setVisibility(View.VISIBLE);
        txt_title.setVisibility(View.VISIBLE);
        txyt_next.setVisibility(View.VISIBLE);
    }

    void ViewOnclick() {
        rela_banck.setOnClickListener(clickListener);
        relat_adress.setOnClickListener(clickListener);
        txyt_next.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_adress:
                    Intent intent=new Intent(FuLiShouHuoAdressActivity.this,AdressActivity.class);
                    // Request code 104 is the value onActivityResult checks before it reads the
                    // picked region.
                    startActivityForResult(intent, 104);
                    break;
                case R.id.main_banck:
                    FuLiShouHuoAdressActivity.this.finish();
                    break;
                case R.id.top_next:
                    //福利收货地址提交
                    if(username.getText().toString().isEmpty()||userno.getText().toString().isEmpty()||txt_myadress.getText().toString().isEmpty()||adressinfomation.getText().toString().isEmpty()){
                        Toast.makeText(FuLiShouHuoAdressActivity.this, "请输入完整!", Toast.LENGTH_LONG).show();
                    }else{
                        // An empty stored token is taken as not logged in; the same token is also
                        // appended to the post URL.
                        if(MySharedPreference.GetToken(FuLiShouHuoAdressActivity.this).equals("")){
                            Toast.makeText(FuLiShouHuoAdressActivity.this, "请登录后再试！", Toast.LENGTH_LONG).show();
                        }else{
                            List<NameValuePair> values = new ArrayList<NameValuePair>();// 存放传递的参数
                            values.add(new BasicNameValuePair("data[province]", adresssheng));//省
                            values.add(new BasicNameValuePair("data[city]", adresshi));//市
                            values.add(new BasicNameValuePair("data[county]", adressxian));//县
                            values.add(new BasicNameValuePair("data[address]", adressinfomation.getText().toString()));//详细地址
                            values.add(new BasicNameValuePair("data[name]", username.getText().toString()));//收货人
                            values.add(new BasicNameValuePair("data[mobile]", userno.getText().toString()));//手机号码
                            // Every address submitted from this screen is marked as the default
                            // one.
                            values.add(new BasicNameValuePair("data[is_default]", "1"));
                            MyTheard mm = new MyTheard(UrlUtil.FuLiadress + MySharedPreference.GetToken(FuLiShouHuoAdressActivity.this), values);
                            mm.start();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity,
     * the main thread; the toast, setResult and finish calls run there even though the data comes
     * from MyTheard.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!msg.obj.toString().equals(null)) {
                switch (msg.what) {
                    case 1:
                        Log.i("info", msg.obj.toString());
                        try {
                            Gson gson = new Gson();
                            // Wraps the raw body under a "them" key so it maps onto
                            // FuliAdressAddUtil; for example a body {"status":1} becomes
                            // {'them':{"status":1}}, which Gson's lenient reading accepts despite
                            // the single quotes.
                            String cntent = "{'them':" + msg.obj.toString() + "}";
                            FuliAdressAddUtil addUtil = gson.fromJson(cntent, FuliAdressAddUtil.class);
                            // Any other status leaves the screen open without a message; a parse
                            // failure or a missing "them" object lands in the catch and shows the
                            // failure toast.
                            if (addUtil.getThem().getStatus() == 1) {
                                Log.i("info", "可以吗");

                                Intent intent = new Intent();
                                // Result code 100 tells the launching screen that the address was
                                // saved.
                                setResult(100, intent);
                                FuLiShouHuoAdressActivity.this.finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(FuLiShouHuoAdressActivity.this, "创建失败,请检查所填写的信息！", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        Log.i("info", msg.obj.toString());
                        break;
                }
            }
        }
    };


    /**
     * One-shot background thread for a single form post; the URL and parameters are fixed at
     * construction.
     */
    class MyTheard extends Thread {
        String url;
        List<NameValuePair> values;

        private MyTheard(String url, List<NameValuePair> values) {
            this.url = url;
            this.values = values;
        }

        @Override
        public void run() {
            super.run();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url); // 访问的服务器请求地址
            try {
                HttpEntity requestEntity = null;
                try {
                    // Keys such as data[name] are percent-encoded as UTF-8 form fields.
                    requestEntity = new UrlEncodedFormEntity(values, "utf-8"); // 将这些键值对传过去
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                httpPost.setEntity(requestEntity);
                HttpResponse httpResponse = null;
                try {
                    httpResponse = httpClient.execute(httpPost); // 通过远程连接得到服务之后返回的数据
                    // Responses other than 200 send no message, so the user gets no feedback and
                    // the screen stays as it was.
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity httpEntity = httpResponse.getEntity();

                        BufferedReader bf = new BufferedReader(
                                new InputStreamReader(httpEntity.getContent()));
                        // Only the first line of the body is read, so the server's reply must fit
                        // on one line to be parsed whole.
                        String result_http = bf.readLine();
                        Message message = new Message();
                        message.what = 1;
                        message.obj = result_http;
                        // The result is handed to the main thread through handler with what = 1,
                        // the only case that parses it.
                        handler.sendMessage(message);

                        Log.d("HTTP", "POST:" + result_http);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
        @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // The region is taken only when the picker returned result code 100; any other result
        // leaves the earlier choice in place.
        if (requestCode == 104 && resultCode == 100) {
            txt_myadress.setText(data.getStringExtra("content"));
            adressxian = data.getStringExtra("nxian");
            adresshi = data.getStringExtra("nshi");
            adresssheng = data.getStringExtra("nsheng");
        }
    }

}
