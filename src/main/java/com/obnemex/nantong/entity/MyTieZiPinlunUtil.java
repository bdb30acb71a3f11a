/*
 * Holds a list of Items, each a piece of content with a creation time and the BbsInfo it belongs
 * to. BbsInfo has its own id, title, content, time and a UserInfo that holds only an avatar. There
 * are no setters, so fields are filled reflectively, for example by Gson, or keep null and 0.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MyTieZiPinlunUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String content;
		private int create_time;
		private BbsInfo bbsInfo;
		public String getContent(){
			return this.content;
		}
		public int getCreate_time(){
			return this.create_time;
		}
		public BbsInfo getBbsInfo(){
			return this.bbsInfo;
		}
		public static class BbsInfo
		{
			private String id;
			private String title;
			private String content;
			private int create_time;
			private UserInfo userInfo;
			public String getId(){
				return this.id;
			}
			public String getTitle(){
				return this.title;
			}
			public String getContent(){
				return this.content;
			}
			public int getCreate_time(){
				return this.create_time;
			}
			public UserInfo getUserInfo(){
				return this.userInfo;
			}
			public static class UserInfo
			{
				private String avatar;
				public String getAvatar(){
					return this.avatar;
				}
			}
		}
	}
}
