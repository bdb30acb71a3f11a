/*
 * Getter-only banner list. Each item is only a thumb string and a self href reached through _links
 * and then self, and either nested object may be null.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class HotTitleUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String thumb;
		private _links _links;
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
