/*
 * Getter-only tree of guess entries. Each item has an id, a title, a list of guess options with a
 * title and double odds, and match info naming the home and away sides with their thumb strings.
 * Getters return the stored lists themselves, so a change a caller makes to one is seen by every
 * other reader. Nothing here sets a field, so unfilled lists are null.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class CaiqiuXiaZuUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private String id;
		private String title;
		private List<GuessItem> guessItem;
		private MatchInfo matchInfo;
		public String getId(){
			return this.id;
		}
		public String getTitle(){
			return this.title;
		}
		public List<GuessItem> getGuessItem(){
			return this.guessItem;
		}
		public MatchInfo getMatchInfo(){
			return this.matchInfo;
		}
		public static class GuessItem
		{
			private String id;
			private String title;
			private double odds;
			public String getId(){
				return this.id;
			}
			public String getTitle(){
				return this.title;
			}
			public double getOdds(){
				return this.odds;
			}
		}
		public static class MatchInfo
		{
			private String match_category;
			private String home_soccer_title;
			private String home_soccer_thumb;
			private String away_soccer_title;
			private String away_soccer_thumb;
			/**
			 * No conversion is done here; callers get the raw int.
			 */
			private int create_time;
			public String getMatch_category(){
				return this.match_category;
			}
			public String getHome_soccer_title(){
				return this.home_soccer_title;
			}
			public String getHome_soccer_thumb(){
				return this.home_soccer_thumb;
			}
			public String getAway_soccer_title(){
				return this.away_soccer_title;
			}
			public String getAway_soccer_thumb(){
				return this.away_soccer_thumb;
			}
			public int getCreate_time(){
				return this.create_time;
			}
		}
	}
}
