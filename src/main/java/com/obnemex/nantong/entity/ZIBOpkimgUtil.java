/*
 * Holds a home and an away Team of the same nested type, each with an int score and a list of
 * Thumb entries that carry a file string.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ZIBOpkimgUtil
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
		private int score;
		private List<Thumb> thumb;
		public int getScore(){
			return this.score;
		}
		public List<Thumb> getThumb(){
			return this.thumb;
		}
		public static class Thumb
		{
			private String file;
			public String getFile(){
				return this.file;
			}
		}
	}
}
