/*
 * Caches the child views of a list row in the row's tag, as a SparseArray keyed by view id, so
 * findViewById runs once per id per row. The row's tag must not hold anything else, or the cast
 * fails.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.util.SparseArray;
import android.view.View;

/**
 * 适配器的通用ViewHolder：每个行视图在tag里缓存已找到的子视图。
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// An id that is not found is stored as null and searched again on the next call.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
