/*
 * Getter-only list of items that each carry just a file string.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class HuanYinUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String file;
		public String getFile(){
			return this.file;
		}
	}
}
