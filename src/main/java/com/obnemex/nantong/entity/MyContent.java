/*
 * Getter-only user profile: username, nickname and avatar; gender and level as ints; age and job
 * as strings; and the province, city and county names. Score and sign are nested objects, so the
 * point total and today's sign flag are reached through getScore().getScore() and
 * getSign().getToday_is_sign(), and each chain throws if its object is missing.
 */
package com.obnemex.nantong.entity;

public class MyContent
{
	private String username;
	private String nickname;
	private String avatar;
	private int gender;
	private int level;
	private String age;
	private String job;
	private String province;
	private String city;
	private String county;
	private Score score;
	private Sign sign;
	public String getUsername(){
		return this.username;
	}
	public String getNickname(){
		return this.nickname;
	}
	public String getAvatar(){
		return this.avatar;
	}
	public int getGender(){
		return this.gender;
	}
	public int getLevel(){
		return this.level;
	}
	public String getAge(){
		return this.age;
	}
	public String getJob(){
		return this.job;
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
	public Score getScore(){
		return this.score;
	}
	public Sign getSign(){
		return this.sign;
	}
	public static class Score
	{
		private int score;
		public int getScore(){
			return this.score;
		}
	}
	public static class Sign
	{
		private int today_is_sign;
		public int getToday_is_sign(){
			return this.today_is_sign;
		}
	}
}
