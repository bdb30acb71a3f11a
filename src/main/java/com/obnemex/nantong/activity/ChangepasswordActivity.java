/*
 * Lets the user change the password. The two new-password fields must match and all three fields
 * must be non-blank before a request is sent. A valid tap shows a progress dialog and starts a
 * ChangePassword thread, which posts the old and new passwords as form fields to the reset URL
 * with the stored token appended. The thread reports back only through handler messages with what
 * set to 1: either the first line of a 200 reply as obj, or no obj on any other status or on a
 * request error. The handler runs on the main thread, dismisses the dialog, and either shows a
 * network toast or parses the reply and, on success, returns to MainActivity.
 */
package com.obnemex.nantong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.MainActivity;
import com.obnemex.nantong.MyBaseActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.CustomProgressDialog;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyToast;
import com.obnemex.nantong.utils.UrlUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ChangepasswordActivity extends MyBaseActivity {
    TextView myno;
    public RelativeLayout rela_banck;
    public TextView txt_banck;
    public TextView txt_title;
    public TextView txyt_next;
    EditText edt_oldpassword;
    EditText edt_newpassword;
    EditText edt_nextnewpassword;
    Button btn_ok;
    /**
     * Created anew for each valid submit; the handler dismisses it when a message arrives.
     */
    private CustomProgressDialog dialog;
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_banck:
                    finish();
                    break;
                case R.id.btn_ok:
                    // Trimmed values are compared, so fields holding only spaces count as empty,
                    // and "abc " matches "abc".
                    if (edt_newpassword.getText().toString().trim().equals(edt_nextnewpassword.getText().toString().trim()) && !edt_oldpassword.getText().toString().trim().equals("")
                            && !edt_newpassword.getText().toString().trim().equals("") && !edt_nextnewpassword.getText().toString().trim().equals("")) {
                        dialog = new CustomProgressDialog(ChangepasswordActivity.this, "正在加载中..", R.anim.frame);
                        dialog.show();
                        // The raw field texts are sent, not the trimmed ones compared above. The
                        // confirm field supplies the new password.
                        new ChangePassword(edt_oldpassword.getText().toString(), edt_nextnewpassword.getText().toString()).start();
                    } else {
                        Toast.makeText(ChangepasswordActivity.this, "请检查您的信息填写！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
    /**
     * Created while the activity is built on the main thread, so its messages run there and may
     * touch views and the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                if (msg.what == 1) {
                    dialog.dismiss();
                    String name_ = msg.obj.toString();
                    // 没有 name 或 message 的回复（如出错的回复）取不出 name，当作未成功
                    String name = name_.indexOf("name\":") >= 0 && name_.indexOf(",\"message") >= name_.indexOf("name\":")
                            ? name_.substring(name_.indexOf("name\":"), name_.indexOf(",\"message")) : "";
                    Log.i("xianxi", name);
                    // For a reply {"name":"重置密码成功","message":...}, the substring runs from name":
                    // up to ,"message and gives name":"重置密码成功", which must match exactly. Any
                    // other name leaves the user on this form with the dialog gone and no message.
                    if (name.equals("name\":\"重置密码成功\"")) {
                        MyToast.show(ChangepasswordActivity.this, "重置密码成功！", R.color.white);
                        Intent intent = new Intent(ChangepasswordActivity.this, MainActivity.class);
                        // CLEAR_TOP finishes any screens stacked above an existing MainActivity,
                        // so Back from there does not return to this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
            } else {
                // 请求失败（网络错误、非200或空回复）
                dialog.dismiss();
                Toast.makeText(ChangepasswordActivity.this, "请连接网络！", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chagepassword);
        ViewBaseInite();
        ViewOnclik();
    }

    private void ViewBaseInite() {
        myno = (TextView) findViewById(R.id.myno);
        // Shows the mobile number saved in preferences for the account being changed.
        myno.setText(MySharedPreference.GetMobile(this));
        rela_banck = (RelativeLayout) findViewById(R.id.main_banck);
        txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
        txt_title = (TextView) findViewById(R.id.top_title);
        txyt_next = (TextView) findViewById(R.id.top_next);
        edt_oldpassword = (EditText) findViewById(R.id.oldpassword);
        edt_newpassword = (EditText) findViewById(R.id.newpassword);
        edt_nextnewpassword = (EditText) findViewById(R.id.nextnewpassword);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        txt_banck.setText("返回");
        txt_title.setText("修改密码");
        txt_banck.setVisibility(View.VISIBLE);
        txt_title.setVisibility(View.VISIBLE);
    }

    private void ViewOnclik() {
        rela_banck.setOnClickListener(clickListener);
        btn_ok.setOnClickListener(clickListener);
    }

    /**
     * 修改密码
     */
    public class ChangePassword extends Thread {

        /**
         * Both values are captured at construction on the main thread, so run never reads the
         * EditTexts from the worker thread.
         */
        String oldpassword;
        String newpassword;

        public ChangePassword(String oldpassword, String newpassword) {
            super();
            this.oldpassword = oldpassword;
            this.newpassword = newpassword;
        }

        @Override
        public void run() {
            super.run();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(UrlUtil.RESETPOSSWORD + MySharedPreference.GetToken(ChangepasswordActivity.this));
            BasicNameValuePair bp = new BasicNameValuePair("data[password]",
                    oldpassword);
            BasicNameValuePair np = new BasicNameValuePair("data[newPassword]", newpassword);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(bp);
            pairs.add(np);
            UrlEncodedFormEntity entity;
            try {
                // UTF-8 form encoding carries non-ASCII passwords. The entity is built inside the
                // outer try because its constructor can throw.
                entity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
                httpPost.setEntity(entity);
                HttpResponse httpResponse;
                try {
                    httpResponse = httpClient.execute(httpPost);
                    // Any status other than 200 sends a message with no obj, which the handler
                    // treats as a failed connection.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        HttpEntity httpEntity = httpResponse.getEntity();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(httpEntity.getContent()));
                        // Only the first line of the body is read, so a reply split over several
                        // lines is parsed from its first line alone.
                        String result = reader.readLine();
                        Log.i("POST:result", result);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors while sending or reading also end in the no-obj message, so the
                    // handler still dismisses the dialog on this path.
                    handler.sendEmptyMessage(1);
                }

            } catch (Exception e) {
                // Reached only if the form entity cannot be built; it prints the trace, and no
                // message goes to the handler.
                e.printStackTrace();
            }

        }
    }
}
