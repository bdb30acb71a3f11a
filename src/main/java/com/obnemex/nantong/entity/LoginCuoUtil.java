/*
 * Getter-only login error holder, where mylogin.message.username is a list of message strings.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class LoginCuoUtil
{
	private Mylogin mylogin;
	public Mylogin getMylogin(){
		return this.mylogin;
	}
	public static class Mylogin
	{
		private Message message;
		public Message getMessage(){
			return this.message;
		}
		public static class Message
		{
			private List<String> username;
			// 服务器按字段给出错误列表，显示第一条
			public String getUsername(){
				// Throws NullPointerException when the list was never filled and
				// IndexOutOfBoundsException when it is empty.
				return this.username.get(0);
			}
		}
	}
}
