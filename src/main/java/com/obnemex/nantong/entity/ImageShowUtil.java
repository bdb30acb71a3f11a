/*
 * Getter-only holder: a them list whose entries each hold a list of thumb objects with a file
 * string.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ImageShowUtil
{
	private List<Them> them;
	public List<Them> getThem(){
		return this.them;
	}
	public static class Them
	{
		private List<Thumb> thumb;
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
