/*
 * Shows a swipeable gallery of images, one fragment per image, and saves the image on screen to
 * the device's DCIM/Camera folder on request. The launching intent picks the source: code 7 passes
 * a plain array of paths, and any other code passes JSON that Gson parses into an atlas of entries
 * with file, title and description. Either way the resolved URLs end up in urlimg, which the
 * download button indexes by the pager's current item. A download runs on an addTu worker thread
 * that fetches, decodes and writes the bitmap, then posts a message to handler on the main thread
 * to report success.
 */
package com.obnemex.nantong;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.adapter.MyViewpagerAdapter;
import com.obnemex.nantong.custom.CustomProgressDialog;
import com.obnemex.nantong.entity.ImgUtil;
import com.obnemex.nantong.fragment.ImagShowFragemt;
import com.obnemex.nantong.utils.NotWork;
import com.obnemex.nantong.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImgShowActivity extends FragmentActivity {
	ViewPager pager;
	List<Fragment> list;
	List<Fragment> listfragment;
	private TextView txt_ye, txt_mytitle,txt_cont,txt_title;
	private ImgUtil util;
	CustomProgressDialog dialog;
	Button btn;
	/**
	 * Absolute image URLs in page order; the download button and the pager share this index, so it
	 * needs one entry per page.
	 */
	String[] urlimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgshow);
		ViewInte();
	}

	public void ViewInte() {
		btn = (Button) findViewById(R.id.btn_xiazai);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the URL of the page on screen, which relies on urlimg having been filled
				// in ViewInte before any click.
				Log.i("hhimg", urlimg[pager.getCurrentItem()]);
				// A download only starts when NotWork reports a network; otherwise a long toast
				// asks the user to connect.
				if(NotWork.isNetworkAvailable(ImgShowActivity.this)){
					new addTu(urlimg[pager.getCurrentItem()]).start();
				}else{
					Toast.makeText(ImgShowActivity.this, "请连接网络！", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setOffscreenPageLimit(1);
		list = new ArrayList<Fragment>();
		txt_ye = (TextView) findViewById(R.id.imgtextshow);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_mytitle = (TextView) findViewById(R.id.txt_mytitle);
		txt_cont = (TextView) findViewById(R.id.txt_cont);
		Intent intent = getIntent();
		// Code 7 carries a ready array of image paths and hides all text views; every other code
		// carries atlas JSON and shows titles and captions.
		if(intent.getIntExtra("code", -1)==7){
			urlimg = intent.getStringArrayExtra("imgurl");
			for (int i = 0; i < urlimg.length; i++) {
				String jiekou;
				// Paths without "http:" count as relative and get UrlUtil.HEADURL in front, so
				// "/a.jpg" becomes HEADURL + "/a.jpg".
				if (urlimg[i].indexOf("http:") == -1) {
					jiekou = UrlUtil.HEADURL + urlimg[i];
				}else {
					jiekou = urlimg[i];
				}
				list.add(new ImagShowFragemt(jiekou));
			}
			MyViewpagerAdapter adapter = new MyViewpagerAdapter(
					getSupportFragmentManager(), list);
			pager.setAdapter(adapter);
			txt_mytitle.setVisibility(View.GONE);
			txt_cont.setVisibility(View.GONE);
			txt_title.setVisibility(View.GONE);
		}else{
			if (intent.getStringExtra("title").equals(null)) {
				txt_title.setVisibility(View.GONE);
			} else {
				txt_title.setText(intent.getStringExtra("title"));
			}
			Gson gson = new Gson();
			util = gson.fromJson(intent.getStringExtra("imgurl"), ImgUtil.class);
			// Sized to the atlas so that index i here matches fragment i and pager page i.
			urlimg = new String[util.getAtlas().size()];
			for (int i = 0; i < util.getAtlas().size(); i++) {
				String jiekou;
				if (util.getAtlas().get(i).getFile().indexOf("http:") == -1) {
					jiekou = UrlUtil.HEADURL+ util.getAtlas().get(i).getFile();
				} else {
					jiekou = util.getAtlas().get(i).getFile();
				}
				urlimg[i]=jiekou;
				list.add(new ImagShowFragemt(jiekou));
			}
			// Title and caption start from entry 0 and are hidden when empty; the page listener
			// updates them after each swipe.
			if(util.getAtlas().get(0).getTitle().equals("")){
				txt_mytitle.setVisibility(View.GONE);
			}else {
				txt_mytitle.setText(util.getAtlas().get(0).getTitle());
			}
			if (util.getAtlas().get(0).getDescription().equals("")) {
				txt_cont.setVisibility(View.GONE);
			}else {
				txt_cont.setText(util.getAtlas().get(0).getDescription());
			}
		}
		// The addition runs left to right before the string join, so with shuz = 2 and five pages
		// the counter reads "3/5".
		txt_ye.setText(1 + intent.getIntExtra("shuz", 0) + "" + "/"
				+ list.size());
		MyViewpagerAdapter adapter = new MyViewpagerAdapter(
				getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		// 显示当前的页面
		pager.setCurrentItem(intent.getIntExtra("shuz", 0));

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				txt_ye.setText(1 + arg0 + "" + "/" + list.size());
				// In the code 7 path util is never assigned, so these lookups throw and the catch
				// leaves only the page counter updated.
				try {
					if(util.getAtlas().get(arg0).getTitle().equals(null)){
						txt_mytitle.setVisibility(View.GONE);
					}else {
						txt_mytitle.setText(util.getAtlas().get(arg0).getTitle());
					}
					if (util.getAtlas().get(arg0).getDescription().equals(null)) {
						txt_mytitle.setVisibility(View.GONE);
					}else {
						txt_cont.setText(util.getAtlas().get(arg0).getDescription());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
	//将图片转化为bitmap格式
		public static Bitmap downloadBitmap(String url) {
			// Blocks until the request finishes, so it has to run off the main thread. It returns
			// null when the status is not 200 or the request throws, and the decoded bitmap
			// otherwise.
			Bitmap bitmap = null;
			HttpGet get = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse resp = client.execute(get);
				if (resp.getStatusLine().getStatusCode() == 200) {
					InputStream in = resp.getEntity().getContent();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
			Log.e("nnnnnnn", "服务器下载到图片");
				}
				// 关闭请求
				client.getConnectionManager().shutdown();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		//用来保存下载的图片的
		private boolean saveBmpToSd(Bitmap bm) {
			// A failed download arrives here as null, so the worker reports failure without
			// touching storage.
			if (bm == null) {
				Log.w("tag", " trying to savenull bitmap");
				return false;
			}
			Date date=new Date();
			Long time=date.getTime();
			// Names the file after the current time in milliseconds, giving img<millis>.jpg.
			String filename="img"+time+".jpg";
			String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
			// 判断文件夹是否存在
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(dir + "/" + filename);

			try {
				file.createNewFile();
				OutputStream outStream = new FileOutputStream(file);
				// Writes at JPEG quality 100; true is returned only after the stream flushes and
				// closes without an IOException.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
				outStream.close();
				return true;
			} catch (FileNotFoundException e) {
				Log.w("tag", "FileNotFoundException");
			} catch (IOException e) {
				Log.w("tag", "IOException");
			}

			return false;
		}

		public class addTu extends Thread {

			String myImgUrl;

			addTu(String url) {
				myImgUrl = url;
			}

			@Override
			public void run() {
				super.run();
				Message message = new Message();
				message.what = 1;
				// what is always 1, and obj is set to "1" only when the save succeeded, so a
				// failed download posts a message with null obj.
				if (saveBmpToSd(downloadBitmap(myImgUrl))) {
					message.obj = "1";
				}
				handler.sendMessage(message);
			}
		}

		/**
		 * Built during construction on the main thread, so messages from addTu are handled there
		 * and may show toasts; only a successful save gives the user feedback.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					if (msg.obj != null && msg.obj.toString().equals("1")) {
						Toast.makeText(ImgShowActivity.this, "下载成功！", Toast.LENGTH_LONG).show();
					}
				}

			};
		};
}
