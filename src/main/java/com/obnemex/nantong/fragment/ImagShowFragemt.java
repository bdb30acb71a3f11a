/*
 * Shows one image in a DragImageView, loaded from the address kept in the arguments under imgurl.
 * Once loading starts, a countdown checks the view every 100 ms. While getDrawable().toString()
 * throws, the first failure shows a progress dialog. As soon as that call succeeds, the dialog is
 * dismissed and the timer is cancelled.
 */
package com.obnemex.nantong.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnemex.nantong.R;
import com.obnemex.nantong.custom.CustomProgressDialog;
import com.obnemex.nantong.custom.DragImageView;
import com.press.imagutil.ImgLoader;
import com.shxswl.yuleyuan.imageloader.ImageLoader;

public class ImagShowFragemt extends Fragment {

	DragImageView img;
	String imgur;

	private ImageLoader imageLoader;

	View v;

	/**
	 * Keeps the progress dialog to a single instance, even though every tick before the image
	 * arrives throws again.
	 */
	Boolean dialogNotShown = true;
	CustomProgressDialog dialog;

	/** For the system to re-create the fragment; the image URL comes from the arguments. */
	public ImagShowFragemt() {
	}

	public ImagShowFragemt(String imgurl) {
		super();
		Bundle args = new Bundle();
		args.putString("imgurl", imgurl);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.img, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		v = getView();
		ViewInte();
	}

	public void ViewInte() {
		img = (DragImageView) v.findViewById(R.id.myimg);
		try {
			Log.i("imgviewmy", "??1" + img.getDrawable());
		} catch (Exception e) {
		}

		imgur = getArguments().getString("imgurl");
		// Loading starts before the timer does, so the first ticks may still find no drawable.
		ImgLoader.set_ImgLoader(imgur, img);

		startCountDownTime(50000);// 设定总时间并启动倒计时
	}

	private CountDownTimer timer;

	private void startCountDownTime(long time) {
		// For the 50000 passed in, the countdown lasts 10 × 50000 = 500000 ms, about 500 s, with a
		// check every 100 ms.
		timer = new CountDownTimer(10 * time, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				Log.i("imgviewmy", "+++" + img.getDrawable());

				// Show a loading dialog until the image has a drawable, then dismiss it
				try {
					if (!img.getDrawable().toString().equals(null)) {
						Log.i("imgviewmy", "执行了");
						dialog.dismiss();
						timer.cancel();
						// Cancelling stops further ticks. The direct call to onFinish only writes
						// the log line, because the timer never reaches its own end.
						timer.onFinish();
					}
				} catch (Exception e) {
					if (dialogNotShown) {// 防止出错多次显示
						dialog = new CustomProgressDialog(getActivity(),
								"正在加载中..", R.anim.frame);
						dialog.show();
						dialogNotShown = false;
					}
				}

			}

			@Override
			public void onFinish() {
				Log.d("info", "onFinish -- 倒计时结束");
			}
		};
		timer.start();
	}

}
