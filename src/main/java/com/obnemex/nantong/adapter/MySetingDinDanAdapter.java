/*
 * Binds each shop order held by a MySetingDindanUtil to a row of activity_myseting_dingdan. Each
 * row shows the first ordered good's thumbnail, title, sku, unit price and amount, plus the order
 * total, address, contact and a status label. For statuses 2 to 4 a receipt label is shown, and
 * tapping it starts a DingDanOK thread that posts to UrlUtil.DindanOK with the order id and the
 * stored access token. That thread broadcasts the "DingDan" action on an HTTP 200 reply, parses
 * the reply's status and passes it to the shared handler, which shows a success toast only for
 * status 1.
 */
package com.obnemex.nantong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.R;
import com.obnemex.nantong.entity.FuliDindanOverUtil;
import com.obnemex.nantong.entity.MySetingDindanUtil;
import com.obnemex.nantong.entity.ZIBOimgUtil;
import com.obnemex.nantong.entity.ZIBOimgXU;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.MyTime;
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

public class MySetingDinDanAdapter extends BaseAdapter {
	LayoutInflater inflater;// 创建，加载布局xml
	/**
	 * Supplies the orders. Each row reads the first entry of an order's goods list outside any
	 * try, so that list must not be empty.
	 */
	MySetingDindanUtil dindanUtil;
	Context context;

