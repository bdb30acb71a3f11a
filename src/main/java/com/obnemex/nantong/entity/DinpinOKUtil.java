/*
 * Getter-only reply holder: a them object with a name and an int status, which is 0 when unset.
 */
package com.obnemex.nantong.entity;

public class DinpinOKUtil
{
	private Them them;
	public Them getThem(){
		return this.them;
	}
	public static class Them
	{
		private String name;
		private int status;
		public String getName(){
			return this.name;
		}
		public int getStatus(){
			return this.status;
		}
	}
}
