/*
 * Backs a list of nearby users that setNewDate replaces and addMoreDate extends. getView records
 * each user's sex code in userinfoMap, keyed by user id, and then bindData fills the row. The row
 * gets a display name, an avatar via UserUtils, a rounded distance, a sex icon read back from that
 * map, a signature, and a tap handler that opens ActivityUserInfo. userinfoMap grows as rows are
 * bound and is never cleared, so each user id keeps the code from the last row bound for it.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.bean.expand.UserInfoWithPosition;
import com.cyvovik.jiangganappcore.ui.activity.ActivityUserInfo;
import com.cyvovik.jiangganappcore.ui.cusview.CircleImageView;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearByAdapter extends BaseAdapter {
	/**
	 * Written in getView just before bindData reads it, so the lookup for a row finds the code
	 * just stored for that row's user id.
	 */
	private Map<String, Integer> userinfoMap = new HashMap<String, Integer>();
	private LayoutInflater mInflater;
	private Context context;
	private List<UserInfoWithPosition> list;

	public NearByAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<UserInfoWithPosition>();
	}

	/**
	 * A null list is ignored; an empty one shows a no-more-data toast and appends nothing.
	 */
	public void addMoreDate(List<UserInfoWithPosition> list) {
		if (list != null) {
			if (list.size() == 0) {
				T.showS(context, "没有更多数据");
			} else {
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}
	}

	public void setNewDate(List<UserInfoWithPosition> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<UserInfoWithPosition> getList() {
		return list;
	}

	/**
	 * Assumes at least one item; an empty list makes get(-1) throw IndexOutOfBoundsException.
	 */
	public UserInfoWithPosition getLastItem() {
		return getList().get(getList().size() - 1);
	}

	public int getCount() {
		return list.size();
	}

	public UserInfoWithPosition getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final UserInfoWithPosition infoWithPosition = list.get(position);
		// Stored before binding because bindData reads the sex code from this map, not from the
		// item.
		userinfoMap.put(infoWithPosition.user_id, infoWithPosition.sex);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_nearby_item,
					parent, false);
			holder = new ViewHolder();
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tv_signature = (EditText) convertView
					.findViewById(R.id.tv_signature);
			holder.layout_root = (LayoutRipple) convertView
					.findViewById(R.id.layout_root);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindData(holder, infoWithPosition);

		return convertView;
	}

	private void bindData(ViewHolder holder,
			final UserInfoWithPosition infoWithPosition) {
		if (infoWithPosition != null) {
			if (infoWithPosition.user_username != null) {
				// The signed-in user is matched by comparing user_id with App's user name and
				// labelled "我" in red. The colour is set in every branch so a recycled row does
				// not keep the red.
				if (infoWithPosition.user_id.equals(App.getInstance()
						.getUserName())) {
					holder.tv_username.setText("我");
					holder.tv_username.setTextColor(Color.parseColor("#ff0000"));
				} else {
					holder.tv_username.setTextColor(Color.parseColor("#000000"));
					checkUserNickname(infoWithPosition, holder.tv_username);
				}
			} else {
				// A null user_username marks the row as anonymous, and such rows also refuse the
				// tap handled below.
				holder.tv_username.setText("匿名");
				holder.tv_username.setTextColor(Color.parseColor("#000000"));
			}
			// Runs after the name is set and is handed the same name view.
			UserUtils.setUserById(infoWithPosition.user_id, holder.iv_icon,
					holder.tv_username);
			// The distance is treated as metres and passes through initDistance, then changeMile.
			// For example, 1234.567 becomes 1234.57, then 1.2, shown as kilometres.
			setTrimText(
					"距离您 " + changeMile(initDistance(infoWithPosition.distance))
							+ "千米以内", holder.tv_distance);
			// The stored code must be non-null, since comparing it with 0 unboxes it. Code 0 shows
			// the unknown icon and 1 and 2 pick the two sex icons. Any other value sets no image,
			// so the view keeps what it showed before.
			if (userinfoMap.get(infoWithPosition.user_id) != 0) {
				if (userinfoMap.get(infoWithPosition.user_id) == 1) {
					holder.iv_sex.setImageResource(R.drawable.sex_man);
				} else if (userinfoMap.get(infoWithPosition.user_id) == 2) {
					holder.iv_sex.setImageResource(R.drawable.sex_women);
				}
			} else {
				holder.iv_sex.setImageResource(R.drawable.sex_unknow);
			}

			// A null signature is replaced by fixed placeholder text.
			if (infoWithPosition.signature != null) {
				holder.tv_signature.setText(infoWithPosition.signature);
			} else {
				holder.tv_signature.setText("这家伙很懒,没有更新签名");
			}

			holder.layout_root.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only users with a username can be opened; the profile is requested with
					// user_id under the "username" key.
					if (infoWithPosition.user_username != null) {
						Intent intent = new Intent(context,
								ActivityUserInfo.class);
						intent.putExtra("username",
								infoWithPosition.user_id);
						context.startActivity(intent);
					} else {
						T.showS(context, "该用户无法查看");
					}
				}
			});
		}

	}

	/**
	 * Converts metres to kilometres with one decimal. For example, 1234.57 / 100 = 12.3457 rounds
	 * to 12, giving 1.2, while 1250 gives 12.5, which rounds to 13 and gives 1.3.
	 */
	private double changeMile(double m) {
		return Math.round(m / 100.0) / 10.0;
	}

	private double initDistance(double distance) {
		// new BigDecimal(double) keeps the double's exact binary value, so rounding follows that
		// value: 0.125, which is exact, rounds half-up to 0.13.
		BigDecimal the_distance = new BigDecimal(distance);

		return the_distance.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	private void setTrimText(String text, TextView textView) {
		textView.setText(text == null ? "" : text);
	}

	private void checkUserNickname(UserInfoWithPosition info, TextView textView) {
		String text;
		// A null or 11-character username falls back to the nickname; any other username is shown
		// as it is.
		if (info.user_username == null || info.user_username.length() == 11)
			text = info.user_nickname;
		else
			text = info.user_username;
		textView.setText(text);
	}

	public class ViewHolder {
		public TextView tv_username;
		public TextView tv_distance;
		public CircleImageView iv_icon;
		public ImageView iv_sex;
		public EditText tv_signature;
		public LayoutRipple layout_root;

	}
}
