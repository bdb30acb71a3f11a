/*
 * Static helpers send HTTP requests and return the response body as a string, or null when a
 * request fails. request builds a GET with HttpURLConnection, while the other helpers use a fresh
 * Apache DefaultHttpClient on each call and form-encode name/value pairs as UTF-8. The POST
 * helpers and httpClientGet read the body through froatStream whatever the status code, while
 * doPut goes through sendRequest, which keeps the body only on status 200. No state is shared
 * between calls, and exceptions are printed or logged, never rethrown.
 */
package com.obnemex.httpcont;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnection {
	/**
	 * 功能:用来根据URL地址和参数 得到Json格式的字符串
	 * 参数1：URL地址
	 * 参数2：请求的参数 （注意格式为"par1=a&par2=a"的形式）
	 * **/
	public static String request(String httpUrl, String httpArg) {
		String result = null;
		StringBuffer sbf = new StringBuffer();
		//建立连接
		String httpUrlAll = httpUrl + "?" + httpArg;
		try {
			URL url = new URL(httpUrlAll);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			// 设置连接方式：get
			connection.setRequestMethod("GET");
			// 发送请求
			connection.connect();

			// 获取输入流
			InputStream is = connection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			//字符串拼接
			String strRead = null;
			// Each line gets "\r\n" appended, so the result ends with a trailing CRLF and any
			// original line endings come back as CRLF.
			while (true) {
				strRead = br.readLine();
				if (strRead == null) {
					break;
				}
				sbf.append(strRead);
				sbf.append("\r\n");
			}
			br.close();
			result = sbf.toString();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return result;
	}
	
	public static String httpClientPost(String url){
		HttpPost mPost=new HttpPost(url);
		HttpClient mClient=new DefaultHttpClient();
		// The list stays empty, so this posts an empty form body.
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		
		try {
			HttpEntity entity=new UrlEncodedFormEntity(list,"UTF-8");
			mPost.setEntity(entity);
			HttpResponse mHttpResponse=mClient.execute(mPost);
			HttpEntity mEntity=mHttpResponse.getEntity();
			InputStream mInputStream=mEntity.getContent();
			
			// The status is only logged; the body is returned for error statuses too.
			Log.e("ok", mHttpResponse.getStatusLine().getStatusCode()+"");
			
			return froatStream(mInputStream);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
		return null;
		
	}
	/**
	 * Same flow as httpClientPost, but the caller supplies the form fields.
	 */
	public static String MyhttpClientPost(String url,List<NameValuePair> list){
		HttpPost mPost=new HttpPost(url);
		HttpClient mClient=new DefaultHttpClient();
		try {
			HttpEntity entity=new UrlEncodedFormEntity(list,"UTF-8");
			mPost.setEntity(entity);
			HttpResponse mHttpResponse=mClient.execute(mPost);
			HttpEntity mEntity=mHttpResponse.getEntity();
			InputStream mInputStream=mEntity.getContent();
			
			Log.e("ok", mHttpResponse.getStatusLine().getStatusCode()+"");
			
			return froatStream(mInputStream);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
		return null;
		
	}
	/**
	 * Reads in 1024-byte chunks into a byte buffer and decodes all bytes once at the end, so a
	 * multibyte UTF-8 character split across two reads still decodes correctly; on an IOException
	 * it returns null.
	 */
	public static String froatStream(InputStream mInputStream){
		
		byte [] b=new byte[1024];
		int len=0;
		ByteArrayOutputStream sb=new ByteArrayOutputStream();
		try {
			
			while ((len=mInputStream.read(b))!=-1) {
				
				sb.write(b, 0, len);
			}
			return sb.toString("UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
		
		
	}
	public static String MyhttpPost(String url){
		HttpPost mPost=new HttpPost(url);
		HttpClient mClient=new DefaultHttpClient();
		
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		// Fixed form fields; the caller cannot change them.
		list.add(new BasicNameValuePair("data[mobile]", "13800000000"));
		list.add(new BasicNameValuePair("data[type]", "123456"));
		
		try {
			HttpEntity entity=new UrlEncodedFormEntity(list, "UTF-8");
			mPost.setEntity(entity);
			HttpResponse mResponse=mClient.execute(mPost);
			HttpEntity mEntity=mResponse.getEntity();
			InputStream mInputStream=mEntity.getContent();
			Log.e("ok", mResponse.getStatusLine().getStatusCode()+"");
			
			return froatStream(mInputStream);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
		return null;
		
	}
	
	/**
	 * No status check: an error page body is returned like a normal one.
	 */
	public static String httpClientGet(String url){
		HttpGet hGet=new HttpGet(url);
		HttpClient mClient=new DefaultHttpClient();
		try {
			HttpResponse mHttpResponse=mClient.execute(hGet);
			HttpEntity entity=mHttpResponse.getEntity();
			InputStream mInputStream=entity.getContent();
			return froatStream(mInputStream);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
		return null;
		
	}

	public static String doPut(String url, List<NameValuePair> values) {
		HttpPut request = new HttpPut(url);
		// With null values the PUT goes out with no body; if encoding fails it is still sent, also
		// without a body.
		if (values != null) {
			try {
				request.setEntity(new UrlEncodedFormEntity(values,
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sendRequest(request);
	}

	/**
	 * Returns the body only for status 200, with lines joined without separators; any other status
	 * yields "" and any exception yields null.
	 */
	private static String sendRequest(HttpUriRequest request) {
		HttpClient client = new DefaultHttpClient();
		BufferedReader bufr = null;
		StringBuffer sb = new StringBuffer();
		String line = null;
		String value = null;
		try {

			HttpResponse res = client.execute(request);
			// 判断返回状态是否为200
			if (res.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = res.getEntity();
				InputStreamReader isr = new InputStreamReader(
						entity.getContent(), "UTF-8");
				bufr = new BufferedReader(isr);
				while ((line = bufr.readLine()) != null) {
					sb.append(line);
				}
				isr.close();
			}

		} catch (Exception e) {
			Log.i("code", e
					+ "HTTP服务存在异常，请检查http地址是否能访问！！");
			return null;
		} finally {
			// Runs on every path, so the client cannot be reused afterwards, which is why each
			// call creates its own.
			client.getConnectionManager().shutdown();
		}

		value = sb.toString();
		return value;

	}
}
