/*
 * Getter-only holder of one message string, null when unset.
 */
package com.obnemex.nantong.entity;

public class MessageGengXinUtil
{
	private String message;
	public String getMessage(){
		return this.message;
	}
}
