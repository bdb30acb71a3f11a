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
			public List<String> getUsername(){
				return this.username;
			}
		}
	}
}
