/*
 * Shows the settings menu: a back row that closes the screen, a row that opens the password-change
 * screen, a row that opens an about page in the web screen, and a button that clears the stored
 * user data and returns to login. onCreate finds the views in ViewInite before ViewOnclik attaches
 * listeners, because the listeners need the views already found. One shared click listener picks
 * the action by the clicked view's id.
 */
package com.obnemex.nantong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnemex.nantong.HotItemHtml;
import com.obnemex.nantong.LoginActivity;
import com.obnemex.nantong.MyBaseActivity;
import com.obnemex.nantong.R;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.UrlUtil;

/**
 * 更多设置界面
 */
public class MoreSetingActivtiy extends MyBaseActivity{

	RelativeLayout relati_banck;
	TextView txt_bank;
	TextView txt_top_title;
	RelativeLayout relati_password;
	RelativeLayout relati_guanyu;
	Button btn_banck;
	/**
	 * Reused by each click that launches a screen; it is only needed until startActivity is
	 * called.
	 */
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moresting);

		ViewInite();
		ViewOnclik();
	}
	private void ViewInite() {
		relati_banck=(RelativeLayout) findViewById(R.id.main_banck);
		txt_bank=(TextView) findViewById(R.id.mai_txt_banck);
		txt_top_title=(TextView) findViewById(R.id.top_title);
		relati_password=(RelativeLayout) findViewById(R.id.relati_password);
		relati_guanyu=(RelativeLayout) findViewById(R.id.relati_guanyu);
		btn_banck=(Button) findViewById(R.id.btn_back);

		txt_bank.setText("返回");
		txt_top_title.setText("更多设置");
	}

	private void ViewOnclik() {
		relati_banck.setOnClickListener(clickListener);
		relati_password.setOnClickListener(clickListener);
		relati_guanyu.setOnClickListener(clickListener);
		btn_banck.setOnClickListener(clickListener);

		txt_bank.setVisibility(View.VISIBLE);
		txt_top_title.setVisibility(View.VISIBLE);
	}
	View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.main_banck:
					finish();
					break;
				case R.id.relati_password:
					intent=new Intent(MoreSetingActivtiy.this, ChangepasswordActivity.class);
					startActivity(intent);
					break;
				case R.id.relati_guanyu:
					intent =new Intent(MoreSetingActivtiy.this, HotItemHtml.class);
					// The about page is loaded from UrlUtil.TeamClubURL; the other extras passed
					// to HotItemHtml set the back label, the title and a biaoji value of 10001.
					intent.putExtra("myurl", UrlUtil.TeamClubURL);
					intent.putExtra("bankname","返回");
					intent.putExtra("mytitle","关于我们");
					intent.putExtra("biaoji",10001);
					startActivity(intent);
					break;
				case R.id.btn_back:
					// The screen moves to login only when clearing the stored user data reports
					// success; otherwise the click does nothing.
					if(MySharedPreference.CleanUserInformation(MoreSetingActivtiy.this))
					{
						intent=new Intent(MoreSetingActivtiy.this, LoginActivity.class);
						// CLEAR_TOP removes any activities above an existing LoginActivity in the
						// task, and finish drops this screen as well, so settings is no longer on
						// the stack after logout.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					break;
			}

		}
	};
}
