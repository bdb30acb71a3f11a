/*
 * Shows an item's web page in a WebView and, when the launching intent's biaoji extra is 0, builds
 * a bottom popup for choosing a spec and quantity and paying with the user's score. ViewInte reads
 * the intent extras and loads the page. shoupop builds the popup and starts two worker threads:
 * one fetches the user's info and one fetches the item, and both replies come back through handler
 * on the main thread. The item reply is rewritten so each sku's spec values sit under fixed keys,
 * then parsed and passed to Show, which fills the popup and builds the spec grids; a reply that
 * fails that path is parsed as a spec-less item instead. Grid taps keep jilu pointing at the
 * chosen sku, and the OK button checks stock and score before starting FuliInfomationActivity.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.httpcont.HttpConnection;
import com.obnemex.nantong.adapter.TextAdapter;
import com.obnemex.nantong.adapter.TextAdapterER;
import com.obnemex.nantong.entity.FuliNOUtil;
import com.obnemex.nantong.entity.MyContent;
import com.obnemex.nantong.entity.MySetFuliUtil;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.SystemBarTintManager;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;
import com.press.imagutil.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * onStop calls finish, so the instance ends whenever it leaves the screen, and the selected sku,
 * the popup and the quantity are never kept across a return to it.
 */
public class HotItemHtml extends Activity {

	private WebView webview;
	private ImageView img_bank;
	private TextView mytitle;
	/**
	 * Item id read from the intent; it goes into the item query and is passed on as fuliid.
	 */
	private String serchid;
	/**
	 * Set only when the item reply fails the spec path; the OK button falls back to the first
	 * item's price in it.
	 */
	private FuliNOUtil fuliNOUtil;

	private TextView txt_tile;
	private TextView kucun;
	private TextView txt_qiubi;
	private ImageView fuliimg;
	private Button btn_add;
	private Button btn_Reduction;
	private Button btn_ok;
	private ImageView ll_popup;
	private PopupWindow pop;
	/**
	 * Item parsed from the rewritten reply; its skus list is what jilu indexes, both in Show's
	 * grids and in the OK button.
	 */
	MySetFuliUtil fuliUtil2;
	private LinearLayout fuli_linearlayour;
	private TextView txt_canshu;
	TextAdapter txt_adapter;
	private TextView mai_txt_banck;
	/**
	 * Stays null until the what 2 reply is parsed; the OK button does nothing while it is null.
	 */
	MyContent content;// 我的用户信息

	Button btn;

	View parentView;// 页面根视图，也是弹出窗口的锚点
	/**
	 * Stays -1 until Show sets it to 0; after that it is an index into fuliUtil2's skus and is
	 * sent as guige.
	 */
	int jilu = -1;// 标记用户取出商品的参数

	private EditText editText;
	/**
	 * In Show's two-standard layout, myintcoler holds the position last tapped in the first grid
	 * and myintsize holds the position last tapped in the second. Both start at 1.
	 */
	int myintcoler = 1;
	int myintsize = 1;
	/**
	 * Both stay true until the first tap on either grid. That first tap subtracts one from the
	 * other grid's starting value of 1 and then resets that value to 0, so later taps read both
	 * positions as 0-based.
	 */
	boolean diyici1 = true;
	boolean diyici2 = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SystemBarTintManager.TopColer(getWindow(), this, R.color.lan);

		
		parentView = getLayoutInflater().inflate(R.layout.item_html, null);

		setContentView(parentView);

