/*
 * A fixed city name array; final stops reassignment, not element changes.
 */
package com.obnemex.nantong.utils;

public class MyStirng {

	public static final String[] city={"安庆市","蚌埠市","亳州市","巢湖市","池州市","滁州市","阜阳市","合肥市","淮北市","淮南市","黄山市","六安市","马鞍山市","","","","","","","","","",""};
	
	public MyStirng() {
		super();
	}
	
}