	public MySetingDinDanAdapter(Context context,
			MySetingDindanUtil mySetingDindanUtil) {
		inflater = LayoutInflater.from(context);
		this.dindanUtil = mySetingDindanUtil;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dindanUtil.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return dindanUtil.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHouder houder;
		// Only a fresh row inflates and looks up its views. A recycled row takes them from its
		// tag, and the values set below overwrite the old row's.
		if (convertView == null) {
			houder = new ViewHouder();
			convertView = inflater.inflate(R.layout.activity_myseting_dingdan,
					null);
			houder.fuliimg = (ImageView) convertView.findViewById(R.id.fuliimg);
			houder.fulititle = (TextView) convertView.findViewById(R.id.fuliname);
			houder.fulicontent = (TextView) convertView.findViewById(R.id.fulicontent);
			houder.fuliprice = (TextView) convertView.findViewById(R.id.price);
			houder.fulishuliang = (TextView) convertView.findViewById(R.id.shuliang);
			houder.fulizong = (TextView) convertView.findViewById(R.id.gongji);
			houder.palytime = (TextView) convertView.findViewById(R.id.playtime);
			houder.ardress = (TextView) convertView.findViewById(R.id.ardress);
			houder.phno = (TextView) convertView.findViewById(R.id.phno);
			houder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			houder.txt_shouhuo = (TextView) convertView.findViewById(R.id.txt_shouhuo);
			convertView.setTag(houder);
		} else {
			houder = (ViewHouder) convertView.getTag();
		}
		Gson gson = new Gson();

		try {
			// The goods thumb is parsed in two steps. Its text is wrapped as { 'items': ... } for
			// Gson, then the first item's thumb is wrapped as {'thumb': ...} to reach its first
			// file.
			String urlimg1 = "{ 'items': "
					+ dindanUtil.getItems().get(position).getItems().get(0)
							.getGoods_thumb() + "}";
			ZIBOimgUtil imgUti2 = gson.fromJson(urlimg1, ZIBOimgUtil.class);
			ZIBOimgXU ximgXU2 = gson.fromJson("{'thumb':"
					+ imgUti2.getItems().get(0).getThumb() + "}",
					ZIBOimgXU.class);
			// A file that already contains http: is used as a full URL. Any other file is a path
			// placed after HEADURL.
			if (ximgXU2.getThumb().get(0).getFile().indexOf("http:")!= -1) {
				
				ImgLoader.set_ImgLoader(ximgXU2.getThumb().get(0).getFile(),
						houder.fuliimg);
			}else {
				ImgLoader.set_ImgLoader(UrlUtil.HEADURL+ximgXU2.getThumb().get(0).getFile(),
						houder.fuliimg);
			}
		} catch (Exception e1) {
			// Thumb is not valid JSON: cut the file path out of the raw text
			try {
				String zancun = dindanUtil.getItems().get(position).getItems()
						.get(0).getGoods_thumb();
				// Cuts from /uploads up to the quote before the width key. If either marker is
				// missing, substring throws and the empty catch leaves the image view unchanged.
				String userimg = UrlUtil.HEADURL
						+ zancun.substring(zancun.indexOf("/uploads"),
								zancun.indexOf("\",\"width"));
				ImgLoader.set_ImgLoader(userimg, houder.fuliimg);
			} catch (Exception e) {
			}

		}
		houder.palytime.setText("下单时间："+MyTime.MyTite(dindanUtil.getItems().get(position)
				.getCreate_time()));
		houder.fulititle.setText(dindanUtil.getItems().get(position).getItems()
				.get(0).getGoods_title());
		houder.fulicontent.setText(dindanUtil.getItems().get(position)
				.getItems().get(0).getGoods_sku());
		// The unit price is the line payment divided by the amount, so a payment of 300 for an
		// amount of 3 gives 100.
		houder.fuliprice.setText("球币："
				+ dindanUtil.getItems().get(position).getItems().get(0)
						.getPayment()
				/ dindanUtil.getItems().get(position).getItems().get(0)
						.getAmount());
		houder.fulishuliang.setText("X"
				+ dindanUtil.getItems().get(position).getItems().get(0)
						.getAmount());
		houder.fulizong.setText("共计：" + dindanUtil.getItems().get(position).getPayment());
		houder.ardress.setText(dindanUtil.getItems().get(position).getConsignee_address());
		houder.phno.setText(dindanUtil.getItems().get(position).getConsignee_contact());
		// The status picks the label, its colour and whether the receipt label shows: 0 is closed
		// and 1 is in progress, both without the label. 2, 3 and 4 are paid, accepted and shipped,
		// with the label. Any other value, negatives included, shows as received without the
		// label.
		switch (dindanUtil.getItems().get(position).getStatus()) {
		
		case 0:
			houder.zhuangtai.setText("交易关闭");
			houder.zhuangtai.setBackgroundColor(convertView.getResources().getColor(R.color.red));
			houder.txt_shouhuo.setVisibility(View.GONE);
			break;
		case 1:
			houder.zhuangtai.setText("交易中");
			houder.zhuangtai.setBackgroundColor(convertView.getResources().getColor(R.color.lan));
			houder.txt_shouhuo.setVisibility(View.GONE);
			break;
		case 2:
			houder.zhuangtai.setText("已经支付");
			houder.zhuangtai.setBackgroundColor(convertView.getResources().getColor(R.color.green));
			houder.txt_shouhuo.setVisibility(View.VISIBLE);
			break;
		case 3:
			houder.zhuangtai.setText("订单受理");
			houder.zhuangtai.setBackgroundColor(convertView.getResources().getColor(R.color.green));
			houder.txt_shouhuo.setVisibility(View.VISIBLE);
			break;
		case 4:
			houder.zhuangtai.setText("已经发货");
			houder.zhuangtai.setBackgroundColor(convertView.getResources().getColor(R.color.green));
			houder.txt_shouhuo.setVisibility(View.VISIBLE);
			break;
		
		default:
			houder.zhuangtai.setText("收货成功");
			houder.zhuangtai.setBackgroundColor(convertView.getResources().getColor(R.color.hui));
			houder.txt_shouhuo.setVisibility(View.GONE);
			break;
		}
		// A new listener is set on every bind so that it captures this call's position, and each
		// tap starts its own request thread.
		houder.txt_shouhuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("httpcontent","开始"+dindanUtil.getItems().get(position).getId());
				
				// The order id is appended straight after DindanOK, and the token from
				// MySharedPreference follows as the access-token parameter.
				DingDanOK okurl=new DingDanOK(UrlUtil.DindanOK
						+dindanUtil.getItems().get(position).getId()+"&access-token="+MySharedPreference.GetToken(context));
				okurl.start();
			}
		});
		return convertView;
	}


	class ViewHouder {
		ImageView fuliimg;
		TextView fulititle, fulicontent, fuliprice, fulishuliang, fulizong,
				palytime, ardress, phno,zhuangtai,txt_shouhuo;
	}
	/**
	 * Runs the receipt request off the UI thread, since Android rejects network calls on the main
	 * thread, and reports back only through handler.
	 */
	class DingDanOK extends Thread {
		String dindanurl;


		public DingDanOK(String dindanurl) {
			super();
			this.dindanurl = dindanurl;
		}

		@Override
		public void run() {
			super.run();
			// Stays 0 unless a 200 reply is parsed, so a thrown error, a non-200 reply or an
			// unparsable body all reach the handler as 0 and show the failure toast.
			int status = 0;
			// 1.创建HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// 2.创建HttpPost请求对象

			HttpPost httppost = new HttpPost(dindanurl);

			// 3.添加HttpPost参数
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			
			
			try {
				// The form entity is empty, so the request's data travels only in the URL.
				httppost.setEntity(new UrlEncodedFormEntity(parameters));

				try {
					// 4.执行HttpPost请求
					HttpResponse response = httpclient.execute(httppost);
					// 5.处理HttpRespone
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						// Only the first line of the body is read and parsed.
						String result = bufferedReader.readLine();
						Log.i("httpcontent", result);
						// The broadcast goes out on every 200 reply before the status is parsed,
						// so receivers of "DingDan" are told even when the handler then reports
						// failure.
						Intent intent=new Intent();
						intent.setAction("DingDan");
						intent.putExtra("msg", "1");
						context.sendBroadcast(intent);
						status = new Gson().fromJson(result,
								FuliDindanOverUtil.class).getStatus();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after every attempt, failed ones included, with the status as msg.what.
			handler.sendEmptyMessage(status);
		}

	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that builds the
	 * adapter. handleMessage runs there, which lets the worker thread show toasts through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only status 1 counts as success; 0 from a failed request and any other status show
			// the failure toast.
			if (msg.what == 1) {
				MyToast.show(context, "收货成功！", R.color.white);
			} else {
				Toast.makeText(context, "收货失败", Toast.LENGTH_LONG).show();
			}
		}

	};
}
