/*
 * Holds a single message string, which is null unless set reflectively.
 */
package com.obnemex.nantong.entity;

public class ShangchuanImgUtil
{
	private String message;
	public String getMessage(){
		return this.message;
	}
}
