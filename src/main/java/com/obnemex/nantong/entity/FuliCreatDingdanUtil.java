/*
 * Getter-only reply holder: an int status, and a message whose id is a string; getMessage is null
 * if the message is absent.
 */
package com.obnemex.nantong.entity;

public class FuliCreatDingdanUtil
{
	private int status;
	private Message message;
	public int getStatus(){
		return this.status;
	}
	public Message getMessage(){
		return this.message;
	}
	public static class Message
	{
		private String id;
		public String getId(){
			return this.id;
		}
	}
}
