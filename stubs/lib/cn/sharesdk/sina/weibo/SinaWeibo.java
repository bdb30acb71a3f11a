// A small stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk), written for this app: only its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
