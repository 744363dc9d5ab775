/*
 * Abstract base for the housekeeping tab fragments: each one must supply goBack for back
 * navigation and onTabChange for tab switches.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseKeepFragment extends Fragment{
	
	
	public abstract void goBack();
	public abstract void onTabChange();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
