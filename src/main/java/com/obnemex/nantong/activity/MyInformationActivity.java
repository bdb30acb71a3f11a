/*
 * Edits one text value and returns it to the screen that opened this one. The caller passes the
 * current text as "name" and a mode as "code". Tapping 完成 returns the edited text under "content"
 * with result code 100. The back row closes the screen without setting a result.
 */
package com.obnemex.nantong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnemex.nantong.MyBaseActivity;
import com.obnemex.nantong.R;

/**
 *我的资料界面
 */
public class MyInformationActivity extends MyBaseActivity {
    RelativeLayout rela_banck;
    TextView txt_banck;
    TextView txt_righte;

    EditText edittxt;
    /**
     * Mode read from the "code" extra, -1 when the caller passed none; only the value 2 changes
     * behaviour.
     */
    int code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfomation);

        ViewInite();
        ViewOnclik();
    }

    private void ViewInite() {
        edittxt=(EditText) findViewById(R.id.edit);
        txt_banck=(TextView) findViewById(R.id.mai_txt_banck);
        txt_banck.setText("返回");
        txt_banck.setVisibility(View.VISIBLE);
        txt_righte=(TextView) findViewById(R.id.top_next);
        txt_righte.setText("完成");
        txt_righte.setVisibility(View.VISIBLE);
        rela_banck=(RelativeLayout) findViewById(R.id.main_banck);
        Intent intent=getIntent();
        code=intent.getIntExtra("code", -1);
        String name=intent.getStringExtra("name");
        edittxt.setText(name);
        // Code 2 limits the keyboard to digits; any other code keeps the layout's default input
        // type.
        if(code==2)
        {
            edittxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void ViewOnclik() {
        rela_banck.setOnClickListener(clickListener);
        txt_righte.setOnClickListener(clickListener);
    }
    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.main_banck:
                    finish();
                    break;
                case R.id.top_next:
                    Intent it=new Intent();
                    it.putExtra("content", edittxt.getText().toString());
                    // Callers must check for result code 100, not RESULT_OK; the back row finishes
                    // without a result, so the caller then gets RESULT_CANCELED.
                    setResult(100, it);
                    finish();
                    Log.i("dongfang",edittxt.getText().toString());
                    break;

                default:
                    break;
            }
        }

    };
}
