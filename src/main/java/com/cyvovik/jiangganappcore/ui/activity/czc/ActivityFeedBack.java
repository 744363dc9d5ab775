package com.cyvovik.jiangganappcore.ui.activity.czc;

import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;

/**
 * 意见反馈
 */
public class ActivityFeedBack extends BaseActionBarActivity {
}
