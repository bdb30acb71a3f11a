/*
 * Getter-only atlas list. Each entry has a full file string and a list of thumb entries, each with
 * its own file string.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class GridviewImgUtil
{
	private List<Atlas> atlas;
	public List<Atlas> getAtlas(){
		return this.atlas;
	}
	public static class Atlas
	{
		private String file;
		private List<Thumb> thumb;
		public String getFile(){
			return this.file;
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
