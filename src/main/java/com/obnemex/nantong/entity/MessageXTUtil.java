/*
 * Getter-only system notice list: a title, an int create_time and a self href under _links and
 * then self. All values are returned as stored, with no conversion of create_time.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class MessageXTUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String title;
		private int create_time;
		private _links _links;
		public String getTitle(){
			return this.title;
		}
		public int getCreate_time(){
			return this.create_time;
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
