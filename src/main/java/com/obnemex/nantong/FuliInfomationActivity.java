/*
 * Shows the confirmation screen for redeeming one goods item and places the order through a
 * two-step HTTP exchange. onCreate reads the goods id, quantity and SKU index from the Intent,
 * then starts two background fetches: the saved delivery addresses and the goods detail. Every
 * worker thread hands its raw response string to one Handler, keyed by message code (1 order
 * created, 2 addresses, 3 goods, 4 payment). The Handler fills the views and the fields that the
 * confirm button reads later. The button posts the order; a successful reply then triggers the
 * payment post, and its reply closes the screen.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.entity.FuliAdressUtil;
import com.obnemex.nantong.entity.FuliCreatDingdanUtil;
import com.obnemex.nantong.entity.FuliDindanOverUtil;
import com.obnemex.nantong.entity.FuliNOUtil;
import com.obnemex.nantong.entity.MySetFuliUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyToast;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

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

public class FuliInfomationActivity extends MyBaseActivity {
	private Button button_ok;
	RelativeLayout myadress;
	private TextView txt_name, txt_no, txt_adress;
	private TextView txt_fuliname, txt_fulicontent, txt_qiubi, txt_shuliang,
			txt_gongji, txt_zongprice;
	private EditText edit_liuyan;
	private ImageView img_fuliimg;
	private FuliAdressUtil adressUtil;
	private FuliNOUtil fuliNOUtil;
	/**
	 * Index into the goods' SKU list, taken from the "guige" extra; it is -1 when the extra is
	 * absent.
	 */
	private int guige;
	private String fuid, shuliang;
	MySetFuliUtil fuliUtil2;

	public RelativeLayout rela_banck;
	public TextView txt_banck, txt_title, txyt_next;
	/**
	 * Index of the chosen address in adressUtil's items; set when the address reply arrives and
	 * read again when the order is built.
	 */
	int shu = 0;
	/**
	 * True when the goods parsed in the form with standards (fuliUtil2), false after the fallback
	 * form without them (fuliNOUtil); the confirm button uses it to pick which one supplies the
	 * ids.
	 */
	boolean panduan = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dindan_infomation);
		ViewIntent();
		ViewInite();
		ViewOnclik();
	}

	/**
	 * Must run before ViewInite, because the goods request built there puts fuid into its query.
	 */
	private void ViewIntent() {
		Intent intent = getIntent();
		fuid = intent.getStringExtra("fuliid");
		shuliang = intent.getStringExtra("shuliang");
		guige = intent.getIntExtra("guige", -1);
	}

	private void ViewInite() {
		txt_name = (TextView) findViewById(R.id.name);
		txt_no = (TextView) findViewById(R.id.nameno);
		txt_adress = (TextView) findViewById(R.id.nameadress);
		txt_fuliname = (TextView) findViewById(R.id.fuliname);
		txt_fulicontent = (TextView) findViewById(R.id.feilei);
		txt_qiubi = (TextView) findViewById(R.id.privce);
		txt_shuliang = (TextView) findViewById(R.id.shuliang);
		txt_gongji = (TextView) findViewById(R.id.gonji);
		txt_zongprice = (TextView) findViewById(R.id.zongjia);
		img_fuliimg = (ImageView) findViewById(R.id.fuliimg);
		edit_liuyan = (EditText) findViewById(R.id.liuyan);
		myadress = (RelativeLayout) findViewById(R.id.myadressinfomation);
		button_ok = (Button) findViewById(R.id.button);

		rela_banck = (RelativeLayout) findViewById(R.id.main_banck);
		txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		txt_title = (TextView) findViewById(R.id.top_title);
		txyt_next = (TextView) findViewById(R.id.top_next);
		txt_title.setText("订单详情");
		txt_banck.setText("返回");
		txt_title.setVisibility(View.VISIBLE);
		txt_banck.setVisibility(View.VISIBLE);

		// Both requests run at the same time and may answer in either order; their results come
		// back through handler as codes 2 and 3.
		ShowTherd therd = new ShowTherd(
				UrlUtil.Fuliadress,
				"access-token=" + MySharedPreference.GetToken(this), 2);
		therd.start();

		ShowTherd therd2 = new ShowTherd(
				UrlUtil.Fuligou,
				"expand=skus,standards" + "&searches[id]=" + fuid, 3);
		therd2.start();

	}

	private void ViewOnclik() {
		rela_banck.setOnClickListener(clickListener);
		myadress.setOnClickListener(clickListener);
		button_ok.setOnClickListener(clickListener);
	}

	/**
	 * The confirm button does nothing until the address reply (code 2) has set adressUtil with at
	 * least one entry. It also needs one of the two goods parses from code 3 to have succeeded.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.myadressinfomation:
				Intent intent = new Intent(FuliInfomationActivity.this,
						FuLiShouHuoAdressActivity.class);
				startActivityForResult(intent, 100);
				break;
			case R.id.button:
				if (adressUtil == null || adressUtil.getItems().size() == 0) {
					Toast.makeText(FuliInfomationActivity.this, "点击设置地址！",
							Toast.LENGTH_LONG).show();
				} else if (panduan && fuliUtil2 != null) {
					// Goods with standards: the order carries the goods id and the id of the SKU
					// at index guige. The address is province, city, county and street joined with
					// no separator.
					MyTheard myTheard = new MyTheard(adressUtil.getItems()
							.get(shu).getName(),
							adressUtil.getItems().get(shu).getProvince() + ""
									+ adressUtil.getItems().get(shu).getCity()
									+ ""
									+ adressUtil.getItems().get(shu)
											.getCounty()
									+ ""
									+ adressUtil.getItems().get(shu)
											.getAddress(), adressUtil.getItems()
									.get(shu).getMobile(), edit_liuyan.getText()
									.toString(), fuliUtil2.getItems().get(0)
									.getId()
									+ "", fuliUtil2.getItems().get(0).getSkus()
									.get(guige).getId()
									+ "", shuliang);
					myTheard.start();
				} else if (fuliNOUtil != null) {
					MyTheard myTheard = new MyTheard(adressUtil.getItems()
							.get(shu).getName(),
							adressUtil.getItems().get(shu).getProvince() + ""
									+ adressUtil.getItems().get(shu).getCity()
									+ ""
									+ adressUtil.getItems().get(shu)
											.getCounty()
									+ ""
									+ adressUtil.getItems().get(shu)
											.getAddress(), adressUtil.getItems()
									.get(shu).getMobile(), edit_liuyan.getText()
									.toString(), fuliNOUtil.getItems().get(0)
									.getId()
									+ "", "", shuliang);
					myTheard.start();
				}

				break;
			case R.id.main_banck:
				finish();
				break;
			}
		}
	};

	/**
	 * A Handler with no arguments binds to the looper of the thread that creates it, here the UI
	 * thread building the activity. This lets the worker threads below update views through it. A
	 * null msg.obj (no response text) is ignored for every code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Gson gson = new Gson();
			if (msg.obj == null) {

			} else {
				switch (msg.what) {
				case 1:
					FuliCreatDingdanUtil creatDingdanUtil = gson.fromJson(
							msg.obj.toString(), FuliCreatDingdanUtil.class);
					// Only status 1 moves on to payment, using the order id from the reply's
					// message object.
					if (creatDingdanUtil.getStatus() == 1) {
						MyPressDindan dindan = new MyPressDindan(
								creatDingdanUtil.getMessage().getId());
						dindan.start();
					} else
						Toast.makeText(FuliInfomationActivity.this, "创建订单失败！",
								Toast.LENGTH_LONG).show();
					break;
				case 2:
					try {

						adressUtil = gson.fromJson(msg.obj.toString(),
								FuliAdressUtil.class);
						// Default choice is the last address, replaced by the last one whose
						// is_default is 1. With three addresses and index 0 as default, shu = 0;
						// with none marked, shu = 2. An empty list leaves shu at 0, so get(0)
						// throws and the catch shows the prompt instead.
						shu = adressUtil.getItems().size() > 0 ? adressUtil
								.getItems().size() - 1 : 0;
						for (int i = 0; i < adressUtil.getItems().size(); i++) {
							if (adressUtil.getItems().get(i).getIs_default() == 1) {
								shu = i;
							}
						}
						txt_name.setText("收货人名称："
								+ adressUtil.getItems().get(shu).getName());
						txt_no.setText("手机号码："
								+ adressUtil.getItems().get(shu).getMobile());
						txt_adress.setText("配送地址："
								+ adressUtil.getItems().get(shu).getProvince()
								+ adressUtil.getItems().get(shu).getCity()
								+ adressUtil.getItems().get(shu).getCounty()
								+ adressUtil.getItems().get(shu).getAddress());
						Log.i("infofo", adressUtil.getItems()
								.get(adressUtil.getItems().size() > 0 ? adressUtil
										.getItems().size() - 1 : 0).getCity());
					} catch (Exception e) {
						// A reply that fails to parse, or has no items, lands here and leaves the
						// name line asking the user to set an address.
						txt_name.setText("点击设置地址！");
					}

					break;
				case 3:
					String mycontent = msg.obj.toString();
					try {
						MySetFuliUtil fuliUtil = gson.fromJson(
								msg.obj.toString(), MySetFuliUtil.class);
						// With an empty standards list, get(0) here throws, which sends control to
						// the catch below and the plain-goods parse.
						Log.i("fuli_info",
								fuliUtil.getItems().get(0).getStandards()
										.get(0).getTitle());
						if (fuliUtil.getItems().get(0).getStandards().size() > 0) {
							// Rename the standard titles inside the skus JSON to
							// the field names the entity expects, then re-parse
							String skus = mycontent.substring(
									mycontent.indexOf("\"skus\":") + 8,
									mycontent.indexOf("],\"_links\""));
							// "\"skus\":" is seven characters, so +8 also skips the opening
							// bracket. skus therefore holds only the array body, up to the "]"
							// that comes before "_links".
							Log.i("fuli_info_lei", skus);
							// The pass runs once per SKU, but each replaceAll rewrites the whole
							// skus string. replaceAll reads each title as a regular expression.
							// Each standard title is renamed to the property names the entity
							// class reads (size, coler, other), by position in the standards list.
							for (int j = 0; j < fuliUtil.getItems().get(0)
									.getSkus().size(); j++) {
								switch (fuliUtil.getItems().get(0)
										.getStandards().size()) {
								case 1:
									skus = skus.replaceAll(fuliUtil.getItems()
											.get(0).getStandards().get(0)
											.getTitle(), "size");
									break;
								case 2:
									skus = skus.replaceAll(fuliUtil.getItems()
											.get(0).getStandards().get(0)
											.getTitle(), "size");
									skus = skus.replaceAll(fuliUtil.getItems()
											.get(0).getStandards().get(1)
											.getTitle(), "coler");
									break;
								case 3:
									skus = skus.replaceAll(fuliUtil.getItems()
											.get(0).getStandards().get(0)
											.getTitle(), "size");
									skus = skus.replaceAll(fuliUtil.getItems()
											.get(0).getStandards().get(1)
											.getTitle(), "coler");
									skus = skus.replaceAll(fuliUtil.getItems()
											.get(0).getStandards().get(2)
											.getTitle(), "other");
									break;

								default:
									break;
								}
							}
							Log.e("fuli_info_jiequ", skus);
							// msg_qian ends with the "[" and msg_hou starts with the "]", so
							// joining them around the edited body gives back valid JSON with only
							// the key names changed.
							String msg_qian = mycontent.substring(0,
									mycontent.indexOf("\"skus\":") + 8);
							String msg_hou = mycontent.substring(
									mycontent.indexOf("],\"_links\""),
									mycontent.length());
							String zong = msg_qian + skus + msg_hou;
							Log.e("fuli_info_zong", zong);
							fuliUtil2 = gson.fromJson(zong, MySetFuliUtil.class);
							txt_fuliname.setText(fuliUtil2.getItems().get(0)
									.getTitle());
							// Only one or two standards produce a parameter line; with three,
							// txt_fulicontent keeps its layout text.
							switch (fuliUtil2.getItems().get(0).getStandards()
									.size()) {
							case 1:
								txt_fulicontent.setText("参数："
										+ fuliUtil2.getItems().get(0)
												.getStandards().get(0)
												.getTitle()
										+ ":"
										+ fuliUtil2.getItems().get(0)
												.getSkus().get(guige).getSku()
												.getSize());
								break;
							case 2:
								txt_fulicontent.setText("参数："
										+ fuliUtil2.getItems().get(0)
												.getStandards().get(0)
												.getTitle()
										+ ":"
										+ fuliUtil2.getItems().get(0)
												.getSkus().get(guige).getSku()
												.getSize()
										+ "  "
										+ fuliUtil2.getItems().get(0)
												.getStandards().get(1)
												.getTitle()
										+ ":"
										+ fuliUtil2.getItems().get(0)
												.getSkus().get(guige).getSku()
												.getColer());
								break;

							default:
								break;
							}
							txt_qiubi.setText("球币："
									+ fuliUtil2.getItems().get(0).getSkus()
											.get(guige).getPrice());
							txt_shuliang.setText("x" + shuliang);
							txt_gongji.setText("共计" + shuliang + "件商品");
							// Total is the unit price times the quantity string: price 20 and
							// shuliang "3" shows "60". A quantity that is not an integer throws
							// NumberFormatException, which falls into the catch below.
							txt_zongprice.setText(fuliUtil2.getItems().get(0)
									.getSkus().get(guige).getPrice()
									* Integer.valueOf(shuliang) + "");
							String myfulimg = fuliUtil2.getItems().get(0)
									.getThumb();
							// The thumb value is cut from "/uploads" up to the text ","width and
							// then prefixed with HEADURL. If either marker is missing, substring
							// throws and this branch falls into the catch.
							String myfulimg_ = myfulimg.substring(myfulimg
									.indexOf("/uploads"), myfulimg
									.indexOf("\",\"width"));
							ImgLoader.set_ImgLoader(UrlUtil.HEADURL
									+ myfulimg_, img_fuliimg);
							panduan = true;
						}
					} catch (Exception e) {
						// Goods without standards: parse the plain form
						try {
							// Set before parsing, so even a failed fallback leaves the button off
							// the standards path; it then depends on fuliNOUtil alone.
							panduan = false;
							fuliNOUtil = gson.fromJson(mycontent,
									FuliNOUtil.class);
							txt_fuliname.setText(fuliNOUtil.getItems().get(0)
									.getTitle());
							txt_qiubi.setText("球币："
									+ fuliNOUtil.getItems().get(0).getPrice());
							txt_shuliang.setText("x" + shuliang);
							txt_gongji.setText("共计" + shuliang + "件商品");
							txt_zongprice.setText(fuliNOUtil.getItems().get(0)
									.getPrice()
									* Integer.valueOf(shuliang) + "");
							String myfulimg0 = fuliNOUtil.getItems().get(0)
									.getThumb();
							String myfulimg0_ = myfulimg0.substring(myfulimg0
									.indexOf("/uploads"), myfulimg0
									.indexOf("\",\"width"));
							ImgLoader.set_ImgLoader(UrlUtil.HEADURL
									+ myfulimg0_, img_fuliimg);
						} catch (Exception e1) {
							fuliNOUtil = null;// 商品未能载入，不能下单
							Log.e("err", "错误");
						}
					}
					break;
				case 4:
					Log.d("HTTP", "POST:付钱" + msg.obj.toString());
					try {
						FuliDindanOverUtil dindanOverUtil = gson.fromJson(
								msg.obj.toString(), FuliDindanOverUtil.class);
						// Either outcome closes the screen. A reply that cannot be parsed is
						// swallowed and leaves the screen open.
						if (dindanOverUtil.getStatus() == 1) {
							MyToast.show(FuliInfomationActivity.this, "购买成功！",
									R.color.white);
							FuliInfomationActivity.this.finish();
						} else {
							Toast.makeText(FuliInfomationActivity.this, "支付失败",
									Toast.LENGTH_LONG).show();
							FuliInfomationActivity.this.finish();
						}

					} catch (Exception e) {
					}
					break;

				default:
					break;
				}
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 100:
			// The address picker is started with request code 100. Only a result code of 100
			// reloads the list, which also resets shu to the default address.
			if (resultCode == 100) {
				ShowTherd therd = new ShowTherd(
						UrlUtil.Fuliadress,
						"access-token=" + MySharedPreference.GetToken(this), 2);
				therd.start();
			}
			break;
		}
	};

	/**
	 * Runs one request through HttpConnection with the URL and query string it was given. It
	 * forwards the result as a message whose what is the code passed in, so the handler knows how
	 * to parse it.
	 */
	class ShowTherd extends Thread {
		String myurl;
		String myurl_;
		int chaunz;

		ShowTherd(String url, String url_, int what) {
			myurl = url;
			myurl_ = url_;
			chaunz = what;
		}

		public void run() {
			super.run();
			String result = HttpConnection.request(myurl, myurl_);
			Message message = new Message();
			message.what = chaunz;
			message.obj = result;
			handler.sendMessage(message);
		}
	}

	/**
	 * Pays for a created order by posting its id to the payment URL with the token appended. Its
	 * reply reaches the handler as code 4.
	 */
	class MyPressDindan extends Thread {
		String myfuid;

		private MyPressDindan(String id) {
			myfuid = id;
		}

		@Override
		public void run() {
			super.run();
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					UrlUtil.FuliFUZhang
							+ MySharedPreference.GetToken(FuliInfomationActivity.this));

			BasicNameValuePair pair_namego = new BasicNameValuePair(
					"data[order_id]", myfuid);

			List<NameValuePair> listName = new ArrayList<NameValuePair>();
			listName.add(pair_namego);

			HttpEntity httpEntity;
			try {
				httpEntity = new UrlEncodedFormEntity(listName, "utf-8");
				httpPost.setEntity(httpEntity);
				try {
					HttpResponse response = httpClient.execute(httpPost);
					// A non-200 status sends no message, so the screen shows no result for that
					// attempt.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						// Only the first line of the body is read; the handler expects the whole
						// JSON reply on that line.
						String content = reader.readLine();
						Message message = new Message();
						message.what = 4;
						message.obj = content;
						handler.sendMessage(message);
						Log.d("HTTP", "POST:付钱" + content);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Posts the order form to the order URL with the token appended. The address fields and one
	 * order item (goods id, SKU id, amount) are sent as a UTF-8 form body.
	 */
	class MyTheard extends Thread {
		String name, address, contact, message, myfuid, myskuid, myshuliang;

		private MyTheard(String name, String address, String contact,
				String message, String fuid, String skuid, String shuliang) {
			this.name = name;
			this.address = address;
			this.contact = contact;
			this.message = message;
			this.myfuid = fuid;
			this.myskuid = skuid;
			this.myshuliang = shuliang;
		}

		public void run() {
			super.run();
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					UrlUtil.FuliDingDan
							+ MySharedPreference.GetToken(FuliInfomationActivity.this));

			BasicNameValuePair pair_name = new BasicNameValuePair(
					"data[consignee_name]", name);
			BasicNameValuePair pair_address = new BasicNameValuePair(
					"data[consignee_address]", address);
			BasicNameValuePair pair_contact = new BasicNameValuePair(
					"data[consignee_contact]", contact);
			BasicNameValuePair pair_message = new BasicNameValuePair(
					"data[message]", this.message);

			Log.i("HTTP:", myfuid + myskuid + myshuliang);
			BasicNameValuePair pair_fuid = new BasicNameValuePair(
					"data[order_item][0][goods_id]", myfuid);
			BasicNameValuePair pair_skuid = new BasicNameValuePair(
					"data[order_item][0][sku_id]", myskuid);
			BasicNameValuePair pair_shuliang = new BasicNameValuePair(
					"data[order_item][0][amount]", myshuliang);

			// The order_item keys all use index 0, so one request always orders exactly one kind
			// of goods.
			List<NameValuePair> listName = new ArrayList<NameValuePair>();
			listName.add(pair_name);
			listName.add(pair_address);
			listName.add(pair_contact);
			listName.add(pair_message);
			listName.add(pair_fuid);
			listName.add(pair_skuid);
			listName.add(pair_shuliang);

			HttpEntity httpEntity;
			try {
				httpEntity = new UrlEncodedFormEntity(listName, "utf-8");
				httpPost.setEntity(httpEntity);
				try {
					HttpResponse response = httpClient.execute(httpPost);
					// The reply's first line goes to the handler as code 1. A non-200 status or an
					// exception sends nothing, and the button can simply be pressed again.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						String content = reader.readLine();
						Message message = new Message();
						message.what = 1;
						message.obj = content;
						handler.sendMessage(message);
						Log.d("HTTP", "POST:" + content);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
