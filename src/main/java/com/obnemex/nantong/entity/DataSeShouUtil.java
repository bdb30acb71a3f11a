/*
 * Getter-only ranking rows. Each item pairs a goal count with a member's name and the side's title
 * and thumb. Nested objects are null when absent, so getMemberInfo().getName() on such an item
 * throws NullPointerException.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class DataSeShouUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private int count_goal;
		private MemberInfo memberInfo;
		private SoccerInfo soccerInfo;
		public int getCount_goal(){
			return this.count_goal;
		}
		public MemberInfo getMemberInfo(){
			return this.memberInfo;
		}
		public SoccerInfo getSoccerInfo(){
			return this.soccerInfo;
		}
		public static class MemberInfo
		{
			private String name;
			public String getName(){
				return this.name;
			}
		}
		public static class SoccerInfo
		{
			private String title;
			private String thumb;
			public String getTitle(){
				return this.title;
			}
			public String getThumb(){
				return this.thumb;
			}
		}
	}
}
