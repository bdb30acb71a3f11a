// A small stand-in for xUtils' HttpException (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status code, or 0 when no response came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
