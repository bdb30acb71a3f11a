/*
 * Getter-only list of goods: id, title, thumb, and price and inventory as ints. getItems returns
 * the stored list itself, null if it was never filled.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class FuliNOUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private String title;
		private int price;
		private int inventory;
		private String thumb;
		public String getId(){
			return this.id;
		}
		public String getTitle(){
			return this.title;
		}
		public int getPrice(){
			return this.price;
		}
		public int getInventory(){
			return this.inventory;
		}
		public String getThumb(){
			return this.thumb;
		}
	}
}
