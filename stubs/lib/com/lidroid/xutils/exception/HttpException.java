// A small stand-in for xUtils' HttpException (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
