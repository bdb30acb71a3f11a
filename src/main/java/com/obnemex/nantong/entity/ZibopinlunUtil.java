/*
 * Holds a list of Items, each with content, an int creation time and an atlas string, read through
 * getters only.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZibopinlunUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String content;
		private int create_time;
		private String atlas;
		public String getContent(){
			return this.content;
		}
		public int getCreate_time(){
			return this.create_time;
		}
		public String getAtlas(){
			return this.atlas;
		}
	}
}
