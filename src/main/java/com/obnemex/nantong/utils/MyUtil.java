/*
 * Integer codes passed as Message.what; MyThread's handler switches on them.
 */
package com.obnemex.nantong.utils;

public class MyUtil {
	public static final int LOGIN=1000;
	public static final int REGISTER=1001;
	public static final int HOT=1002;
	public static final int DATAJIFEN=1010;
}
