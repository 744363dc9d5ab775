/*
 * Shows group members in a grid of cells, one per member name followed by an add cell, until the
 * list reaches 50 names, when the add cell is dropped. getCount, getItem and isShowAddItem all
 * derive their answers from the list size. getView inflates a fresh cell every time and either
 * draws the add cell, visible only when allowInvites is set, or a member with a delete badge shown
 * only to the group master. Confirming the delete dialog passes the cell position to
 * GroupDetailsActivity.removeMember.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.GroupDetailsActivity;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/** 群组详细信息的适配器 */
public class ContactsInfoAdapter extends BaseAdapter {
	private List<String> member_name=new ArrayList<String>();
	private Context mContext;
	private boolean group_master;
	private boolean allowInvites;
	public ContactsInfoAdapter(Context context, List<String> member_name, boolean group_master, boolean allowInvites) {
		super();
		this.mContext = context;
		this.member_name=member_name;
		this.group_master = group_master;
		this.allowInvites = allowInvites;		
	}

	@Override
	public int getCount() {
		// Examples: null gives one cell, the add cell; 3 names give 4 cells with the add cell at
		// position 3; exactly 50 give 50 cells and no add cell.
		if (member_name == null)
			return 1;
		else if(member_name.size()==50)
			return 50;
		else
			// +1 是添加的+用的
			return member_name.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// At exactly 50 names positions map straight to names; otherwise position 0 returns null
		// and position 1 returns the first name.
		if(member_name!=null&&member_name.size()==50)
			return member_name.get(position);
		else if (member_name != null && position - 1 >= 0&&position<=member_name.size())
			return member_name.get(position - 1);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is never reused, hence the
		// ViewHolder lint suppression.
		View view = View.inflate(mContext, R.layout.item_contacts_info, null);
		ImageView imageIv=(ImageView) view.findViewById(R.id.item_contacts_info_image);
		ImageView imageDel=(ImageView) view.findViewById(R.id.item_contacts_info_del);
		TextView name=(TextView) view.findViewById(R.id.item_contacts_info_name);
		// The listener is set on every cell, but the add cell hides the badge, so it cannot be
		// tapped there.
		imageDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(position);				
			}
		});		
		if (isShowAddItem(position)) {
			imageDel.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			if(allowInvites){
				imageIv.setVisibility(View.VISIBLE);
				imageIv.setImageResource(R.drawable.smiley_add_btn_nor);
			}else{
				imageIv.setVisibility(View.GONE);
			}
		}else{
			if(group_master){
				imageDel.setVisibility(View.VISIBLE);
			}else{
				imageDel.setVisibility(View.GONE);
			}
			// Member cells read the name at the same index as the cell, which matches the add cell
			// sitting at index size.
			String item=member_name.get(position);
			UserUtils.setUserById(item,imageIv, name);
		}		
		return view;
	}

	
	/** 点击删除按钮对话框 */
	protected void showDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("是否确认删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// position is the cell index as drawn, which for member cells equals the index
				// into the member list.
				GroupDetailsActivity.removeMember(position);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 当position到群组成员末尾时，重绘该Item为添加的图片 */
	private boolean isShowAddItem(int position) {
		// With 50 names position never reaches 50, so no cell becomes the add cell; with a null
		// list, position 0 is the add cell.
		int size = member_name == null ? 0 : member_name.size();
		return position == size ? true : false;
	}
}
