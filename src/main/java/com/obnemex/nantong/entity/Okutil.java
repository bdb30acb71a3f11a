/*
 * Wraps one nested Theam object whose only field is an int status, which is 0 until set.
 */
package com.obnemex.nantong.entity;

public class Okutil
{
	private Theam theam;
	public Theam getTheam(){
		return this.theam;
	}
	public static class Theam
	{
		private int status;
		public int getStatus(){
			return this.status;
		}
	}
}
