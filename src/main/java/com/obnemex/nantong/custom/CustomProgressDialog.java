/*
 * Builds a loading dialog in code, with no layout file: a centered vertical column of the
 * animation image over white text, on an untitled window with a transparent background. show
 * starts the animation only after the dialog is on screen, and only when animRes resolves to an
 * AnimationDrawable; any other drawable is drawn still. Touches outside do not close it.
 */
package com.obnemex.nantong.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading dialog: the frame animation animRes above the message.
 */
public class CustomProgressDialog extends Dialog {
	private ImageView imageView;

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		// Set as the background rather than the image, so getBackground in show finds this same
		// drawable to start.
		imageView.setBackgroundResource(animRes);
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		layout.addView(imageView);
		layout.addView(text);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		if (imageView.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) imageView.getBackground()).start();
		}
	}
}
