/*
 * Shows the action history of one assignment as rows with executor, time, state text, icon and
 * message. For each bound row it rebuilds a map from executor id to a counter from the rows above
 * it, and uses the counter to show a redo button only on a state "1" row whose executor has no
 * state "0" or "1" row above it, and only when the logged-in user created the assignment. The redo
 * button opens AssignmentAfreshActivity with the assignment and executor ids. One constructor
 * reads from an entry of an assignment list, the other takes action data and creator directly.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.activity.assignment.AssignmentAfreshActivity;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignmentExecutorAdapter extends BaseAdapter {

	private List<AssignmentList.Assignment.ActionData> actionDataList;
	private List<AssignmentList.Assignment> assignList;
	private Activity mContext;
	private int assignPosition;
	private String assignmentType;
	private String assignId;
	private String assignCreateUserId;
	/**
	 * Executor id to counter, meaningful only within one getView call; a counter of 0 when a state
	 * "1" row finishes binding lets that row offer redo.
	 */
	Map<String, Integer> map = new HashMap<>();
	
	/**
	 * Reads id, action data and creator from the entry at assignPosition; assignList itself is not
	 * kept.
	 */
	public AssignmentExecutorAdapter(List<AssignmentList.Assignment> assignList, int assignPosition, Activity mContext, String assignmentType) {
		this.assignId = assignList.get(assignPosition).getId();
		this.actionDataList = assignList.get(assignPosition).getActionData();
		this.assignCreateUserId = assignList.get(assignPosition).getUserId();
		this.assignmentType = assignmentType;
		this.assignPosition = assignPosition;
		this.mContext = mContext;
	}

	/**
	 * assignId and assignmentType stay null and assignPosition 0, so a redo started from an
	 * adapter built this way passes those values.
	 */
	public AssignmentExecutorAdapter(List<AssignmentList.Assignment.ActionData> list, String assignCreateUserId, Activity mContext) {
		this.actionDataList = list;
		this.assignCreateUserId = assignCreateUserId;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Counters are rebuilt in getView from the rows above the bound one.
		map.clear();
		return actionDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return actionDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	@SuppressLint("NewApi") public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			// Inflated with a null parent, so the item root gets no layout params from the
			// ListView.
			convertView = LayoutInflater.from(App.getInstance()).inflate(R.layout.assignment_executor_item, null);
			holderView = new HolderView();
			holderView.item_action_redo = (Button) convertView.findViewById(R.id.item_action_redo);
			holderView.item_action_img = convertView.findViewById(R.id.item_action_img);
			holderView.item_action_name = (TextView) convertView.findViewById(R.id.item_action_name);
			holderView.item_action_finishTime = (TextView) convertView.findViewById(R.id.item_action_finishTime);
			holderView.item_action_state = (TextView) convertView.findViewById(R.id.item_action_state);
			holderView.item_action_msg = (TextView) convertView.findViewById(R.id.item_action_msg);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		AssignmentList.Assignment.ActionData infos = actionDataList.get(position);
		// A null entry leaves the recycled row showing whatever it last held.
		if (infos != null) {
			holderView.item_action_name.setText(infos.getActionUserName());
			holderView.item_action_finishTime.setText(infos.getActionTime());
			String actionState = infos.getActionState();
			String userId = infos.getExecuteUserId();
			// Rows may be bound again or out of order, so each bind counts afresh the users of the
			// state "0" and "1" rows above it.
			map.clear();
			for (int i = 0; i < position; i++) {
				if ("0".equals(actionDataList.get(i).getActionState()) || "1".equals(actionDataList.get(i).getActionState())) {
					map.put(actionDataList.get(i).getExecuteUserId(), 0);
				}
			}
			// Example for the creator, rows [A "1", B "1", A "1"]: binding row 0 finds A absent,
			// sets A→0, and redo shows; binding row 2, row 0 puts A→0, this step makes it 1, the
			// state "1" branch makes it 2, so redo hides.
			if(userId != null && App.getLoginUserId().equals(assignCreateUserId) && "1".equals(actionState)){
				if(map.get(userId) != null ){
					map.put(userId, map.get(userId)+1);
				} else {
					map.put(userId, 0);
				}
			}
			if (infos.getActionState().equals("0")) {
				holderView.item_action_state.setText("安排  " + infos.getCoverExecuteUserName() + " 重做任务");
				// setBackground needs API 16, hence the NewApi suppression on this method.
				holderView.item_action_img.setBackground(App.getInstance().getResources().getDrawable(R.drawable.assign_again));
				holderView.item_action_img.setVisibility(View.VISIBLE);
				map.put(userId, 0);
			} else if (infos.getActionState().equals("1")) {
				holderView.item_action_state.setText("完成任务");
				holderView.item_action_img.setBackground(App.getInstance().getResources().getDrawable(R.drawable.assign_finish));
				holderView.item_action_img.setVisibility(View.VISIBLE);
				// Only a counter already above 0 is raised, so the first state "1" row of an
				// executor keeps its 0.
				if(map.get(userId) != null ){
					if(map.get(userId) != 0){
						map.put(userId, map.get(userId)+1);
					}
				} 
			} else if (infos.getActionState().equals("2")) {
				holderView.item_action_state.setText("已取消任务");
				holderView.item_action_img.setBackground(App.getInstance().getResources().getDrawable(R.drawable.de_mebmer_delete));
				holderView.item_action_img.setVisibility(View.VISIBLE);
			} else {
				holderView.item_action_state.setText("");
				holderView.item_action_img.setVisibility(View.INVISIBLE);
			}
			holderView.item_action_msg.setText(infos.getActionMessage());

			// Every path not showing the button hides it, so a recycled row never keeps a button
			// from its previous binding.
			if("1".equals(infos.getActionState()) && App.getLoginUserId().equals(assignCreateUserId)){
				if(map.get(userId) != null ){
					if(map.get(userId) == 0){
						holderView.item_action_redo.setVisibility(View.VISIBLE);
						holderView.item_action_redo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent intent = new Intent(mContext, AssignmentAfreshActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("assignId",assignId);
								// Reads this row's executor through the captured position when
								// clicked.
								bundle.putString("coverExecuteUserId", actionDataList.get(position).getExecuteUserId());
								bundle.putString("assignPosition", String.valueOf(assignPosition));
								bundle.putString("userid", assignCreateUserId);
								bundle.putString("assignmentType", assignmentType);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						});
					} else {
						holderView.item_action_redo.setVisibility(View.GONE);
					}
				} else {
					holderView.item_action_redo.setVisibility(View.GONE);
				}
			}else {
				holderView.item_action_redo.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class HolderView {
		/**
		 * Held as a plain View since only its background and visibility are set.
		 */
		private View item_action_img;
		private TextView item_action_name;
		private TextView item_action_finishTime;
		private TextView item_action_state;
		private TextView item_action_msg;
		private Button item_action_redo;
	}
}
