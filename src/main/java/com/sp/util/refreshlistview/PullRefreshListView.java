/*
 * Drives a ListView's header and footer from touch gestures and from the owner's stop calls. The
 * refreshing and loading flags keep each callback from firing again until its matching stop call.
 * noMore blocks load-more until setPullLoadEnable resets it. Views and texts are found by resource
 * name through ViewUtil.
 */
package com.sp.util.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.util.commonutils.ViewUtil;

/**
 * A list that refreshes when pulled down at its top, and loads more from its footer (pulled up at
 * its end, or tapped). The listener gets onRefresh and onLoadMore; the owner ends them with
 * stopRefresh and stopLoadMore.
 */
public class PullRefreshListView extends ListView {
	/**
	 * The least vertical travel between down and up, in raw pixels rather than dp, that counts as
	 * a pull.
	 */
	private static final int PULL_DISTANCE = 80;

	public interface PullRefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private PullRefreshListViewListener listener;
	private View headerContent, footerContent;
	private TextView headerHint, headerTime, footerHint;
	private boolean pullLoadEnable, refreshing, loading, noMore;
	/**
	 * -1 means no down was seen, so an up with no down counts as zero movement.
	 */
	private float downY = -1;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View header = View.inflate(context, ViewUtil.getId(context, "biubiu_refresh_listview_header", "layout"), null);
		headerContent = header.findViewById(ViewUtil.getId(context, "xlistview_header_content", "id"));
		headerHint = (TextView) header.findViewById(ViewUtil.getId(context, "xlistview_header_hint_textview", "id"));
		headerTime = (TextView) header.findViewById(ViewUtil.getId(context, "xlistview_header_time", "id"));
		// Starts hidden and is shown only while a refresh runs.
		headerContent.setVisibility(View.GONE);
		// Added as not selectable, so taps on the header are not item clicks.
		addHeaderView(header, null, false);
		View footer = View.inflate(context, ViewUtil.getId(context, "biubiu_refresh_listview_footer", "layout"), null);
		footerContent = footer.findViewById(ViewUtil.getId(context, "xlistview_footer_content", "id"));
		footerHint = (TextView) footer.findViewById(ViewUtil.getId(context, "xlistview_footer_hint_textview", "id"));
		// A tap goes through the same loadMore guards as a pull up.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setPullRefreshListViewListener(PullRefreshListViewListener listener) {
		this.listener = listener;
	}

	/** Shows the load-more footer, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Re-enabling clears noMore, so calling this is how a list that reached its end can load
		// again.
		noMore = false;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerHint.setText(text("biubiu_str_refreslistview_footer_hint_normal"));
	}

	public void stopRefresh() {
		refreshing = false;
		headerContent.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		// Keeps the no-more text if noMoreData was called during the load.
		if (!noMore) {
			footerHint.setText(text("biubiu_str_refreslistview_footer_hint_normal"));
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** The end is reached: the footer says so and loads no more. */
	public void noMoreData() {
		noMore = true;
		footerHint.setText(text("biubiu_str_refreslistview_footer_nomore_data"));
	}

	public void noData() {
		noMoreData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A positive value is a drag down. Example: a down at 300 and an up at 400 give 100,
			// which is over 80, so it refreshes if row 0 is showing. An up at 200 gives -100, so
			// it loads more if the last row is showing.
			float moved = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (moved > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				refresh();
			} else if (-moved > PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
				loadMore();
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	private void refresh() {
		// Ignored while a refresh runs or while there is no listener, so onRefresh fires at most
		// once per stopRefresh.
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headerContent.setVisibility(View.VISIBLE);
		headerHint.setText(text("biubiu_str_refreslistview_header_hint_loading"));
		listener.onRefresh();
	}

	private void loadMore() {
		if (!pullLoadEnable || loading || noMore || listener == null) {
			return;
		}
		loading = true;
		footerHint.setText(text("biubiu_str_refreslistview_header_hint_loading"));
		listener.onLoadMore();
	}

	private String text(String name) {
		return getContext().getString(ViewUtil.getId(getContext(), name, "string"));
	}
}
