/*
 * Shows a centred toast built from the app's toast layout; the two shorter overloads fill in
 * colour and duration and call the four-argument one.
 */
package com.obnemex.nantong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.nantong.R;

/**
 * 公用Toast组件
 * 
 */
@SuppressLint("ResourceAsColor")
public final class MyToast {


	public final static void show( Context context, String text )
	{
		// Passes -1 for no colour and uses Toast.LENGTH_SHORT.
		show( context, text, -1, Toast.LENGTH_SHORT );
	}


	public final static void show( Context context, String text, int color )
	{
		// Supplying a colour also makes the toast long.
		show( context, text, color, Toast.LENGTH_LONG );
	}


	public final static void show( Context context, String text, int color, int duration )
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated without a parent because the view becomes the toast's own root through setView.
		View toast_root = inflater.inflate( R.layout.toast, null );
		TextView textView = ( TextView ) toast_root.findViewById( R.id.message );
		ImageView imag= (ImageView) toast_root.findViewById( R.id.imgmy );
		textView.setText( text );

		// color is a colour resource id (never -1), resolved here; -1 keeps the layout's color.
		if( color != -1 )
		{
			textView.setTextColor( context.getResources().getColor( color ) );
		}


		Toast toast = new Toast( context );
		// Centred, with a vertical offset of 10 pixels.
		toast.setGravity( Gravity.CENTER, 0, 10 );
		toast.setDuration( duration );
		toast.setView( toast_root );
		toast.show();
	}

}
