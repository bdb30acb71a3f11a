/*
 * Shows the guess items for one match and places bets on them. ViewInite reads the "matchid"
 * intent extra and starts a background thread that fetches the match's open guesses. That thread
 * hands the JSON to handler as message 1, and handler parses it with Gson to fill the header
 * through addShow and the list adapter. A bet comes back through onActivityResult, which starts a
 * XiaZu thread to post it. XiaZu sends the reply as message 2, which handler parses and shows as a
 * toast. Views are touched only inside handler, on the main thread.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.adapter.CaiqiuXiaZUAdapter;
import com.obnemex.nantong.entity.CaiqiuJieGuoUtil;
import com.obnemex.nantong.entity.CaiqiuOverUtil;
import com.obnemex.nantong.entity.CaiqiuXiaZuUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyTime;
import com.obnemex.nantong.utils.MyToast;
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
 * 赛事竞猜的展开部分
 */
public class CaiQIUActivity extends Activity {
	/**
	 * keyname and keyname2 are parallel arrays: a category key at index i is shown as the label at
	 * the same index, e.g. "dejia" (index 3) selects keyname2[3].
	 */
	String[] keyname = {"zhongyi","zhongchao","ouguan","dejia","yijia","xijia","yingchao","fajia","zhongjia"};
	String[] keyname2 = {"中乙","中超","欧冠","德甲","意甲","西甲","英超","法甲","中甲"};
	ListView list;
	TextView myname,hename,mytime,mttitle;
	ImageView myimg,heimg;
	LinearLayout linear_bacnk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_caiqiu_xiazhu);
		ViewInite();
	}
