/*
 * Getter-only list of saved addresses: name, mobile, province, city, county and street address as
 * strings, with is_default as an int flag. The flag stays an int, so callers compare it to a
 * number rather than read a boolean.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class FuliAdressUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String name;
		private String mobile;
		private String province;
		private String city;
		private String county;
		private String address;
		private int is_default;
		public String getName(){
			return this.name;
		}
		public String getMobile(){
			return this.mobile;
		}
		public String getProvince(){
			return this.province;
		}
		public String getCity(){
			return this.city;
		}
		public String getCounty(){
			return this.county;
		}
		public String getAddress(){
			return this.address;
		}
		public int getIs_default(){
			return this.is_default;
		}
	}
}
