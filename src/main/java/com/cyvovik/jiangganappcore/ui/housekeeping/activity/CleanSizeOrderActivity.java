/*
 * Shows the clean-size order screen by inflating its layout on top of the shared action-bar
 * activity, with no further logic of its own.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.os.Bundle;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;

public class CleanSizeOrderActivity extends BaseActionBarActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_size_order_activity);
    }
}
