/*
 * Adapts a list of Conact entries, already grouped by header, into row_contacts rows and
 * implements SectionIndexer for a side index. setDate replaces the list and rebuilds two parallel
 * lists: the section header strings and the row where each section starts. getView and the three
 * indexer methods all read these lists. A header that appears again after a different one starts a
 * new section.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.service.Conact;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友和手机通讯录的列表，已按首字母排好序：每组第一行显示字母，Sidebar按分组定位
 */
public class ConnactsAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/** true：好友，名字和头像按userid获取；false：手机联系人，显示名字和号码 */
	private boolean isFriend;
	/**
	 * sections and sectionPositions stay parallel: section i starts at row
	 * sectionPositions.get(i), and these start rows rise strictly.
	 */
	private List<Conact> list = new ArrayList<Conact>();
	private List<String> sections = new ArrayList<String>();
	private List<Integer> sectionPositions = new ArrayList<Integer>();

	public ConnactsAdapter(Context context, boolean isFriend) {
		this.context = context;
		this.isFriend = isFriend;
	}

	public void setDate(List<Conact> list) {
		this.list = list;
		sections.clear();
		sectionPositions.clear();
		for (int i = 0; i < list.size(); i++) {
			// A null header counts as "", so neighbouring null and empty headers form one section.
			String header = header(i);
			if (i == 0 || !header.equals(header(i - 1))) {
				sections.add(header);
				sectionPositions.add(i);
			}
		}
		notifyDataSetChanged();
	}

	private String header(int position) {
		String header = list.get(position).header;
		return header == null ? "" : header;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Conact getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_contacts, parent, false);
		}
		Conact conact = list.get(position);
		TextView header = BaseViewHolder.get(convertView, R.id.header);
		TextView name = BaseViewHolder.get(convertView, R.id.name);
		TextView message = BaseViewHolder.get(convertView, R.id.message);
		ImageView avatar = BaseViewHolder.get(convertView, R.id.avatar);
		header.setText(header(position));
		// The letter shows only on a section's first row and never for an empty header.
		header.setVisibility(sectionPositions.contains(position) && header(position).length() > 0 ? View.VISIBLE : View.GONE);
		name.setText(conact.userName);
		message.setText(conact.phoNum);
		avatar.setImageResource(R.drawable.defalut_icon);
		if (isFriend) {
			// Runs after the default picture is set, so a recycled row does not start out with
			// another person's avatar.
			UserUtils.setUserById(conact.userid, avatar, name);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray(new String[0]);
	}

	@Override
	public int getPositionForSection(int section) {
		// section must be below sections.size(); the start row is read straight from the parallel
		// list.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		// Walks forward to the last section that starts at or before position. With starts 0, 3
		// and 7, position 5 gives section 1 and position 9 gives section 2; an empty list gives 0.
		while (section + 1 < sectionPositions.size() && sectionPositions.get(section + 1) <= position) {
			section++;
		}
		return section;
	}
}
