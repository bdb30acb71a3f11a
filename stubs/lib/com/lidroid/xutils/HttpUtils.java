// A small stand-in for xUtils' HttpUtils (com.lidroid.xutils), written for this app: multipart POST of files.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

	private final int timeout;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// Each call starts its own new thread and returns nothing, unlike xUtils, which runs
		// requests on its thread pool and returns a cancellable handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				String body = null;
				Exception error = null;
				try {
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					for (Map.Entry<String, File> e : params.getFileParams().entrySet())
						builder.addBinaryBody(e.getKey(), e.getValue());
					HttpEntity entity = builder.build();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					if (in != null) {
						byte[] b = new byte[4096];
						for (int n; (n = in.read(b)) != -1;)
							buf.write(b, 0, n);
						in.close();
					}
					body = buf.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					error = e;
				}
				final boolean ok = error == null && code >= 200 && code < 300;
				// The status code appears only in the message text, unlike xUtils, whose
				// HttpException also keeps it for getExceptionCode.
				final HttpException failure = new HttpException(error != null ? error.toString() : "HTTP " + code);
				if (error != null)
					failure.initCause(error);
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							ResponseInfo<String> info = new ResponseInfo<String>();
							info.result = result;
							callBack.onSuccess(info);
						} else {
							callBack.onFailure(failure, result != null ? result : failure.getMessage());
						}
					}
				});
			}
		}).start();
	}
}
