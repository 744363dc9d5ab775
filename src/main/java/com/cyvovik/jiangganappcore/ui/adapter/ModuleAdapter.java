/*
 * Shows a fixed grid of sixteen modules, each a label from img_text with the drawable at the same
 * index in imgs. getView sets both for a position. onClicked, given a tapped position, opens that
 * module's page in ActivityWebView. Nothing is loaded or changed at run time, so the grid's size
 * and order come only from these two arrays and the branch chain in onClicked.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.ActivityWebView;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;

public class ModuleAdapter extends BaseAdapter {
	/**
	 * Labels in display order. getCount reads this array's length, so imgs must hold at least as
	 * many entries, and onClicked's branches must follow the same order.
	 */
	public String[] img_text = { "常用电话", "爆料有奖", "平安竞答", "便民服务", "家政服务",
			"包裹寄递", "内当家", "医疗卫生", "公交查询", "客运时刻", "公众关注", "专家在线", "社会专题",
			"民意调查", "富阳新闻", "悠游富阳" };
	/**
	 * Drawables paired by index with img_text: entry n is drawn behind label n.
	 */
	public int[] imgs = {R.drawable.app_3, R.drawable.app_1,
			R.drawable.app_2, R.drawable.app_7, R.drawable.app_9,
			R.drawable.app_12, R.drawable.app_11, R.drawable.app_17,
			R.drawable.app_5, R.drawable.app_6, R.drawable.app_13,
			R.drawable.app_10, R.drawable.app_14, R.drawable.app_4,
			R.drawable.app_15, R.drawable.app_16 };

	/**
	 * Used both to inflate rows and to start ActivityWebView.
	 */
	private Context mContext;

	public ModuleAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return img_text.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, since each item is only an index into
		// the two arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its inflated layout and only has its icon and label replaced below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_work_item, parent, false);
		}

		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);

		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);

		// The drawable is set as the view's background rather than its image source.
		iv.setBackgroundResource(imgs[position]);

		tv.setText(img_text[position]);

		return convertView;
	}

	/**
	 * Positions 0 to 14 each open their own page. Any other value, including 15 and positions
	 * outside the grid, falls through to the final branch. Every branch builds the same intent and
	 * differs only in the url extra; for example, position 3 loads the page for the fourth label.
	 */
	public void onClicked(int position) {
		if(position==0){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			// NEW_TASK lets startActivity run from a context that may not be an Activity;
			// EXCLUDE_FROM_RECENTS keeps the opened page out of recents.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/cydh.html");
			mContext.startActivity(intent);
		} else if(position==1){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/blyj.html");
			mContext.startActivity(intent);
		} else if(position==2){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/pajd.html");
			mContext.startActivity(intent);
		} else if(position==3){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/bmfw.html");
			mContext.startActivity(intent);
		} else if(position==4){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/jzfw.html");
			mContext.startActivity(intent);
		} else if(position==5){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/bgjd.html");
			mContext.startActivity(intent);
		} else if(position==6){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/ndj.html");
			mContext.startActivity(intent);
		} else if(position==7){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/ylws.html");
			mContext.startActivity(intent);
		} else if(position==8){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/gjc.html");
			mContext.startActivity(intent);
		} else if(position==9){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/kysk.html");
			mContext.startActivity(intent);
		} else if(position==10){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/gzgz.html");
			mContext.startActivity(intent);
		} else if(position==11){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/zjzx.html");
			mContext.startActivity(intent);
		} else if(position==12){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/shzt.html");
			mContext.startActivity(intent);
		} else if(position==13){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/mydc.html");
			mContext.startActivity(intent);
		} else if(position==14){
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/fyxw.html");
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, ActivityWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("url", "http://203.0.113.1:8086/test/yyfy.html");
			mContext.startActivity(intent);
		}
	}

}
