/*
 * Getter-only reply holder with just an int status, 0 when unset.
 */
package com.obnemex.nantong.entity;

public class FuliDindanOverUtil
{
	private int status;
	public int getStatus(){
		return this.status;
	}
}
