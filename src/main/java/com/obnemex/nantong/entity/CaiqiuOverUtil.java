/*
 * Getter-only holder of a name and a message carrying guess_item_id as a string. Unset fields read
 * null.
 */
package com.obnemex.nantong.entity;

public class CaiqiuOverUtil
{
	private String name;
	private Message message;
	public String getName(){
		return this.name;
	}
	public Message getMessage(){
		return this.message;
	}
	public static class Message
	{
		private String guess_item_id;
		public String getGuess_item_id(){
			return this.guess_item_id;
		}
	}
}
