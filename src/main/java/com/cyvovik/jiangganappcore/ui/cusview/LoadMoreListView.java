/*
 * ListView that asks for the next page when the user stops scrolling with the footer in view.
 * onScroll records how far down the list is shown; onScrollStateChanged starts a load, shows the
 * footer and calls ILoadListener.onLoad; loadComplete ends the load. The view is its own scroll
 * listener, so any other setOnScrollListener call would stop the loading.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;

/**
 * 分页ListView：滑到底部停下时显示底部“正在加载”，并通过ILoadListener要下一页；
 * 加载中不再重复请求，直到调用loadComplete。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private int lastVisibleItem;
	private int totalItemCount;
	private boolean isLoading;
	private ILoadListener iLoadListener;

	public LoadMoreListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
		footer = view.findViewById(R.id.load_layout);
		// Only the inner load_layout is hidden; the footer row itself stays in the list.
		footer.setVisibility(View.GONE);
		// Added as not selectable. The footer row counts in totalItemCount, so the last row in
		// view is the footer whenever the bottom is reached.
		addFooterView(view, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first 10, 8 in view and 18 in total gives 18 == 18, which means the footer
		// is in view.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 底部（footer）可见且滚动停止时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount && !isLoading
				&& iLoadListener != null) {
			// isLoading stays true until loadComplete is called, so each onLoad must end with
			// loadComplete or no further page is requested.
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	/** 一页加载结束（成功或失败），隐藏底部并允许再次加载 */
	public void loadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	/** 加载更多的回调 */
	public interface ILoadListener {
		void onLoad();
	}
}
