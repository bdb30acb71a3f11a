/*
 * Getter-only list of offered goods: id, title, int price, int sales count, a thumb string, and a
 * self href reached through _links and then self. Each level of that chain may be null, so
 * get_links().getSelf().getHref() depends on all three being present.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class FuLiUtil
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
		private int sales;
		private String thumb;
		private _links _links;
		public String getId(){
			return this.id;
		}
		public String getTitle(){
			return this.title;
		}
		public int getPrice(){
			return this.price;
		}
		public int getSales(){
			return this.sales;
		}
		public String getThumb(){
			return this.thumb;
		}
		public _links get_links(){
			return this._links;
		}
		public static class _links
		{
			private Self self;
			public Self getSelf(){
				return this.self;
			}
			public static class Self
			{
				private String href;
				public String getHref(){
					return this.href;
				}
			}
		}
	}
}
