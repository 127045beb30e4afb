/*
 * ListView that adds a text header for pull-to-refresh and a text footer for loading more.
 * onTouchEvent tracks a downward drag that starts with the first row visible, and calls
 * startRefresh once the drag passes PULL_DISTANCE. A footer click, or scrolling to the end when
 * auto-load is on, calls startLoadMore. Each start sets a busy flag that blocks repeats until the
 * owner calls stopRefresh or stopLoadMore.
 */
package com.brasaren.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Distance in raw pixels, not dp, beyond which a release triggers a refresh.
	 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private final TextView headerView;
	private final TextView footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean autoLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private String refreshTime = "";
	/**
	 * -1 means the current gesture did not begin at the top and cannot start a refresh.
	 */
	private float downY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(Color.GRAY);
		headerView.setVisibility(View.GONE);
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.GRAY);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setText("查看更多");
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);
		addFooterView(footerView, null, false);
		// The list is its own scroll listener; a caller's setOnScrollListener replaces it and
		// stops auto-load.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText("查看更多");
	}

	private void startRefresh() {
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headerView.setText("正在刷新...  上次更新：" + refreshTime);
		headerView.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	private void startLoadMore() {
		if (loadingMore || !pullLoadEnable || listener == null) {
			return;
		}
		loadingMore = true;
		footerView.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pullRefreshEnable && downY >= 0 && !refreshing && ev.getRawY() - downY > 0) {
					// A touch down at 300 that moves to 380 is 80 pixels, past 60, so the header
					// shows the release text.
					headerView.setText(ev.getRawY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
					headerView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				// Handles up and cancel alike; the header stays visible only while a refresh is
				// running.
				if (pullRefreshEnable && downY >= 0 && ev.getRawY() - downY > PULL_DISTANCE) {
					startRefresh();
				} else if (!refreshing) {
					headerView.setVisibility(View.GONE);
				}
				downY = -1;
				break;
		}
		// Always passes the event on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The header and footer are counted in totalItemCount, so at least one data row must exist
		// before reaching the end loads more.
		if (autoLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
