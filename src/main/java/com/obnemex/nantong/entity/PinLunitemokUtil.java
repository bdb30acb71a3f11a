/*
 * Holds a list of Items, each with its own id, the bbs_id and user_id it refers to, content,
 * atlas, creation time, a UserInfo and a list of Replies. There are only getters, so fields hold
 * what reflective binding such as Gson put there, or else null and 0.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class PinLunitemokUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private String bbs_id;
		private String user_id;
		private String content;
		private String atlas;
		private int create_time;
		private UserInfo userInfo;
		private List<Replies> replies;
		public String getId(){
			return this.id;
		}
		public String getBbs_id(){
			return this.bbs_id;
		}
		public String getUser_id(){
			return this.user_id;
		}
		public String getContent(){
			return this.content;
		}
		public String getAtlas(){
			return this.atlas;
		}
		public int getCreate_time(){
			return this.create_time;
		}
		public UserInfo getUserInfo(){
			return this.userInfo;
		}
		public List<Replies> getReplies(){
			return this.replies;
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
		public static class Replies
		{
			private String content;
			private UserInfo userInfo;
			public String getContent(){
				return this.content;
			}
			public UserInfo getUserInfo(){
				return this.userInfo;
			}
			/**
			 * Replies.UserInfo is a separate class from Items.UserInfo and has only a nickname, so
			 * a reply's username or avatar can't be read through it.
			 */
			public static class UserInfo
			{
				private String nickname;
				public String getNickname(){
					return this.nickname;
				}
			}
		}
	}
}
