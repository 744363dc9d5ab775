package com.cyvovik.jiangganappcore.ui.cusview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter.
 */
public interface WheelViewAdapter {
	/**
	 * Gets total number of items
	 * @return the total number of items
	 */
	public int getItemsCount();
	
	/**
	 * 根据index索引，展示的view
	 * @param index the item index
	 * @return the item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	/**
	 * 没有item时展示的view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
	
}
