// A small stand-in for ShareSDK's QQ platform (cn.sharesdk), written for this app: only its name.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
