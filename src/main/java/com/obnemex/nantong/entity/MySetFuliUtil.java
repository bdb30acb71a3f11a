/*
 * Getter-only goods list with variants. Each item has an id, a title, a thumb, a list of standards
 * titles and a list of skus. Each sku has its own id, an int price and an int inventory, plus a
 * sku object giving size and coler strings. Price and stock belong to each sku, not to the item,
 * so a caller picks a sku before showing them.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MySetFuliUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private String title;
		private String thumb;
		private List<Standards> standards;
		private List<Skus> skus;
		public String getId(){
			return this.id;
		}
		public String getTitle(){
			return this.title;
		}
		public String getThumb(){
			return this.thumb;
		}
		public List<Standards> getStandards(){
			return this.standards;
		}
		public List<Skus> getSkus(){
			return this.skus;
		}
		public static class Standards
		{
			private String title;
			public String getTitle(){
				return this.title;
			}
		}
		public static class Skus
		{
			private String id;
			private int price;
			private int inventory;
			private Sku sku;
			public String getId(){
				return this.id;
			}
			public int getPrice(){
				return this.price;
			}
			public int getInventory(){
				return this.inventory;
			}
			public Sku getSku(){
				return this.sku;
			}
			public static class Sku
			{
				private String size;
				private String coler;
				public String getSize(){
					return this.size;
				}
				public String getColer(){
					return this.coler;
				}
			}
		}
	}
}
