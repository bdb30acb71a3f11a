/*
 * A ScrollView over a vertical column of fixed-height TextViews. setItems pads offset blank rows
 * at each end, so the first and last items can reach the middle, and it sizes the view to 2 ×
 * offset + 1 rows. Child i of the column shows item i − offset, so scrollY = index × itemHeight
 * puts that item in the middle. After a finger lifts, settle polls the scroll position every 50 ms
 * until it stops, then snaps to the nearest row and reports it.
 */
package com.obnemex.nantong.custom.wheelView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: offset rows are shown above and below the middle row, the wheel
 * settles on whole rows and reports the middle row's item through OnWheelViewListener.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Must be set before setItems; changing it afterwards leaves the rows and the height built
	 * with the old value.
	 */
	private int offset = 1;
	private int itemHeight;
	private int selectedIndex;
	private OnWheelViewListener listener;

	private Runnable settle = new Runnable() {
		// Reset to -1 after each settle, so every new settle polls at least once more before it
		// treats the scroll as stopped.
		int lastY = -1;

		@Override
		public void run() {
			if (lastY != getScrollY()) {
				lastY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			lastY = -1;
			if (itemHeight == 0) {
				return;
			}
			// With itemHeight 120 and scrollY 190: 190 / 120 ≈ 1.58 rounds to 2, so the wheel
			// snaps to 240 and selects item 2.
			int index = Math.round(getScrollY() / (float) itemHeight);
			// With no items the clamp gives max(0, -1) = 0, and select then skips the listener
			// because 0 is not below a size of 0.
			index = Math.max(0, Math.min(items.size() - 1, index));
			smoothScrollTo(0, index * itemHeight);
			select(index);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		// 40 dp is converted to pixels once; at a density of 3 that gives 120.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>(list);
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(row(""));
		}
		for (String item : items) {
			views.addView(row(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(row(""));
		}
		// Needs the view to have layout params already; with offset 1 the wheel is 3 rows tall.
		getLayoutParams().height = itemHeight * (offset * 2 + 1);
		setLayoutParams(getLayoutParams());
		// Resets to item 0 without calling the listener.
		selectedIndex = 0;
		scrollTo(0, 0);
		refreshColors();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	private TextView row(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(text);
		return tv;
	}

	private void select(int index) {
		selectedIndex = index;
		refreshColors();
		if (listener != null && index < items.size()) {
			listener.onSelected(index, items.get(index));
		}
	}

	private void refreshColors() {
		// Only the child at selectedIndex + offset, the middle row, gets the highlight color;
		// every other child, the blank ones included, turns gray.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#0288ce") : Color.GRAY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Removing before posting keeps one pending settle when touches end in quick
			// succession.
			removeCallbacks(settle);
			postDelayed(settle, 50);
		}
		return result;
	}
}