String myid;
	public void ViewInite() {
		linear_bacnk=(LinearLayout)findViewById(R.id.linear_bacnk);
		linear_bacnk.setOnClickListener(clickListener);
		myname = (TextView) findViewById(R.id.myname);
		hename = (TextView) findViewById(R.id.hename);
		mytime = (TextView) findViewById(R.id.mytime);
		mttitle = (TextView) findViewById(R.id.mytitile);
		myimg = (ImageView) findViewById(R.id.myimg);
		heimg = (ImageView) findViewById(R.id.heimg);
		list = (ListView) findViewById(R.id.list);

		/**
		 * 比赛id，从上级界面传进来
		 */
		myid=getIntent().getStringExtra("matchid");
		Log.i("myid", myid);
		// The request runs off the main thread; its result comes back only through handler.
		new Thread(runnable).start();
		
		
	}
		Runnable runnable=new Runnable() {

			@Override
			public void run() {
			
				Log.i("myid", myid);
				
				// Filters on status 1 and this match id; a failed request gives null, which
				// handler ignores.
				String m=HttpConnection.request(UrlUtil.CaiqiuGuessesURL, "expand=guessItem,matchInfo&searches[status]=1&searches[match_id]="+myid);
				Message message=new Message();
				message.what=1;
				message.obj=m;
				handler.sendMessage(message);
				
			}

		};
		/**
		 * 导入数据
		 * 
		 * @param myname2
		 *            主队名称
		 * @param hename2
		 *            客队名称
		 * @param mytime2
		 *            比赛时间
		 * @param mymatch2
		 *            类别
		 * @param image1
		 *            主队图片数据
		 * @param image2
		 *            客队图片数据
		 */
		public void addShow(String myname2, String hename2, String mytime2,
				String mymatch2, String image1, String image2) {
			myname.setText(myname2);
			hename.setText(hename2);
			mytime.setText(mytime2);
			
			
		// If no key matches, the title keeps its layout text.
		for(int i=0;i<keyname.length;i++){
			if(mymatch2.equals(keyname[i])){
			mttitle.setText(keyname2[i]);
			}
		}
			
			// Cuts the image path out of the thumb string, from "/uploads/images" up to just
			// before ","width; e.g. {"url":"/uploads/images/a.png","width":80} gives
			// "/uploads/images/a.png". If either marker is absent, substring throws, and the
			// caller's catch skips the rest of the display.
			String key = "/uploads/images";
			String end = "\",\"width";
			String f1 = image1.substring(image1.indexOf(key),
					image1.indexOf(end));
			String f2 = image2.substring(image2.indexOf(key),
					image2.indexOf(end));

			// HEADURL is prefixed to turn the relative path into a full image URL.
			String s1 = UrlUtil.HEADURL + f1;
			String s2 = UrlUtil.HEADURL + f2;

			ImgLoader.set_ImgLoader(s1, myimg);
			ImgLoader.set_ImgLoader(s2, heimg);

		}

		/**
		 * 这里接收返回的下注信息，然后开启线程进行下注
		 */

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Any returned intent starts a bet, whatever requestCode or resultCode is; a null data
			// throws here and is silently ignored, so no bet is sent.
			try {
				XiaZu xiaZu=new XiaZu(data.getStringExtra("guessid"), data.getStringExtra("guss_itemid"), data.getStringExtra("qian"));
				xiaZu.start();
			} catch (Exception e) {
			}
		}

		class XiaZu extends Thread {

			String gussid, guessitemid, bet;

			public XiaZu(String gussid1, String guessitemid1, String bet1) {
				gussid = gussid1;
				guessitemid = guessitemid1;
				bet = bet1;
			}

			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				// The stored token is appended straight onto the bet URL.
				String Url = UrlUtil.CaiqiuguessBetsURL
						+ MySharedPreference.GetToken(CaiQIUActivity.this);
				HttpPost httpPost = new HttpPost(Url);
				// 发送请求信息
				BasicNameValuePair guessid = new BasicNameValuePair(
						"data[guess_id]", gussid);
				BasicNameValuePair guessitem = new BasicNameValuePair(
						"data[guess_item_id]", guessitemid);
				BasicNameValuePair betid = new BasicNameValuePair(
						"data[bet]", bet);
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(guessid);
				pairs.add(guessitem);
				pairs.add(betid);
				HttpResponse response;
				
				try {
					// No charset is given, so Apache encodes the form with its default ISO-8859-1.
					HttpEntity requestHttpEntity = new UrlEncodedFormEntity(pairs);
					httpPost.setEntity(requestHttpEntity);
					try {
						response = httpClient.execute(httpPost);
						// Only a 200 reply reaches handler; other statuses end silently.
						if (response.getStatusLine().getStatusCode() == 200) {
							String strResult = null;
							HttpEntity entity = response.getEntity();
							BufferedReader rd = new BufferedReader(
									new InputStreamReader(entity.getContent()));
							// Only the first line is read, so the reply is expected to be
							// single-line JSON.
							strResult = rd.readLine();
							Message message=new Message();
							message.what=2;
							message.obj=strResult;
							handler.sendMessage(message);
							
							Log.d("HTTP", "POST:"+strResult);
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
		 * OnClickListener
		 */
		View.OnClickListener clickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the back area is handled; it closes this screen.
				switch (arg0.getId()) {
				case R.id.linear_bacnk:
					finish();
					break;

				default:
					break;
				}
			}
		};
		/**
		 * Created during field initialisation on the main thread, so handleMessage runs there and
		 * may update views.
		 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				
				
				// Null bodies from failed requests and empty bodies are dropped for both message
				// kinds.
				if (msg.obj != null && !msg.obj.toString().equals("")) {
				
					Gson gson=new Gson();
					switch (msg.what) {
					case 1:
						Log.e("infomsg", msg.obj.toString());
					/**
					 * 解析数据
					 */
					CaiqiuXiaZuUtil util=gson.fromJson(msg.obj.toString(), CaiqiuXiaZuUtil.class);
					// Both addShow and the adapter depend on item 0; an empty items list throws,
					// and the catch leaves the header and list blank.
					try {
						addShow(util.getItems().get(0).getMatchInfo().getHome_soccer_title(), util.getItems().get(0).getMatchInfo().getAway_soccer_title(), MyTime.MyTite(util.getItems().get(0).getMatchInfo().getCreate_time())+"", util.getItems().get(0).getMatchInfo().getMatch_category(), util.getItems().get(0).getMatchInfo().getHome_soccer_thumb(), util.getItems().get(0).getMatchInfo().getAway_soccer_thumb());
					CaiqiuXiaZUAdapter cai=new CaiqiuXiaZUAdapter(CaiQIUActivity.this, util);
					list.setAdapter(cai);
						
					} catch (Exception e) {
					}
					
						
						
						break;
					case 2:
						Log.e("errr", msg.obj.toString());
						try {
						CaiqiuJieGuoUtil guoUtil=	gson.fromJson(msg.obj.toString(), CaiqiuJieGuoUtil.class);
						// Status 1 shows the name in a custom toast; otherwise the name is shown
						// with the message's end_time.
						if (guoUtil.getStatus()==1) {
							MyToast.show(CaiQIUActivity.this, guoUtil.getName().toString(), R.color.white);
							
						}else {
							Toast.makeText(CaiQIUActivity.this, guoUtil.getName().toString()+":"
						+guoUtil.getMessage().getEnd_time().toString(), Toast.LENGTH_LONG).show();	
						}
						
						
						
						
						} catch (Exception e) {
							// Reached when the first parse or a field access fails, e.g. when
							// message has no end_time; the reply is then read with a guess_item_id
							// message, and if that fails too, a generic failure toast is shown.
							try {
								CaiqiuOverUtil caiqiuOverUtil= gson.fromJson(msg.obj.toString(), CaiqiuOverUtil.class);
					Toast.makeText(CaiQIUActivity.this, caiqiuOverUtil.getName().toString()+":"
							+caiqiuOverUtil.getMessage().getGuess_item_id().toString(), Toast.LENGTH_LONG).show();
							} catch (Exception e2) {
							
								Toast.makeText(CaiQIUActivity.this, "下注失败", Toast.LENGTH_LONG).show();	
							}			
						
						}
						
						
						break;

					default:
						break;
					}
				
				
				
				
				}
				
				
			}
			
		};
}
