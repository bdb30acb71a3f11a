/*
 * Quantity stepper: the minus and plus buttons parse the number in the text box, change it by one
 * and never go below zero. Each plus tap also starts a background request to UrlUtil.Fuligou for
 * the item whose id came in the launching intent. Its handler logs the part of the response that
 * starts at "skus".
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.utils.UrlUtil;

public class FulefellActivity extends Activity {
    ImageView img_bank;
    Button btn_add, btn_Reduction;
    EditText editxt;
    int cont;
    String serchid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulifell);
        ViewInte();
        ViewOnclik();
    }

    private void ViewInte() {
        Intent intent = getIntent();
        // The id from the launching intent is concatenated into the request query in runnable.
        serchid = intent.getStringExtra("serchid");
        editxt = (EditText) findViewById(R.id.edit);
        btn_Reduction = (Button) findViewById(R.id.btn_jian);
        btn_add = (Button) findViewById(R.id.btn_add);
        img_bank = (ImageView) findViewById(R.id.imgover);
    }

    private void ViewOnclik() {
        btn_add.setOnClickListener(clickListener);
        btn_Reduction.setOnClickListener(clickListener);
        img_bank.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgover:
                    FulefellActivity.this.finish();
                    break;
                case R.id.btn_jian:
                    try {
                        // Empty or non-numeric text counts as 0; for example "3" becomes "2", and
                        // "0" or "abc" becomes "0".
                        cont = Integer.valueOf(editxt.getText().toString());
                    } catch (NumberFormatException e) {
                        cont = 0;
                    }
                    if (cont >= 1) {
                        editxt.setText(cont - 1 + "");
                    } else {
                        editxt.setText("0");
                    }
                    break;
                case R.id.btn_add:
                    try {
                        cont = Integer.valueOf(editxt.getText().toString());
                    } catch (NumberFormatException e) {
                        cont = 0;
                    }
                    // For example "5" becomes "6"; only the plus button starts a new request
                    // thread, once per tap.
                    editxt.setText(cont + 1 + "");
                    new Thread(runnable).start();
                    break;
            }
        }
    };
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The query asks for skus and standards to be expanded and filters on the id held in
            // serchid.
            String result = HttpConnection
                    .request(UrlUtil.Fuligou,
                            "expand=skus,standards&searches[id]="
                                    + serchid);
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            handler.sendMessage(message);
        }
    };
    String[] labels = new String[100];
    String[] codes = new String[100];
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // An empty response is skipped; only messages with what = 1 are handled.
                if (msg.what == 1 && !msg.obj.toString().equals("")) {
                    String mymsg = msg.obj.toString();

                    Log.i("msg", mymsg);
                    // Keeps the text from "skus" up to just before "_links" in quotes; for example
                    // {"skus":[...],"_links":{}} gives skus":[...],. If either marker is missing,
                    // indexOf returns -1, substring throws, and the catch logs the raw response.
                    mymsg = mymsg.substring(mymsg.indexOf("skus"),
                            mymsg.indexOf("\"_links\""));

                    Log.i("数据：", mymsg);
                }

            } catch (Exception e) {
                Log.i("infoz", "===" + msg.obj.toString());
            }
        }

        ;
    };
}
