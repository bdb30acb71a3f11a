/*
 * Holds a list of Items, each with an id, an atlas and a content string, read through getters
 * only.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZhiBoUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private String atlas;
		private String content;
		public String getId(){
			return this.id;
		}
		public String getAtlas(){
			return this.atlas;
		}
		public String getContent(){
			return this.content;
		}
	}
}
