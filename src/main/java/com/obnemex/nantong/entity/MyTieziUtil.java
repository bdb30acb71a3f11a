/*
 * Holds a list of Items with an id, title, content, creation time, a ding count and a comment
 * count, read through getters only.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MyTieziUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private String title;
		private String content;
		private int create_time;
		private int ding;
		/**
		 * commentCount is a String while ding is an int, so a caller that compares or adds the two
		 * must convert one of them.
		 */
		private String commentCount;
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
		public int getDing(){
			return this.ding;
		}
		public String getCommentCount(){
			return this.commentCount;
		}
	}
}
