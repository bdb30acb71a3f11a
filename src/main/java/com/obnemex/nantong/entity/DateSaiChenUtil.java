/*
 * Holds one page of fixture records with home and away team ids, titles, images, scores and detail
 * text, plus a self link and paging counts, all through getter and setter pairs. It has the same
 * outer shape as CaiQiuUtil but its own nested types, so the two Items, _links and _meta classes
 * cannot stand in for each other. The nested classes are inner and non-static, so creating one
 * directly needs an enclosing DateSaiChenUtil instance.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class DateSaiChenUtil {
	/**
	 * getItems returns this list as stored, with no copy, and it is null until set.
	 */
	private List<Items> items;
	private _links _links;
	private _meta _meta;
	public void setItems(List<Items> items){
		this.items=items;
	}
	public List<DateSaiChenUtil.Items> getItems(){
		return this.items;
	}
	public void set_links(_links _links){
		this._links=_links;
	}
	public DateSaiChenUtil._links get_links(){
		return this._links;
	}
	public void set_meta(_meta _meta){
		this._meta=_meta;
	}
	public DateSaiChenUtil._meta get_meta(){
		return this._meta;
	}
	/**
	 * One record of the page; every field has a getter and setter that store and return the value
	 * with no validation.
	 */
	public class Items
	{
		/**
		 * id is a String here, while CaiQiuUtil.Items holds an int id, so comparing the two needs
		 * a conversion.
		 */
		private String id;
		private int season_id;
		private int home_soccer_id;
		private String home_soccer_title;
		private String home_soccer_thumb;
		private int home_soccer_score;
		private String home_soccer_detail;
		private int away_soccer_id;
		private String away_soccer_title;
		private int away_soccer_score;
		private String away_soccer_thumb;
		private String away_soccer_detail;
		private int match_time;
		/**
		 * match_leg, status and push_match_schedule are plain ints with no range check; any value
		 * set is returned unchanged.
		 */
		private int match_leg;
		private int status;
		private int create_time;
		private int push_match_schedule;
		public int getPush_match_schedule() {
			return push_match_schedule;
		}
		public void setPush_match_schedule(int push_match_schedule) {
			this.push_match_schedule = push_match_schedule;
		}
		public void setId(String id){
			this.id=id;
		}
		public String getId(){
			return this.id;
		}
		public void setSeason_id(int season_id){
			this.season_id=season_id;
		}
		public int getSeason_id(){
			return this.season_id;
		}
		public void setHome_soccer_id(int home_soccer_id){
			this.home_soccer_id=home_soccer_id;
		}
		public int getHome_soccer_id(){
			return this.home_soccer_id;
		}
		public void setHome_soccer_title(String home_soccer_title){
			this.home_soccer_title=home_soccer_title;
		}
		public String getHome_soccer_title(){
			return this.home_soccer_title;
		}
		public void setHome_soccer_thumb(String home_soccer_thumb){
			this.home_soccer_thumb=home_soccer_thumb;
		}
		public String getHome_soccer_thumb(){
			return this.home_soccer_thumb;
		}
		public void setHome_soccer_score(int home_soccer_score){
			this.home_soccer_score=home_soccer_score;
		}
		public int getHome_soccer_score(){
			return this.home_soccer_score;
		}
		public void setHome_soccer_detail(String home_soccer_detail){
			this.home_soccer_detail=home_soccer_detail;
		}
		public String getHome_soccer_detail(){
			return this.home_soccer_detail;
		}
		public void setAway_soccer_id(int away_soccer_id){
			this.away_soccer_id=away_soccer_id;
		}
		public int getAway_soccer_id(){
			return this.away_soccer_id;
		}
		public void setAway_soccer_title(String away_soccer_title){
			this.away_soccer_title=away_soccer_title;
		}
		public String getAway_soccer_title(){
			return this.away_soccer_title;
		}
		public void setAway_soccer_score(int away_soccer_score){
			this.away_soccer_score=away_soccer_score;
		}
		public int getAway_soccer_score(){
			return this.away_soccer_score;
		}
		public void setAway_soccer_thumb(String away_soccer_thumb){
			this.away_soccer_thumb=away_soccer_thumb;
		}
		public String getAway_soccer_thumb(){
			return this.away_soccer_thumb;
		}
		public void setAway_soccer_detail(String away_soccer_detail){
			this.away_soccer_detail=away_soccer_detail;
		}
		public String getAway_soccer_detail(){
			return this.away_soccer_detail;
		}
		public void setMatch_time(int match_time){
			this.match_time=match_time;
		}
		public int getMatch_time(){
			return this.match_time;
		}
		public void setMatch_leg(int match_leg){
			this.match_leg=match_leg;
		}
		public int getMatch_leg(){
			return this.match_leg;
		}
		public void setStatus(int status){
			this.status=status;
		}
		public int getStatus(){
			return this.status;
		}
		public void setCreate_time(int create_time){
			this.create_time=create_time;
		}
		public int getCreate_time(){
			return this.create_time;
		}
	}
	/**
	 * Only wraps a Self holding one href string; both stay null until set.
	 */
	public class _links
	{
		private Self self;
		public void setSelf(Self self){
			this.self=self;
		}
		public _links.Self getSelf(){
			return this.self;
		}
		public class Self
		{
			private String href;
			public void setHref(String href){
				this.href=href;
			}
			public String getHref(){
				return this.href;
			}
		}
	}
	/**
	 * The counts are stored independently, so nothing keeps pageCount, totalCount, perPage and
	 * currentPage consistent; e.g. totalCount 45 with perPage 20 does not set pageCount to 3.
	 */
	public class _meta
	{
		private int pageCount;
		private int totalCount;
		private int currentPage;
		private int perPage;
		public void setTotalCount(int totalCount){
			this.totalCount=totalCount;
		}
		public int getTotalCount(){
			return this.totalCount;
		}
		public void setPageCount(int pageCount){
			this.pageCount=pageCount;
		}
		public int getPageCount(){
			return this.pageCount;
		}
		public void setCurrentPage(int currentPage){
			this.currentPage=currentPage;
		}
		public int getCurrentPage(){
			return this.currentPage;
		}
		/**
		 * Like the other setters here, this accepts any int, including zero or negative values.
		 */
		public void setPerPage(int perPage){
			this.perPage=perPage;
		}
		public int getPerPage(){
			return this.perPage;
		}
	}
}
