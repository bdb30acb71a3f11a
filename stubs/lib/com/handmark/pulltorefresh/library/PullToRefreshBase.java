// A small stand-in for the Android-PullToRefresh library (com.handmark), written for this app.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * This stub has only two modes, whereas the library also offers DISABLED, PULL_FROM_END
		 * and manual-refresh modes.
		 */
		BOTH(true, true), PULL_FROM_START(true, false);

		final boolean start, end;

		Mode(boolean start, boolean end) {
			this.start = start;
			this.end = end;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	protected TextView mHeader, mFooter;
	/**
	 * Without setMode the stub allows pulls at both ends, whereas the library's default mode is
	 * PULL_FROM_START.
	 */
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private boolean mRefreshing;
	private float mDownY;
	private int mDrag; // 1 pulling down at the start, -1 pulling up at the end
	private final int mSlop, mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.generateViewId());
		mHeader = indicator(context);
		mFooter = indicator(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderIndicator(mHeader);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected void addHeaderIndicator(TextView header) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView indicator(Context context) {
		TextView t = new TextView(context);
		int p = (int) (10 * context.getResources().getDisplayMetrics().density);
		t.setPadding(p, p, p, p);
		t.setGravity(Gravity.CENTER);
		t.setVisibility(GONE);
		return t;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		TextView t = fromStart ? mHeader : mFooter;
		t.setText("正在加载...");
		t.setVisibility(VISIBLE);
		if (mListener != null)
			mListener.onRefresh(this);
		else if (mListener2 != null && fromStart)
			mListener2.onPullDownToRefresh(this);
		else if (mListener2 != null)
			mListener2.onPullUpToRefresh(this);
	}

	private boolean isReady(boolean start) {
		if (!(mRefreshableView instanceof AbsListView))
			return start;
		AbsListView v = (AbsListView) mRefreshableView;
		int count = v.getCount();
		if (count == 0 || v.getChildCount() == 0)
			return true;
		if (start)
			return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
		return v.getLastVisiblePosition() == count - 1
				&& v.getChildAt(v.getChildCount() - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
	}

	private void checkDrag(float y) {
		if (mDrag != 0 || mRefreshing)
			return;
		float dy = y - mDownY;
		if (dy > mSlop && mMode.start && isReady(true))
			mDrag = 1;
		else if (dy < -mSlop && mMode.end && isReady(false))
			mDrag = -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			mDrag = 0;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkDrag(e.getY());
		}
		return mDrag != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float dist = (e.getY() - mDownY) * mDrag;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mDrag = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDrag(e.getY());
			if (mDrag != 0) {
				TextView t = mDrag > 0 ? mHeader : mFooter;
				t.setText(dist >= mThreshold ? "松开刷新" : mDrag > 0 ? "下拉刷新" : "上拉加载更多");
				t.setVisibility(VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int drag = mDrag;
			mDrag = 0;
			if (drag != 0 && !mRefreshing) {
				onRefreshComplete();
				if (e.getActionMasked() == MotionEvent.ACTION_UP && dist >= mThreshold)
					startRefresh(drag > 0);
			}
			return true;
		}
		return super.onTouchEvent(e);
	}
}
