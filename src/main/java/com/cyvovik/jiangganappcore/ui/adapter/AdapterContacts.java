/*
 * Adapts the top level of the contacts list, with departments and people, into row_contacts rows.
 * The constructor sorts the caller's list in place by the key from letter(). Entries with a null
 * or empty depart get an empty key and come first, then "#" entries (since '#' sorts before 'A'),
 * then A to Z. The sort is stable, so the original order is kept within a key. getView compares
 * each row's key with the row above to place the letter headers, and it hides the avatar for empty
 * keys.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsCommonInfo;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;
import com.easemob.util.HanziToPinyin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录一级的部门和人员：部门在前，人员按姓名拼音首字母排在字母下
 */
public class AdapterContacts extends BaseAdapter {

	private Context context;
	private List<ContactsCommonInfo> list;

	/**
	 * 列表就地排序：页面按同一个列表的位置取点击的行
	 */
	public AdapterContacts(Context context, List<ContactsCommonInfo> list) {
		this.context = context;
		this.list = list;
		if (list != null) {
			Collections.sort(list, new Comparator<ContactsCommonInfo>() {
				@Override
				public int compare(ContactsCommonInfo lhs, ContactsCommonInfo rhs) {
					return letter(lhs).compareTo(letter(rhs));
				}
			});
		}
	}

	/** 部门为""，人员为姓名首字的拼音首字母，不是字母时为"#" */
	private static String letter(ContactsCommonInfo info) {
		if (info.getDepart() == null || "".equals(info.getDepart())) {
			return "";
		}
		String name = info.getName() == null ? "" : info.getName();
		// Only the first character of the name is converted; an empty name is looked up as "#"
		// instead.
		List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.length() > 0 ? name.substring(0, 1) : "#");
		char c = tokens.isEmpty() ? '#' : Character.toUpperCase(tokens.get(0).target.charAt(0));
		// An empty token list or any non-letter falls back to "#", so an entry that has a depart
		// always gets a key of one character: a letter from A to Z or "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ContactsCommonInfo getItem(int position) {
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
		ContactsCommonInfo info = list.get(position);
		String letter = letter(info);
		TextView header = BaseViewHolder.get(convertView, R.id.header);
		header.setText(letter);
		// A header appears only on the first row of each non-empty key. For example, the keys "",
		// "#", "A", "A", "B" show headers on rows 1, 2 and 4.
		header.setVisibility(letter.length() > 0 && (position == 0 || !letter.equals(letter(list.get(position - 1))))
				? View.VISIBLE : View.GONE);
		((TextView) BaseViewHolder.get(convertView, R.id.name)).setText(info.getName());
		((TextView) BaseViewHolder.get(convertView, R.id.message)).setText(info.getPhoneNum());
		BaseViewHolder.get(convertView, R.id.avatar).setVisibility(letter.length() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
