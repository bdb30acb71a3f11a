/*
 * Formats Unix timestamps given in seconds as a date (yyyy-MM-dd) or a 24-hour time (HH:mm).
 */
package com.obnemex.nantong.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTime {

	
	@SuppressLint("SimpleDateFormat")
	public static String MyTite(int tieme){
		 DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		 // The L makes the multiplication long, so 2,000,000,000 seconds becomes 2,000,000,000,000
		 // ms instead of overflowing int.
		 Date date = new Date(tieme * 1000L); // *1000 is to convert seconds to milliseconds 
		 String dateText = formatter.format(date);
		return dateText;
		
	}
	
	public static String Myhour(int time){
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		Date date = new Date(time * 1000L); // *1000 is to convert seconds to milliseconds 
		String dateText = formatter.format(date);
		return dateText;
	}
	
}
