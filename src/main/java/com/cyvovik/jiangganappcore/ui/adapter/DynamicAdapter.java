/*
 * Backs a list of topics held in the adapter's own list, which setNewData replaces and setMoreData
 * appends to, and each change redraws through notifyDataSetChanged. getView fills a recycled row
 * with time, text and first image, then wires its delete link to the shared dialog. Confirming in
 * the dialog runs doDeletTask. doDeletTask sends the topic id through the one DeleteTopicTask
 * owned by the adapter and drops the topic from the list when the reply carries error code 200.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.util.DateUtils;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.DeleteTopicTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.base.NetState;
import com.cyvovik.jiangganappcore.bean.service.AppTopic;
import com.cyvovik.jiangganappcore.ui.cusview.MyDialog;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.ImageUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists topics for the signed-in user's dynamic feed. One confirm dialog is shared by all rows.
 * The delete link shows only on topics whose creator matches App.getLoginUserId().
 */
public class DynamicAdapter extends BaseAdapter {
	private List<AppTopic> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One request object serves every delete; doDeletTask sets its map and listeners anew before
	 * each doTask.
	 */
	private DeleteTopicTask deletTopicTask;
	private MyDialog delDialog;

	public DynamicAdapter(Context context) {
		super();
		list = new ArrayList<AppTopic>();
		inflater = LayoutInflater.from(context);
		this.context = context;
		deletTopicTask = new DeleteTopicTask(context);
		// The dialog is built only after context is assigned, since iniDelDialog reads that field.
		iniDelDialog();
	}

	/**
	 * Only the dialog's texts are set here; its button listeners are attached each time a row's
	 * delete link is clicked.
	 */
	private void iniDelDialog() {
		delDialog = new MyDialog(context);
		TextView titile = delDialog.getTitle();
		TextView content = delDialog.getContent();
		Button left = delDialog.getLeft();
		Button right = delDialog.getRight();
		titile.setText("提示");
		content.setText("确定删除吗?");
		left.setText("取消");
		right.setText("确定");
	}

	/**
	 * A null list is ignored and leaves the rows as they are, while an empty list clears them. The
	 * items are added to the adapter's own list, so later changes to the caller's list do not
	 * reach the adapter.
	 */
	public void setNewData(List<AppTopic> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored; an empty page shows a no-more-data toast instead of appending.
	 */
	public void setMoreData(List<AppTopic> list) {
		if (list != null) {
			if (list.size() == 0) {
				T.showS(context, "没有更多数据");
			} else {
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the live backing list, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<AppTopic> getList() {
		return list;
	}

	/**
	 * Expects at least one item; on an empty list get(-1) throws IndexOutOfBoundsException.
	 */
	public AppTopic getLastItem() {
		return list.get(list.size() - 1);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppTopic getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a topic's id shifts when an earlier topic is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The topic is captured for the delete listeners below.
		final AppTopic topic = list.get(position);

		// A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
		// that tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.layout_user_dynamic_item, parent, false);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_delet = (TextView) convertView
					.findViewById(R.id.tv_delet);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setTrimText(DateUtils.getTimestampString(topic.getCreatetime()),
				holder.tv_time);
		setTrimText(topic.getTopiccontent(), holder.tv_content);

		// The listener is set on every bind so that a recycled row deletes the topic it now shows,
		// not the one it showed before.
		holder.tv_delet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared dialog's buttons get new listeners on each open, so confirming acts
				// on the topic whose link opened it.
				delDialog.show();
				delDialog.getLeft().setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								delDialog.dismiss();

							}
						});
				delDialog.getRight().setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								delDialog.dismiss();
								doDeletTask(topic.getId(), topic);
							}
						});
			}
		});

		checkImage(holder, topic);

		checkMyTopic(topic, holder.tv_delet);
		return convertView;
	}

	/**
	 * imageaddress is parsed as a JSON array of strings, and only the first entry is shown. A null
	 * or empty result hides the image view, so "[]" gives GONE, while two addresses show just the
	 * first.
	 */
	private void checkImage(ViewHolder holder, AppTopic topic) {
		List<String> list = GsonUtil
				.stringToArray(topic.getImageaddress(), String[].class);
		if (list != null && list.size() > 0) {
			holder.iv_image.setVisibility(View.VISIBLE);
			String address = list.get(0);
			if (address != null) {
                 ImageUtils.setImagePic(holder.iv_image,address,null);
			}
		} else {
			holder.iv_image.setVisibility(View.GONE);
		}
	}

	private void checkMyTopic(AppTopic topic, TextView tv_delet) {
		// getCreateuser() must be non-null, since equals is called on it. A match shows the link
		// and anything else hides it, which also resets recycled rows.
		if (topic.getCreateuser().equals(App.getLoginUserId())) {
			tv_delet.setVisibility(View.VISIBLE);
		} else {
			tv_delet.setVisibility(View.GONE);
		}

	}

	/**
	 * Each delete request gets a new map holding only "topicid", as a request reads its map only
	 * when it is sent.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * The topic object travels with its id so that the success handler can remove it by equality
	 * rather than by a position that may have changed.
	 */
	private void doDeletTask(String topicId, final AppTopic topic) {
		map = new HashMap<String, String>();
		map.put("topicid", topicId);
		deletTopicTask.setMap(map);
		deletTopicTask.setListeners(new BaseSuccess(context) {

			@Override
			public void onResponse(String response) {
				// On failure, errorCode other than 200 included, the list is left untouched and only
				// a toast is shown. The topic itself is removed, wherever a refresh or another delete
				// has moved it meanwhile.
				NetState ns = GsonUtil.getObject(response, NetState.class);
				if (ns != null && ns.getErrorCode() == 200) {
					list.remove(topic);
					notifyDataSetChanged();
				} else {
					T.showS(context, "删除动态失败");
				}
			}
		}, new BaseError(context) {

			@Override
			public void onErrorResponse(VolleyError error) {
				T.showS(context, "删除动态失败,请检查网络");
			}
		});
		// doTask comes last, after the map and listeners are set on the shared task.
		deletTopicTask.doTask();
	}

	/**
	 * Null text becomes an empty string, so a recycled row never keeps the previous topic's text.
	 */
	private void setTrimText(String text, TextView textView) {
		textView.setText(text == null ? "" : text);
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView tv_delet;
		ImageView iv_image;
	}

}
