/*
 * Getter-only reply holder: them.status as an int, 0 when unset.
 */
package com.obnemex.nantong.entity;

public class FuliAdressAddUtil
{
	private Them them;
	public Them getThem(){
		return this.them;
	}
	public static class Them
	{
		private int status;
		public int getStatus(){
			return this.status;
		}
	}
}
