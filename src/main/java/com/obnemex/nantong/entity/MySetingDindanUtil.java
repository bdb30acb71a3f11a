/*
 * Holds a list of Items. Each one has an id, status, payment, creation time, consignee address and
 * contact, plus its own list of OrderItem rows giving a goods title, SKU, thumb, payment and
 * amount. There are only getters, so every field stays null or 0 unless set reflectively, as Gson
 * does from JSON keys that match the field names.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MySetingDindanUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private int status;
		private int payment;
		private int create_time;
		private String consignee_address;
		private String consignee_contact;
		/**
		 * This list and the outer getItems list are different: this one holds the OrderItem rows
		 * inside a single Items.
		 */
		private List<OrderItem> items;
		public String getId(){
			return this.id;
		}
		public int getStatus(){
			return this.status;
		}
		public int getPayment(){
			return this.payment;
		}
		public int getCreate_time(){
			return this.create_time;
		}
		public String getConsignee_address(){
			return this.consignee_address;
		}
		public String getConsignee_contact(){
			return this.consignee_contact;
		}
		public List<OrderItem> getItems(){
			return this.items;
		}
		public static class OrderItem
		{
			private String goods_title;
			private String goods_sku;
			private String goods_thumb;
			private int payment;
			private int amount;
			public String getGoods_title(){
				return this.goods_title;
			}
			public String getGoods_sku(){
				return this.goods_sku;
			}
			public String getGoods_thumb(){
				return this.goods_thumb;
			}
			public int getPayment(){
				return this.payment;
			}
			public int getAmount(){
				return this.amount;
			}
		}
	}
}
