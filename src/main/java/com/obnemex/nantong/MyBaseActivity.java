package com.obnemex.nantong;

import android.app.Activity;
import android.view.View;

/**
 * Base of the app's plain screens: clickListener closes the screen from its title bar's back button.
 */
public class MyBaseActivity extends Activity {

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.main_banck) {
				finish();
			}
		}
	};
}
