// A small stand-in for xUtils' ResponseInfo (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;
}
