/*
 * Holds one Bisai object with a home and an away Team, each of which holds only a title string.
 */
package com.obnemex.nantong.entity;

public class ZhiBoNameUtil
{
	private Bisai bisai;
	public Bisai getBisai(){
		return this.bisai;
	}
	public static class Bisai
	{
		private Team home;
		private Team away;
		public Team getHome(){
			return this.home;
		}
		public Team getAway(){
			return this.away;
		}
		public static class Team
		{
			private String title;
			public String getTitle(){
				return this.title;
			}
		}
	}
}
