/*
 * Shows the string array passed in the "content" extra on a wheel picker and returns the chosen
 * entry to the caller. The picker listener keeps name current while the user scrolls, and the OK
 * button sends name back with result code 100 under the key "content". Cancel finishes without
 * setting a result.
 */
package com.obnemex.nantong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.wheelView.WheelView;
import com.obnemex.nantong.custom.wheelView.WheelView.OnWheelViewListener;

import java.util.Arrays;

public class WheelViewActivity extends Activity {

	Button btn_over, btn_ok;
	String[] content;
	WheelView wva;
	/**
	 * Returned value when the wheel never reports a selection, so it is sent as-is if the user
	 * presses OK without scrolling.
	 */
	String name = "男";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wheelview);
		ViewIntent();
		ViewInte();
		ViewOncliK();
	}

	private void ViewIntent() {
		// The caller must supply this extra, because Arrays.asList in ViewInte throws a
		// NullPointerException on a null array.
		content = getIntent().getStringArrayExtra("content");
	}

	private void ViewInte() {
		btn_over = (Button) findViewById(R.id.btn_over);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		wva = (WheelView) findViewById(R.id.main_wv);
		wva.setOffset(1);
		wva.setItems(Arrays.asList(content));
	}

	private void ViewOncliK() {
		btn_over.setOnClickListener(clickListener);
		btn_ok.setOnClickListener(clickListener);
		wva.setOnWheelViewListener(new OnWheelViewListener() {
			// Only the item text is kept; selectedIndex is not used.
			public void onSelected(int selectedIndex, String item) {
				name = item;
				Log.e("iii", name);
			}
		});

	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				Intent intent = new Intent();
				intent.putExtra("content", name);
				// The caller reads the pick in onActivityResult under result code 100 and the
				// extra "content".
				setResult(100, intent);
				finish();
				Log.i("iii", name);
				break;
			case R.id.btn_over:
				finish();
				break;
			}
		}
	};
}
