// A small stand-in for ShareSDK's WeChat platform (cn.sharesdk), written for this app: only its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
