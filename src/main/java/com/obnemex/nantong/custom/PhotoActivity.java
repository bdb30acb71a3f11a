package com.obnemex.nantong.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obnemex.nantong.MyHeadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture and returns its local file path, copied into the cache directory,
 * in the extras "img" and "imgurl": result code 100 for MyHeadActivity (avatar), 1 for the post
 * and comment screens.
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				Intent result = new Intent();
				result.putExtra("img", file.getAbsolutePath());
				result.putExtra("imgurl", file.getAbsolutePath());
				boolean head = getCallingActivity() != null
						&& MyHeadActivity.class.getName().equals(getCallingActivity().getClassName());
				setResult(head ? 100 : 1, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
