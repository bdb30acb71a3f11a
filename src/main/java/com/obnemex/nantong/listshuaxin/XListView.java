/*
 * Builds its header and footer in code and follows the finger's raw Y in onTouchEvent, growing the
 * header row while the list is at its top. On release it either starts a refresh or collapses the
 * header. The refreshing and loading flags block new starts until the caller calls stopRefresh or
 * stopLoadMore, and no load can start during a refresh. The view is its own scroll listener and
 * passes both callbacks on to any outside listener.
 */
package com.obnemex.nantong.listshuaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (its one header row, position 0) and a load-more
 * footer: pulling the top down past the header's height calls onRefresh, clicking the footer or
 * scrolling to the end calls onLoadMore while loading is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private OnScrollListener scrollListener;
	private LinearLayout headerContent;
	private TextView headerHint, headerTime, footerHint;
	/**
	 * 60dp in pixels: the pull needed to refresh and the header height held while refreshing, for
	 * example 120px at density 2.
	 */
	private int headerLimit;
	private float lastY = -1;
	private boolean refreshing, loading, loadEnable;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Goes through super because the override only stores the outside listener; without this,
		// onScrollStateChanged would never be called.
		super.setOnScrollListener(this);
		headerLimit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = text("下拉刷新");
		headerTime = text("");
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		// Height 0 keeps the header row empty until a pull sets a height.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerHint = text("查看更多");
		footerHint.setPadding(0, headerLimit / 4, 0, headerLimit / 4);
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	private TextView text(String s) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(s);
		return tv;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Must follow each onRefresh; until it is called, the header stays at headerLimit and
	 * startLoadMore refuses to run.
	 */
	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		headerContent.getLayoutParams().height = Math.max(0, height);
		headerContent.requestLayout();
	}

	private void startLoadMore() {
		if (loadEnable && !loading && !refreshing) {
			loading = true;
			footerHint.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when the first event after a reset is not ACTION_DOWN, so the first delta is
		// 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || delta > 0)) {
				// The header grows by the finger's travel divided by 1.8, so a 90px move adds
				// 50px, and moving up shrinks it. The branch keeps running while the height is
				// above 0 and consumes the move, so the list doesn't scroll.
				setHeaderHeight(headerHeight() + (int) (delta / 1.8f));
				if (!refreshing) {
					headerHint.setText(headerHeight() > headerLimit ? "松开刷新数据" : "下拉刷新");
				}
				setSelection(0);
				return true;
			}
			break;
		// Handles every other action, including ACTION_UP and ACTION_CANCEL. With headerLimit at
		// 120px, a release at 130 starts a refresh and holds the header at 120, while one at 100
		// collapses it to 0.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && headerHeight() > 0) {
				if (!refreshing && headerHeight() > headerLimit) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				}
				setHeaderHeight(refreshing ? headerLimit : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this fires when the footer is in view.
		// The first-position check stops a list that fits on one screen from loading by itself,
		// which leaves the footer click as the way to load.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0 && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
