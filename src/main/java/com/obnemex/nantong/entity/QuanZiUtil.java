/*
 * Holds a list of Items with an id, title, content, atlas, creation time, push flag, comment
 * count, ding count, is_ding flag and the poster's UserInfo; indexOf finds an item by its id. ding
 * and is_ding are the only fields with setters, so a caller can change them in place on an item it
 * has found.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class QuanZiUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	// 帖子在列表中的位置，列表里没有时为 -1
	public int indexOf(String id){
		// A linear scan that returns the first match, so with ids a, b, a, indexOf("a") gives 0.
		// items must be non-null, and each id up to the match must be non-null; a null argument
		// matches nothing and gives -1.
		for(int i=0;i<items.size();i++){
			if(items.get(i).getId().equals(id)) return i;
		}
		return -1;
	}
	public static class Items
	{
		private String id;
		private String title;
		private String content;
		private String atlas;
		private int create_time;
		private int is_push;
		private String commentCount;
		private int ding;
		private int is_ding;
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
		public String getAtlas(){
			return this.atlas;
		}
		public int getCreate_time(){
			return this.create_time;
		}
		public int getIs_push(){
			return this.is_push;
		}
		public String getCommentCount(){
			return this.commentCount;
		}
		public int getDing(){
			return this.ding;
		}
		public void setDing(int ding){
			this.ding=ding;
		}
		public int getIs_ding(){
			return this.is_ding;
		}
		public void setIs_ding(int is_ding){
			this.is_ding=is_ding;
		}
		public UserInfo getUserInfo(){
			return this.userInfo;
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
	}
}
