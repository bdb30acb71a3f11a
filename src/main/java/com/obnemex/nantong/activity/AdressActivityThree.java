/*
 * Shows the last level of the address picker: the district array from AdressActivityTwo, with the
 * province and city names read from the starting intent. Picking a district, or tapping the 完成
 * button to stop at the city, sets result code 100 with the extras content, nxian, nshi and nsheng
 * and then finishes. The two earlier levels relay that result upward. content joins the names with
 * three spaces, province first.
 */
package com.obnemex.nantong.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnemex.nantong.R;
import com.obnemex.nantong.adapter.AdressAdapter;
import com.obnemex.nantong.utils.SystemBarTintManager;

/**
 * 三级地址
 *
 */
public class AdressActivityThree extends com.obnemex.nantong.custom.adress.AdressActivity {
    ListView listview = null;
    /**
     * District names shown in the list; replaced by a one-item placeholder when the extra is
     * missing.
     */
    String[] city;
    String shen;
    /**
     * City name, from the myshen extra; returned as nshi.
     */
    String shi;
    /**
     * Province name, from the mycity extra; returned as nsheng and placed first in content.
     */
    String xian;
    /**
     * District chosen in the list; stays null when the user finishes with the 完成 button instead.
     */
    String mm;
    RelativeLayout relat_back;
    TextView txt_banck;
    TextView txt_next;
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_banck:
                    finish();
                    break;
                case R.id.top_next:
                    Intent intent = new Intent();
                    // With xian "P", shi "C" and mm null, this gives content "P   C" and an empty
                    // nxian; with mm "D" the content would be "P   C   D".
                    intent.putExtra("content", xian + "   " + shi + (mm == null ? "" : "   " + mm));
                    intent.putExtra("nxian", mm == null ? "" : mm);
                    intent.putExtra("nshi", shi);
                    intent.putExtra("nsheng", xian);
                    setResult(100, intent);
                    finish();
                    Log.i("next", shen + "--" + shi + "--" + xian);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adress);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SystemBarTintManager.TopColer(getWindow(), this, R.color.lan);
        // ViewIntent has to fill city before ViewInite checks it for null and builds the adapter
        // from it.
        ViewIntent();
        ViewInite();
        ViewOnclik();
    }

    private void ViewIntent() {
        Intent intent = getIntent();
        city = intent.getStringArrayExtra("xian");
        Log.i("cite", "" + city);
        shen = intent.getStringExtra("myname1");
        shi = intent.getStringExtra("myshen");
        xian = intent.getStringExtra("mycity");

    }

    private void ViewInite() {
        initProvinceDatas();
        relat_back = (RelativeLayout) findViewById(R.id.main_banck);
        txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
        txt_banck.setText("返回");
        txt_banck.setVisibility(View.VISIBLE);
        txt_next = (TextView) findViewById(R.id.top_next);
        // Only this level makes the next button visible and labels it 完成, which lets the user stop
        // at city level.
        txt_next.setVisibility(View.VISIBLE);
        txt_next.setOnClickListener(clickListener);
        txt_next.setText("完成");
        listview = (ListView) findViewById(R.id.list);
        // Only null is replaced here; an empty array gives an empty list.
        if (city == null) {
            city = new String[]{"空"};
        }
        AdressAdapter adapter = new AdressAdapter(this, city);
        listview.setAdapter(adapter);
    }

    private void ViewOnclik() {
        relat_back.setOnClickListener(clickListener);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Sets the same four extras as the 完成 path, always with the tapped district, then
                // finishes at once.
                mm = city[arg2];
                Intent intent = new Intent();
                intent.putExtra("content", xian + "   " + shi + "   " + city[arg2]);
                intent.putExtra("nxian", city[arg2]);
                intent.putExtra("nshi", shi);
                intent.putExtra("nsheng", xian);
                setResult(100, intent);
                finish();

            }
        });
    }
}
