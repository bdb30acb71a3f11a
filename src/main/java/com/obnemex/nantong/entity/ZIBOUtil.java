/*
 * Holds a list of Items, each with content, a creation time, the poster's UserInfo (username,
 * nickname, avatar) and a BbsInfo that carries only its own content. Each item therefore has two
 * separate content strings.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZIBOUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String content;
		private int create_time;
		private UserInfo userInfo;
		private BbsInfo bbsInfo;
		public String getContent(){
			return this.content;
		}
		public int getCreate_time(){
			return this.create_time;
		}
		public UserInfo getUserInfo(){
			return this.userInfo;
		}
		public BbsInfo getBbsInfo(){
			return this.bbsInfo;
		}
		public static class UserInfo
		{
			private String username;
			private String nickname;
			private String avatar;
			public String getUsername(){
				return this.username;
			}
			public String getNickname(){
				return this.nickname;
			}
			public String getAvatar(){
				return this.avatar;
			}
		}
		public static class BbsInfo
		{
			private String content;
			public String getContent(){
				return this.content;
			}
		}
	}
}
