/*
 * Getter-only table rows. Each item carries counts of matches, wins, draws, losses, goals for and
 * goals against, an int score, and the side's title and thumb. No field is derived here: score is
 * read as given, not computed from the win, draw and loss counts, so the two can disagree.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class DataJiFenUtil
{
	private List<Items> items;
	public List<Items> getItems(){
		return this.items;
	}
	public static class Items
	{
		private int count;
		private int count_win;
		private int count_draw;
		private int count_lost;
		private int count_goal;
		private int count_goal_lose;
		private int score;
		private SoccerInfo soccerInfo;
		public int getCount(){
			return this.count;
		}
		public int getCount_win(){
			return this.count_win;
		}
		public int getCount_draw(){
			return this.count_draw;
		}
		public int getCount_lost(){
			return this.count_lost;
		}
		public int getCount_goal(){
			return this.count_goal;
		}
		public int getCount_goal_lose(){
			return this.count_goal_lose;
		}
		public int getScore(){
			return this.score;
		}
		public SoccerInfo getSoccerInfo(){
			return this.soccerInfo;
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