		// ViewInte has to run first, because OcLick attaches listeners to the rela_bank and btn it
		// finds.
		ViewInte();
		OcLick();
	}

	/**
	 * Reads serchid, biaoji, myurl, bankname and mytitle from the intent, sets up and loads the
	 * page, then settles the buy button. A biaoji of 10001 hides it, 0 builds the popup, and any
	 * other value leaves it visible with no popup.
	 */
	private void ViewInte() {

		btn = (Button) findViewById(R.id.goumai);
		rela_bank = (RelativeLayout) findViewById(R.id.main_banck);
		mai_txt_banck = (TextView) findViewById(R.id.mai_txt_banck);
		mai_txt_banck.setVisibility(View.VISIBLE);
		mytitle = (TextView) findViewById(R.id.top_title);
		webview = (WebView) findViewById(R.id.webview);
		img_bank = (ImageView) findViewById(R.id.ic_back);
		Intent intent = getIntent();
		serchid = intent.getStringExtra("serchid");
		int biaoji = intent.getIntExtra("biaoji", -1);
		String url = intent.getStringExtra("myurl");
		Log.i("info", url);

		mai_txt_banck.setText(intent.getStringExtra("bankname"));

		mytitle.setText(intent.getStringExtra("mytitle"));

		WebSettings set = webview.getSettings();

		// 关键点，让自适应手机屏幕大小。如果不设置，网页超出屏幕或小于屏幕
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 支持JavaScript
		set.setJavaScriptEnabled(true);

		webview.loadUrl(url);
		webview.setWebViewClient(new MyWebViewClient());

		if (biaoji == 10001) {

			btn.setVisibility(View.GONE);

		} else if (biaoji == 0) {

			shoupop();
		}

	}

	/**
	 * Back area of the title bar; set in ViewInte and clicked through clickListener.
	 */
	RelativeLayout rela_bank;

	private void OcLick() {
		rela_bank.setOnClickListener(clickListener);
		btn.setOnClickListener(clickListener);

	}

	/**
	 * One listener for both clickable views, chosen by view id.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_banck:
				// The WebView is destroyed before the activity finishes.
				webview.destroy();
				finish();
				break;
			case R.id.goumai:
				// pop and ll_popup are created only by shoupop, so this branch relies on biaoji
				// having been 0. It slides ll_popup in and shows the popup at the bottom of
				// parentView.
				ll_popup.startAnimation(AnimationUtils.loadAnimation(
						HotItemHtml.this, R.anim.activity_translate_in));
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				break;

			default:
				break;
			}
		}

	};

	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {

			// Runs on a worker thread. It reads the stored token, asks UrlUtil.Showmin for the
			// user with score and sign expanded, and posts the raw reply to handler as what 2.
			String mybaset = MySharedPreference.GetToken(HotItemHtml.this);
			String mytext = "expand=score,sign&access-token=" + mybaset;
			String mycon = HttpConnection.request(
					UrlUtil.Showmin, mytext);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = mycon;
			handler.sendMessage(msg);

		}
	};

	// 用于联网查询物品
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Asks UrlUtil.Fuligou for the item with id serchid, with its skus and standards
			// expanded, and posts the raw reply to handler as what 1.
			String text = "expand=skus,standards&searches[id]=" + serchid;

			String result = HttpConnection.request(
					UrlUtil.Fuligou, text);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Built as a field, so it binds to the looper of the thread that constructs the activity. That
	 * lets the parsed replies touch views. The what 1 and what 2 replies can arrive in either
	 * order.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			// The spec path is tried first. Any exception in it, including get(0) on an empty
			// items or standards list, drops to the catch, which parses the same text as a
			// spec-less FuliNOUtil.
			if (msg.what == 1) {
				if (!msg.obj.toString().equals(null)) {

					Log.i("fuli_info", msg.obj.toString());
					String mycontent = msg.obj.toString();
					try {

						MySetFuliUtil fuliUtil = gson.fromJson(
								msg.obj.toString(), MySetFuliUtil.class);
						// This log already reads standards.get(0), so an item with no standards
						// leaves the try here and the check below passes whenever it is reached.
						Log.i("fuli_info", fuliUtil.getItems().get(0)
								.getStandards().get(0).getTitle());
						// Inside, skus is cut from the raw JSON. indexOf of "skus": plus 8 skips
						// the 7-character key and the opening bracket, and the cut ends at the
						// ],"_links" that closes the array. For ..."skus":[{a},{b}],"_links"... it
						// keeps {a},{b}.
						if (fuliUtil.getItems().get(0).getStandards().size() > 0) {// 判断有数据时进行的操作
							// 进行数据处理

							String skus = mycontent.substring(
									mycontent.indexOf("\"skus\":") + 8, mycontent
											.indexOf("],\"_links\""));

							// 将参数和和value分别换成size coler
							for (int i = 0; i < fuliUtil.getItems().get(0)
									.getSkus().size(); i++) {
								// By position, each standard title in the sku text is renamed to
								// size, coler or other so the sku objects match MySetFuliUtil's
								// fixed fields. replaceAll reads each title as a regular
								// expression. With more than three standards the text is left as
								// it is.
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

							// 获取切割点前面和后面的字符串
							String msg_qian = mycontent.substring(0, mycontent
									.indexOf("\"skus\":") + 8);
							// msg_qian ends with the opening bracket and msg_hou starts at the
							// closing one, so joining them around the rewritten skus gives back a
							// complete document.
							String msg_hou = mycontent.substring(mycontent
									.indexOf("],\"_links\""), mycontent
									.length());

							// 将这班分开的字符串合并并完成操作

							String zong = msg_qian + skus + msg_hou;

							
							fuliUtil2 = gson.fromJson(zong, MySetFuliUtil.class);
						
							
							}

							// Reached only after the standards log succeeded, so fuliUtil2 has
							// just been set from this reply.
							Show();
						

					} catch (Exception e) {
						try {
							// The spec-less item fills stock, title, price and thumbnail straight
							// from its first entry.
							fuliNOUtil = gson.fromJson(mycontent,
									FuliNOUtil.class);

							kucun.setText(fuliNOUtil.getItems().get(0)
									.getInventory()
									+ "");
							txt_tile.setText(fuliNOUtil.getItems().get(0)
									.getTitle());

							txt_qiubi.setText("球币："
									+ fuliNOUtil.getItems().get(0).getPrice());
							String myfulimg = fuliNOUtil.getItems().get(0)
									.getThumb();
							// The thumb value holds JSON text. The image path is cut from /uploads
							// up to the following ","width and prefixed with UrlUtil.HEADURL.
							String myfulimg_ = myfulimg.substring(myfulimg
									.indexOf("/uploads"), myfulimg
									.indexOf("\",\"width"));

							ImgLoader.set_ImgLoader(UrlUtil.HEADURL
									+ myfulimg_, fuliimg);
						} catch (Exception e2) {
							// If both parses fail, it only logs, and the popup keeps its inflated
							// defaults.
							Log.i("fuli_info", "错误");
						}
					}
				}
			}
			// The user reply becomes content, whose score the OK button compares against the cost.
			if (msg.what == 2) {
				if (!msg.obj.toString().equals(null)) {
					content = gson.fromJson(msg.obj.toString(),
							MyContent.class);

				}
			}
		}

	};

	/**
	 * Inflates activity_fulifell, binds its views to the fields that handler and Show write into,
	 * starts both network threads, and wires the close, OK, plus and minus handlers. The view
	 * lookups come before the threads start, so the replies find their targets set.
	 */
	public void shoupop() {

		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.activity_fulifell,
				null);
		RelativeLayout relative = (RelativeLayout) view
				.findViewById(R.id.relative);

		relative.setBackgroundColor(getResources().getColor(R.color.mengban));

		ll_popup = (ImageView) view.findViewById(R.id.imgover);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		btn_Reduction = (Button) view.findViewById(R.id.btn_jian);
		editText = (EditText) view.findViewById(R.id.edit);

		kucun = (TextView) view.findViewById(R.id.kucun);
		fuliimg = (ImageView) view.findViewById(R.id.fuli_img);
		fuli_linearlayour = (LinearLayout) view
				.findViewById(R.id.fuli_linearlayour);

		txt_tile = (TextView) view.findViewById(R.id.title);
		txt_qiubi = (TextView) view.findViewById(R.id.jiage);
		txt_canshu = (TextView) view.findViewById(R.id.canshu);
		// 联网获取物品信息
		new Thread(runnable2).start();
		new Thread(runnable).start();

		// 设置弹出窗体的宽
		pop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		pop.setBackgroundDrawable(new BitmapDrawable());
		// A non-null background together with focusable and outside-touchable lets the popup close
		// when the user touches outside it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.relative);
		// The dimmed root is the same view as relative above. Tapping it closes the popup and
		// stops ll_popup's animation.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 和库存对比，查看是否有足够的库存

				int intkucun, intshuliang;
				try {
					// Stock and quantity are read back from the popup's text, so they reflect
					// whichever sku was shown last.
					intkucun = Integer.valueOf(kucun.getText().toString());
					intshuliang = Integer.valueOf(editText.getText()
							.toString());
				} catch (NumberFormatException e) {
					return;// 库存未载入或数量为空
				}
				if (content == null) {
					return;// 用户信息未载入
				}
				// Example: stock 3 with quantity 5 only shows the toast; stock 5 with quantity 3
				// goes on to the cost check.
				if (intkucun < intshuliang) {
					Toast.makeText(HotItemHtml.this, "没有足够的货存！", Toast.LENGTH_LONG)
							.show();
				} else {

					
					int xuqian;
					try {
						// Cost is the chosen sku's price times the quantity. If fuliUtil2 is null
						// or jilu is still -1, the lookup throws and the catch prices the
						// spec-less item instead, sending guige -1. Example: price 30 and quantity
						// 2 give 60, which goes through when the score is at least 60.
						xuqian = fuliUtil2.getItems().get(0).getSkus()
								.get(jilu).getPrice()
								* Integer.valueOf(editText.getText().toString());
						// A cost of zero, from quantity 0 or price 0, matches neither branch, so
						// the tap does nothing.
						if (content.getScore().getScore() >= xuqian
								&& xuqian != 0) {

							pop.dismiss();

							Intent intent = new Intent(HotItemHtml.this,
									FuliInfomationActivity.class);

							intent.putExtra("fuliid", serchid);

							intent.putExtra("shuliang", editText.getText()
									.toString());

							// guige carries jilu, the index of the chosen entry in the skus list.
							intent.putExtra("guige", jilu);

							startActivity(intent);

						} else if (xuqian != 0) {
							Toast.makeText(HotItemHtml.this, "余额不够！",
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						xuqian = fuliNOUtil.getItems().get(0).getPrice()
								* Integer.valueOf(editText.getText().toString());
						if (content.getScore().getScore() >= xuqian && xuqian !=0) {

							pop.dismiss();

							Intent intent = new Intent(HotItemHtml.this,
									FuliInfomationActivity.class);

							intent.putExtra("fuliid", serchid);

							intent.putExtra("shuliang", editText.getText()
									.toString());

							intent.putExtra("guige", -1);

							startActivity(intent);

						}
						else if (xuqian !=0) {
							Toast.makeText(HotItemHtml.this, "余额不够！",
									Toast.LENGTH_LONG).show();
						}

					}
				}
			}
		});

		btn_add.setOnClickListener(new OnClickListener() {

			private Integer cont;

			@Override
			public void onClick(View v) {
				try {
					// Adds one to the typed quantity; text that is not a number resets it to 1.
					cont = Integer.valueOf(editText.getText().toString());
					editText.setText((cont + 1) + "");
				} catch (Exception e) {
					editText.setText("1");
				}
			}
		});

		btn_Reduction.setOnClickListener(new OnClickListener() {

			private Integer cont;

			@Override
			public void onClick(View v) {

				try {
					// Stops at 0: a quantity of 1 becomes 0, and 0, a negative number or
					// non-numeric text all become 0.
					cont = Integer.valueOf(editText.getText().toString());

					if (cont >= 1) {
						editText.setText((cont - 1) + "");
					} else {

						editText.setText("0");
					}

				} catch (Exception e) {
					editText.setText("0");
				}

			}
		});
	}

	/**
	 * Preselects the first sku (jilu 0) and shows its stock, price, title and image. It then adds
	 * a separator, a label and a five-column grid for each standard when there are one or two
	 * standards; three standards add no grid.
	 */
	public void Show() {
		jilu = 0;
		kucun.setText(fuliUtil2.getItems().get(0).getSkus().get(0)
				.getInventory()
				+ "");
		txt_tile.setText(fuliUtil2.getItems().get(0).getTitle());

		txt_qiubi.setText("球币："
				+ fuliUtil2.getItems().get(0).getSkus().get(0).getPrice());
		String myfulimg = fuliUtil2.getItems().get(0).getThumb();
		// Same thumbnail cut as the spec-less path: from /uploads up to ","width, prefixed with
		// UrlUtil.HEADURL.
		String myfulimg_ = myfulimg.substring(myfulimg.indexOf("/uploads"),
				myfulimg.indexOf("\",\"width"));

		ImgLoader.set_ImgLoader(UrlUtil.HEADURL + myfulimg_, fuliimg);

		switch (fuliUtil2.getItems().get(0).getStandards().size()) {
		case 1:
			GridView gridView = new GridView(this);
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(5); // 设置每行列数
			gridView.setHorizontalSpacing(5); // 设置水平间距
			gridView.setPadding(30, 10, 30, 10);

			// One cell per sku holding its size value, so grid position and sku index match
			// one-to-one.
			final String gridview[] = new String[fuliUtil2.getItems().get(0)
					.getSkus().size()];
			for (int j = 0; j < fuliUtil2.getItems().get(0).getSkus().size(); j++) {
				gridview[j] = fuliUtil2.getItems().get(0).getSkus().get(j)
						.getSku().getSize();
			}
			txt_adapter = new TextAdapter(HotItemHtml.this,
					gridview);

			gridView.setAdapter(txt_adapter);
			txt_canshu
					.setText("详情:"
							+ fuliUtil2.getItems().get(
									0).getStandards().get(0).getTitle() + "  "
							+ gridview[0]);

			TextView textView2 = new TextView(this);
			textView2.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView2.setTextSize(16);

			textView2.setTextColor(getResources().getColor(R.color.black));
			textView2.setPadding(10, 10, 10, 0);

			View myview = new View(this);
			myview.setPadding(0, 10, 10, 0);
			myview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					4));
			myview.setBackgroundColor(getResources().getColor(R.color.hui));

			fuli_linearlayour.addView(myview);
			fuli_linearlayour.addView(textView2);
			fuli_linearlayour.addView(gridView);

			textView2.setText(fuliUtil2.getItems().get(0).getStandards().get(0)
					.getTitle());

			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					txt_adapter.notifyDataSetChanged();
					// The tapped position updates the detail text, price and stock, and becomes
					// jilu directly, because cells and skus line up.
					txt_adapter.setSeclection(position);
					txt_canshu.setText(fuliUtil2.getItems().get(0)
							.getStandards().get(0).getTitle()
							+ ":" + gridview[position]);
					txt_qiubi.setText("球币："
							+ fuliUtil2.getItems().get(0).getSkus()
									.get(position).getPrice());

					kucun.setText(fuliUtil2.getItems().get(0).getSkus()
							.get(position).getInventory()
							+ "");

					txt_canshu
							.setText("详情:"
									+ fuliUtil2.getItems().get(0).getStandards()
											.get(0).getTitle()
									+ "  "
									+ gridview[position]);

					jilu = position;

				}
			});
			break;
		case 2:

			// The popup is dismissed here; the goumai button shows it again.
			pop.dismiss();

			List<String> sizeList = new ArrayList<String>();

			List<String> colormyList = new ArrayList<String>();
			// Collects the first sku's size and colour, then keeps adding colours while each sku
			// repeats the previous size. When the size changes, only the size is added.
			for (int i = 0; i < fuliUtil2.getItems().get(0).getSkus().size(); i++) {
				String sizmy = fuliUtil2.getItems().get(0).getSkus().get(i)
						.getSku().getSize();
				
				String colormy = fuliUtil2.getItems().get(0).getSkus().get(i)
						.getSku().getColer();
				if (i == 0) {
					sizeList.add(sizmy);
					colormyList.add(colormy);
					
				} else {

					try {
						if (sizeList.get(i - 1).toString().equals(sizmy)) {
							sizeList.add(sizmy);
							colormyList.add(colormy);
							// This log reads colormyList.get(i), which throws once there are fewer
							// colours than i+1. The catch drops the last colour and stops. For
							// A:red, A:blue, B:red, B:blue, at i 3 the list is red, blue, blue;
							// get(3) throws, and the colours end as red, blue. With a single size
							// the loop simply runs to the end.
							Log.i("Http:", colormyList.get(i));

						} else {
							sizeList.add(sizmy);
							
						}
					} catch (Exception e) {
						// 已到第二个尺码，刚加入的颜色是重复的
						colormyList.remove(colormyList.size() - 1);
						break;
					}

				}

			}

			List<String> sizeList2 = new ArrayList<String>();
			// Keeps each size once per run of equal neighbours, so A, A, B, B gives A, B. This
			// relies on the skus being grouped by size.
			for (int i = 0; i < fuliUtil2.getItems().get(0).getSkus().size(); i++) {
				String sizmy = fuliUtil2.getItems().get(0).getSkus().get(i)
						.getSku().getSize();

				if (i == 0) {
					sizeList2.add(sizmy);
				} else if (!sizeList2.get(sizeList2.size() - 1).equals(sizmy)) {
					sizeList2.add(sizmy);
				}

			}

			txt_canshu.setText("参数:" + sizeList2.get(0) + "  "
					+ colormyList.get(0));

			// 第一个

			gridView = new GridView(this);
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(5); // 设置每行列数
			gridView.setHorizontalSpacing(5); // 设置水平间距
			gridView.setPadding(30, 10, 30, 10);

			final TextAdapterER txt_adapter2 = new TextAdapterER(
					HotItemHtml.this, sizeList2);
			gridView.setAdapter(txt_adapter2);

			TextView textView3 = new TextView(this);
			textView3.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView3.setTextSize(16);
			textView3.setTextColor(getResources().getColor(R.color.black));
			textView3.setPadding(10, 10, 10, 0);

			View myview2 = new View(this);
			myview2.setPadding(0, 10, 10, 0);
			myview2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					4));
			myview2.setBackgroundColor(getResources().getColor(R.color.hui));

			textView3.setText(fuliUtil2.getItems().get(0).getStandards().get(0).getTitle());
			fuli_linearlayour.addView(myview2);
			fuli_linearlayour.addView(textView3);
			fuli_linearlayour.addView(gridView);

			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					txt_adapter2.notifyDataSetChanged();
					txt_adapter2.setSeclection(position);
					Log.i("jj", "on" + position);
					// A sku is found as sizePosition times colourCount plus colourPosition, which
					// assumes skus run size by size with colours in a fixed order. Example: with
					// two colours, size 1 and colour 1 give index 3.
					myintcoler = (position);
					
					
					// On the first tap myintsize still holds 1, so myintsize-1 picks colour 0.
					// Tapping size 1 with two colours gives index 2; myintsize then becomes 0 and
					// both flags clear.
					if (diyici1) {
						txt_canshu.setText("详情:"+sizeList2.get(myintcoler) + "  "
								+ colormyList.get(myintsize-1));
						txt_qiubi.setText("球币："
								+ fuliUtil2.getItems().get(0).getSkus()
										.get(myintcoler* colormyList.size()+myintsize-1)
										.getPrice());
						kucun.setText(""
								+ fuliUtil2.getItems().get(0).getSkus()
										.get(myintcoler* colormyList.size()+myintsize-1)
										.getInventory());
					
						jilu = (myintcoler* colormyList.size()+myintsize-1);
						myintsize = 0;
						diyici1 = false;
						diyici2 = false;
					} else {
						// Later taps use the last colour position as it is: size 0 with colour 1
						// gives index 1.
						txt_canshu.setText("详情:"+sizeList2.get(myintcoler) + "  "
								+ colormyList.get(myintsize));
						txt_qiubi.setText("球币："
								+ fuliUtil2.getItems().get(0).getSkus()
										.get(myintcoler* colormyList.size()+myintsize)
										.getPrice());
						kucun.setText(""
								+ fuliUtil2.getItems().get(0).getSkus()
										.get(myintcoler* colormyList.size()+myintsize)
										.getInventory());
					
						jilu = (myintcoler* colormyList.size()+myintsize);
						

					}
					

				}
			});

			// 第二个 颜色

			gridView = new GridView(this);
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(5); // 设置每行列数
			gridView.setHorizontalSpacing(5); // 设置水平间距
			gridView.setPadding(30, 10, 30, 10);

			final TextAdapterER txt_adapter3 = new TextAdapterER(
					HotItemHtml.this, colormyList);
			gridView.setAdapter(txt_adapter3);

			TextView textView4 = new TextView(this);
			textView4.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView4.setTextSize(16);
			textView4.setTextColor(getResources().getColor(R.color.black));
			textView4.setPadding(10, 10, 10, 0);

			View myview3 = new View(this);
			myview3.setPadding(0, 10, 10, 0);
			myview3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					4));
			myview3.setBackgroundColor(getResources().getColor(R.color.hui));

			textView4.setText(fuliUtil2.getItems().get(0).getStandards().get(1).getTitle());
			fuli_linearlayour.addView(myview3);
			fuli_linearlayour.addView(textView4);
			fuli_linearlayour.addView(gridView);

			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					txt_adapter3.notifyDataSetChanged();
					txt_adapter3.setSeclection(position);
					Log.i("jj", "down" + position);
					myintsize= (position);
				
					// The same first-tap rule with the roles swapped: myintcoler-1 picks size 0,
					// so tapping colour 1 gives index 1. myintcoler then becomes 0.
					if (diyici2) {
						txt_canshu.setText("详情:"+sizeList2.get(myintcoler-1) + "  "
								+ colormyList.get(myintsize));
						txt_qiubi.setText("球币："
								+ fuliUtil2.getItems().get(0).getSkus()
										.get((myintcoler-1)* colormyList.size()+myintsize)
										.getPrice());
						kucun.setText(""
								+ fuliUtil2.getItems().get(0).getSkus()
										.get((myintcoler-1)* colormyList.size()+myintsize)
										.getInventory());
					
						jilu = ((myintcoler-1)* colormyList.size()+myintsize);
						myintcoler = 0;

						diyici2 = false;
						diyici1 = false;
					} else {
						// Once both flags are cleared, both grids use 0-based positions in the
						// same formula as the size grid.
						txt_canshu.setText("详情:"+sizeList2.get(myintcoler) + "  "
								+ colormyList.get(myintsize));
						txt_qiubi.setText("球币："
								+ fuliUtil2.getItems().get(0).getSkus()
										.get(myintcoler* colormyList.size()+myintsize)
										.getPrice());
						kucun.setText(""
								+ fuliUtil2.getItems().get(0).getSkus()
										.get(myintcoler* colormyList.size()+myintsize)
										.getInventory());
					
						jilu = (myintcoler* colormyList.size()+myintsize);
						

					}

				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back destroys the WebView, and the finally block still finishes the activity if destroy
		// throws. false is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				webview.destroy();
			} finally {
				finish();
			}

		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	/**
	 * Disables the WebView while a page loads and enables it again when loading finishes.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			webview.setEnabled(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webview.setEnabled(true);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this same WebView.
			view.loadUrl(url);
			return false;
		}
	}

	/**
	 * onShowCustomView switches the window to fullscreen landscape and hides the page.
	 * onHideCustomView clears fullscreen and turns on the built-in zoom controls.
	 */
	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		// 视频播放相关的方法

		@Override
		public View getVideoLoadingProgressView() {
			// Returning null leaves the WebView's default loading view in place.
			return null;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			HotItemHtml.this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
			HotItemHtml.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 显示模式为横屏
			webview.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onHideCustomView() {

			HotItemHtml.this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 清除全屏
			webview.getSettings().setBuiltInZoomControls(true);

		}
	}
}
