/*
 * Getter-only atlas list. Each entry has a file, a title and a description string, each null when
 * absent.
 */
package com.obnemex.nantong.entity;

import java.util.List;

public class ImgUtil
{
	private List<Atlas> atlas;
	public List<Atlas> getAtlas(){
		return this.atlas;
	}
	public static class Atlas
	{
		private String file;
		private String title;
		private String description;
		public String getFile(){
			return this.file;
		}
		public String getTitle(){
			return this.title;
		}
		public String getDescription(){
			return this.description;
		}
	}
}
