/*
 * Holds a list of Items, each with a title, a description and a thumb string, read through getters
 * only.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZhanDuiUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String title;
		private String description;
		private String thumb;
		public String getTitle(){
			return this.title;
		}
		public String getDescription(){
			return this.description;
		}
		public String getThumb(){
			return this.thumb;
		}
	}
}
