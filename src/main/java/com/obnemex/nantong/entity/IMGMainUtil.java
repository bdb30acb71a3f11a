/*
 * Getter-only gallery list: a title, a thumb and an atlas per item, all plain strings. atlas is
 * not parsed any further here.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class IMGMainUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String title;
		private String thumb;
		private String atlas;
		public String getTitle(){
			return this.title;
		}
		public String getThumb(){
			return this.thumb;
		}
		public String getAtlas(){
			return this.atlas;
		}
	}
}
