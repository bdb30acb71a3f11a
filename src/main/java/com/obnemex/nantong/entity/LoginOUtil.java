/*
 * Getter-only login reply: an int status plus a message with username, nickname, mobile, avatar,
 * an int level and access_token. Nothing is checked here, so a missing message makes every
 * getMessage() chain throw NullPointerException.
 */
package com.obnemex.nantong.entity;

public class LoginOUtil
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
		private String username;
		private String nickname;
		private String mobile;
		private String avatar;
		private int level;
		private String access_token;
		public String getUsername(){
			return this.username;
		}
		public String getNickname(){
			return this.nickname;
		}
		public String getMobile(){
			return this.mobile;
		}
		public String getAvatar(){
			return this.avatar;
		}
		public int getLevel(){
			return this.level;
		}
		public String getAccess_token(){
			return this.access_token;
		}
	}
}
