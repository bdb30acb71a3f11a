/*
 * Lets the user stake coins on one guess option and previews the payout before returning the
 * stake. onCreate finds the views, which also starts the balance request, then attaches listeners,
 * then reads the guess ids and odds from the intent. The worker thread's reply reaches the
 * main-thread handler, which parses it into content; until then content is null, and each use of
 * it sits in a try block that drops the exception. Typing or tapping a preset clamps the amount to
 * the balance and updates the payout and highlight, and OK returns the ids and amount with result
 * code 1.
 */
package com.obnemex.nantong.custom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.MyContent;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * setBackground, used in textcole, exists from API level 16, the level named here.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DialogCaiqiuActivity extends Activity
{

	Button btnok,btnover;
	TextView caiduide,bifen,qiubi,txt1,txt2,txt3,txt4,txt5;
	EditText edit;
	private ImageLoader imageLoader;
	private String guessid,guss_itemid;
	String odds;
	private MyContent content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dierlog);
		// Must run before Onclick, which attaches listeners to the views found here.
		ViewInte();
		Onclick();
		MyIntent();
	}

	public void MyIntent() 
	{
		Intent intent = getIntent();
		guessid = intent.getStringExtra("guess_id");
		odds = intent.getStringExtra("odds");
		guss_itemid=intent.getStringExtra("guess_item_id");
		bifen.setText("1："+odds);
		Log.i("空", guessid+"___"+guss_itemid+"enen");
	}

	public void ViewInte() 
	{
		caiduide = (TextView) findViewById(R.id.caiduide);
        imageLoader = ImageLoader.getInstance();
		qiubi = (TextView) findViewById(R.id.qiubi);
		bifen = (TextView) findViewById(R.id.bifen);
		btnover = (Button) findViewById(R.id.btn_no);
		btnok = (Button) findViewById(R.id.btn_ok);
		edit=(EditText) findViewById(R.id.edit);		
		txt1=(TextView) findViewById(R.id.txt1);		
		txt2=(TextView) findViewById(R.id.txt2);		
		txt3=(TextView) findViewById(R.id.txt3);		
		txt4=(TextView) findViewById(R.id.txt4);		
		txt5=(TextView) findViewById(R.id.txt5);		
		//new一个线程用于获取球币余额
		Thread thread = new Thread(runnable);
		//启动线程
		thread.start();
	}

	public void Onclick()
	{
		btnover.setOnClickListener(clickListener);
		btnok.setOnClickListener(clickListener);
		txt1.setOnClickListener(clickListener);
		txt2.setOnClickListener(clickListener);
		txt3.setOnClickListener(clickListener);
		txt4.setOnClickListener(clickListener);
		txt5.setOnClickListener(clickListener);
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try 
				{
					// setText below fires this watcher again, but the new text equals the balance,
					// so the second pass stops; e.g. with balance 30, typing 45 leaves 30.
					double eidt=Double.valueOf(edit.getText().toString());

					if (eidt>content.getScore().getScore()) {
						edit.setText(content.getScore().getScore()+"");
					}
				} catch (Exception e) 
				{
				}


				try 
				{
					if (edit.getText().toString().equals(""))
					{
						CaiqiuContent(0);	
					}
					else {
						// Integer.valueOf rejects decimals such as 2.5, so the payout label then
						// keeps its last value.
						CaiqiuContent(Integer.valueOf(edit.getText().toString()));	
					}
				} catch (Exception e) 
				{
				}


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				// A fresh, unattached view clears all five highlights, and the loop then
				// re-highlights the preset equal to the text. If the balance is 10, txt2 and txt5
				// both match, and only txt5 stays highlighted because each textcole call resets
				// the rest.
				textcole(new TextView(DialogCaiqiuActivity.this));
				try 
				{
					String[] shu={"5","10","20","50",content.getScore().getScore()+""};
					TextView[] txt={txt1,txt2,txt3,txt4,txt5};
					for (int i = 0; i < shu.length; i++) {
						if (edit.getText().toString().equals(shu[i])) {
							textcole(txt[i]);
						}
					}
				} catch (Exception e) 
				{
				}

			}
		});
	}


	View.OnClickListener clickListener=new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			// Blank or spaces-only input only shows a toast; otherwise the extras go back as
			// guessid, guss_itemid and qian, keys unlike the incoming guess_id and guess_item_id.
			case R.id.btn_ok:
				if (edit.getText().toString().trim().equals(""))
				{
					Toast.makeText(DialogCaiqiuActivity.this, "亲输入下注的筹码",Toast.LENGTH_LONG).show();
				}
				else {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putCharSequence("guessid", guessid);
					bundle.putCharSequence("guss_itemid", guss_itemid);
					bundle.putCharSequence("qian", edit.getText().toString());
					intent.putExtras(bundle);
					DialogCaiqiuActivity.this.setResult(1, intent);
					DialogCaiqiuActivity.this.finish();
				}
				break;
			case R.id.edit:
				int detit=Integer.valueOf(edit.getText().toString().equals("")?"0":edit.getText().toString());
				if (detit>=content.getScore().getScore()) {
					edit.setText(content.getScore().getScore()+"");
				}
				CaiqiuContent(Integer.valueOf(edit.getText().toString()));
				break;
			case R.id.txt1:
				// setText fires the watcher, which clamps the amount and redoes the highlight;
				// with balance 30, tapping 50 ends on text 30 with txt5 highlighted.
				textcole(txt1);
				edit.setText("5");
				break;
			case R.id.txt2:
				textcole(txt2);
				edit.setText("10");
				break;
			case R.id.txt3:
				textcole(txt3);
				edit.setText("20");
				break;
			case R.id.txt4:
				textcole(txt4);
				edit.setText("50");
				break;
			case R.id.txt5:
				textcole(txt5);
				try {
					edit.setText(content.getScore().getScore()+"");
					CaiqiuContent(content.getScore().getScore());
				} catch (Exception e) {
				}
				break;
			case R.id.btn_no:
				DialogCaiqiuActivity.this.finish();
				break;
			}
		}
	};


	//猜球币余额
	Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Runs off the main thread because it waits on the network; the raw reply goes to the
			// handler as what 1.
			String posturl="expand=score&access-token="+MySharedPreference.GetToken(DialogCaiqiuActivity.this);
			String postdate=HttpConnection.request(UrlUtil.MyHead2, posturl);
			Message message = new Message();
			message.what = 1;
			message.obj = postdate;
			//连接handle
			handler.sendMessage(message);
		}

	};


	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try 
			{
				if (msg.what==1)
				{ 
					try 
					{
						if (msg.obj.toString().equals(null))
						{
						}
						else {	
							Gson gson = new Gson(); 
							// If parsing fails, content keeps its old value; a reply without score
							// still replaces content but throws before the label changes.
							content = gson.fromJson(msg.obj.toString(), MyContent.class);
							qiubi.setText("可用球币："+content.getScore().getScore());
						}
					} 
					catch (Exception e) 
					{
					}

				}
			}
			catch (Exception e) 
			{
			}
		};
	};

	/**
	 * Payout is (odds + 1) × amount, rounded by DecimalFormat("0") half to even: odds 1.5 and
	 * amount 10 give 25, and odds 0.25 and amount 10 give 12.5, shown as 12. Unparsable odds leave
	 * the label unchanged.
	 */
	public void CaiqiuContent(int amount)
	{
		try {

			Log.i("oods", odds);
			if (odds.equals(null)) {
				odds="0";
			}
			String mycaidou=((Double.valueOf(odds)+1)*amount)+"";
			Double myintcaidou=Double.valueOf(mycaidou);
			Log.e("myin", myintcaidou+"Double");
			int mmint=Integer.parseInt(new DecimalFormat("0").format(myintcaidou));
			
			
			caiduide.setText("获胜猜豆：  "+mmint);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Resets all five presets to the normal background, then marks textView; a view outside the
	 * five just clears the mark.
	 */
	public void textcole(TextView textView)
	{
		txt1.setBackground(getResources().getDrawable(R.drawable.caiqiu_gridview));
		txt2.setBackground(getResources().getDrawable(R.drawable.caiqiu_gridview));
		txt3.setBackground(getResources().getDrawable(R.drawable.caiqiu_gridview));
		txt4.setBackground(getResources().getDrawable(R.drawable.caiqiu_gridview));
		txt5.setBackground(getResources().getDrawable(R.drawable.caiqiu_gridview));
		textView.setBackground(getResources().getDrawable(R.drawable.caiqiu_gridview2));
	}
	
}
