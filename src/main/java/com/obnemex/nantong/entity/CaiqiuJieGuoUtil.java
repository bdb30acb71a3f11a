/*
 * Getter-only holder of a name, an int status and a message whose end_time stays a string. Nothing
 * here sets a field, so unfilled ones read null or 0.
 */
package com.obnemex.nantong.entity;

public class CaiqiuJieGuoUtil
{
	private String name;
	private Message message;
	private int status;
	public String getName(){
		return this.name;
	}
	public Message getMessage(){
		return this.message;
	}
	public int getStatus(){
		return this.status;
	}
	public static class Message
	{
		private String end_time;
		public String getEnd_time(){
			return this.end_time;
		}
	}
}
