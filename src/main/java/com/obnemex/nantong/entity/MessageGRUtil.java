/*
 * Getter-only comment notices. Each item has an int create_time and a commentInfo holding the
 * content, and that content is reached only through commentInfo, which is null if absent.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MessageGRUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private int create_time;
		private CommentInfo commentInfo;
		public int getCreate_time(){
			return this.create_time;
		}
		public CommentInfo getCommentInfo(){
			return this.commentInfo;
		}
		public static class CommentInfo
		{
			private String content;
			public String getContent(){
				return this.content;
			}
		}
	}
}
