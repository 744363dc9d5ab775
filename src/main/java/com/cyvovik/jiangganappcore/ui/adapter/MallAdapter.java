/*
 * Backs a list of services that setNewDate replaces and addMoreDate extends. getView binds name,
 * description and logo to each row and gives it two listeners. Tapping the row opens the service
 * url in ActivityWebView. The add button sends an AddServiceTask with the signed-in user id and
 * the service id, then toasts the outcome. Row views are fetched through BaseViewHolder on each
 * bind instead of a holder kept in the tag.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.ServiceBean;
import com.cyvovik.jiangganappcore.action.netImpl.workapi.AddServiceTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.FLResult;
import com.cyvovik.jiangganappcore.ui.activity.ActivityWebView;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.ImageUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists services. Tapping a row opens its url in ActivityWebView. The add button adds the service
 * to the user's own services.
 */
public class MallAdapter extends BaseAdapter {

	private List<ServiceBean> list;
	private Context context;
	private LayoutInflater inflater;

	public MallAdapter(Context context) {
		super();
		list = new ArrayList<ServiceBean>();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * A null list is ignored; an empty one shows a no-more-data toast and leaves the rows
	 * unchanged.
	 */
	public void addMoreDate(List<ServiceBean> list) {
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
	 * Clears and refills the list, so an empty page empties the view while null keeps the current
	 * rows.
	 */
	public void setNewDate(List<ServiceBean> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<ServiceBean> getList() {
		return list;
	}

	/**
	 * Needs a non-empty list; with no items get(-1) throws IndexOutOfBoundsException.
	 */
	public ServiceBean getLastItem() {
		return getList().get(getList().size() - 1);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ServiceBean getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServiceBean serviceBean = getItem(position);
		// Only a missing row is inflated; a recycled one is fully rebound below.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.layout_mall_item, parent,
					false);
		TextView tv_service_name = BaseViewHolder.get(convertView,
				R.id.tv_name);
		TextView tv_service_des = BaseViewHolder.get(convertView,
				R.id.tv_dec);
		Button btn_add = BaseViewHolder.get(convertView,
				R.id.btn_add);
		ImageView iv_logo = BaseViewHolder.get(convertView,
				R.id.iv_icon);
		RelativeLayout layout_root = BaseViewHolder.get(convertView,
				R.id.layout_root);
		setTrimText(serviceBean.serviceName, tv_service_name);
		setTrimText(serviceBean.serviceDescribe, tv_service_des);
		ImageUtils.setImagePic(iv_logo, serviceBean.imgUrl, null);
		// Both listeners are replaced on each bind so a recycled row acts on the service it now
		// shows.
		layout_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A service without a url does nothing on tap.
				if(serviceBean.url!=null){
					Intent intent = new Intent(context, ActivityWebView.class);
					intent.putExtra("url", serviceBean.url);
					// NEW_TASK lets startActivity work when context is not an Activity;
					// EXCLUDE_FROM_RECENTS keeps the page out of the recent-tasks list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(intent);
				}
				
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh task is built per tap, so two quick taps send two separate requests.
				AddServiceTask task = new AddServiceTask(context);
				task.setListeners(new BaseSuccess(context) {
					@Override
					public void onResponse(String response) {
						FLResult result = GsonUtil.getObject(response, FLResult.class);
						if (result != null) {
							// Code "10000" counts as success; any other code shows the server's
							// message, and a reply that does not parse shows nothing.
							T.showS(context, "10000".equals(result.code) ? "服务已经添加成功" : result.message);
						}
					}
				}, new BaseError(context) {
					@Override
					public void onErrorResponse(VolleyError error) {
						T.showS(context, context.getString(R.string.network_anomalies));
					}
				});
				// The map is filled after the listeners and before doTask, and carries the
				// signed-in user id with this row's service id.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", App.getLoginUserId());
				map.put("id", serviceBean.id);
				task.setMap(map);
				task.doTask();
			}
		});

		return convertView;
	}

	/**
	 * Null text becomes a single space here, where the other adapters use an empty string.
	 */
	private void setTrimText(String text, TextView textView) {
		textView.setText(text == null ? " " : text);
	}

}
