// A small stand-in for xUtils' HttpRequest (com.lidroid.xutils), written for this app: only the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
