/*
 * Holds a list of Items, each a content string with a UserInfo giving a nickname and a name.
 * Unlike PinLunitemokUtil's UserInfo, this one has a name but no username or avatar.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class PinlunitemokUtiltxt
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String content;
		private UserInfo userInfo;
		public String getContent(){
			return this.content;
		}
		public UserInfo getUserInfo(){
			return this.userInfo;
		}
		public static class UserInfo
		{
			private String nickname;
			private String name;
			public String getNickname(){
				return this.nickname;
			}
			public String getName(){
				return this.name;
			}
		}
	}
}
