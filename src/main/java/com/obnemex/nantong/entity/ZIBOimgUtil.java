/*
 * Holds a list of Items whose only field is a thumb string.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZIBOimgUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String thumb;
		public String getThumb(){
			return this.thumb;
		}
	}
}
