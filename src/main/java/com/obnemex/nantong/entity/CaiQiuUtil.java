/*
 * Holds one page of records with home and away team fields, plus a self link and paging counts,
 * each reached through plain getter and setter pairs. Items, _links and _meta are inner,
 * non-static classes, so code that builds them directly needs an enclosing CaiQiuUtil instance, as
 * in outer.new Items().
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class CaiQiuUtil
{
	/**
	 * getItems returns this list itself, not a copy, so changes made through it show here; it is
	 * null until set.
	 */
	private List<Items> items;
	/**
	 * Field and type share the name _links; in this declaration the first is read as the type and
	 * the second as the field.
	 */
	private _links _links;
	private _meta _meta;
	public void setItems(List<Items> items){
		this.items=items;
	}
	public List<CaiQiuUtil.Items> getItems(){
		return this.items;
	}
	public void set_links(_links _links){
		this._links=_links;
	}
	public CaiQiuUtil._links get_links(){
		return this._links;
	}
	public void set_meta(_meta _meta){
		this._meta=_meta;
	}
	public CaiQiuUtil._meta get_meta(){
		return this._meta;
	}
	/**
	 * One record of the page; id, scores and times are ints, while betCount is held as a String,
	 * and status and match_status are separate fields set and read on their own.
	 */
	public class Items
	{
		private int id;
		private String match_category;
		private String home_soccer_title;
		private String home_soccer_thumb;
		private int home_soccer_score;
		private String away_soccer_title;
		private String away_soccer_thumb;
		private int away_soccer_score;
		private int match_time;
		private int status;
		private int create_time;
		private String betCount;
		private int match_status;

		public int getMatch_status() {
			return match_status;
		}
		public void setMatch_status(int match_status) {
			this.match_status = match_status;
		}
		public void setId(int id){
			this.id=id;
		}
		public int getId(){
			return this.id;
		}
		public void setMatch_category(String match_category){
			this.match_category=match_category;
		}
		public String getMatch_category(){
			return this.match_category;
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
		public void setAway_soccer_title(String away_soccer_title){
			this.away_soccer_title=away_soccer_title;
		}
		public String getAway_soccer_title(){
			return this.away_soccer_title;
		}
		public void setAway_soccer_thumb(String away_soccer_thumb){
			this.away_soccer_thumb=away_soccer_thumb;
		}
		public String getAway_soccer_thumb(){
			return this.away_soccer_thumb;
		}
		public void setAway_soccer_score(int away_soccer_score){
			this.away_soccer_score=away_soccer_score;
		}
		public int getAway_soccer_score(){
			return this.away_soccer_score;
		}
		public void setMatch_time(int match_time){
			this.match_time=match_time;
		}
		public int getMatch_time(){
			return this.match_time;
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
		public void setBetCount(String betCount){
			this.betCount=betCount;
		}
		public String getBetCount(){
			return this.betCount;
		}
	}
	public class _links
	{
		private Self self;
		public void setSelf(Self self){
			this.self=self;
		}
		public _links.Self getSelf(){
			return this.self;
		}
		/**
		 * Only wraps the href string, reached as get_links().getSelf().getHref(); it stays null
		 * until set.
		 */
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
	 * The four counts are stored as given and never derived from each other, so totalCount 45 with
	 * perPage 20 gives pageCount 3 only if it is set that way.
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
		 * Like every setter here, this accepts any int, including zero or negative values.
		 */
		public void setPerPage(int perPage){
			this.perPage=perPage;
		}
		public int getPerPage(){
			return this.perPage;
		}
	}
}
