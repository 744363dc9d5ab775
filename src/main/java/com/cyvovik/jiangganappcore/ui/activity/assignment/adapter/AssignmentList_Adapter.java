/*
 * Binds a list of assignments to list rows, each showing creator, dates, note, location, an
 * importance marker, executors with completion progress, image attachments, a voice recording and
 * a nested list of action data. getView reuses or inflates a row through HolderView, wires the
 * cancel/delete and reply buttons, then hands the row to setData to fill it. Cancel/delete only
 * sends a broadcast whose action depends on assignmentType, and the receiving screen does the
 * removal. Recordings download on background threads started by downLoadRecord, which store each
 * local path in record_map keyed by row position. The play button reads that map and will not play
 * until an entry exists.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.activity.ActivityImageDetails;
import com.cyvovik.jiangganappcore.ui.activity.assignment.AssignmentReplyActivity;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList.Assignment;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList.Assignment.ActionData;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList.Assignment.Executor;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList.Assignment.Path;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.cusview.NoScrollerGridView;
import com.cyvovik.jiangganappcore.utils.SystemSettings;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item ids are plain positions, so an assignment's id changes whenever items before it are added
 * or removed.
 */
public class AssignmentList_Adapter extends BaseAdapter {
	
	private List<Assignment> assignList;
	private Activity mContext;
	private LayoutInflater layoutInflater;
	/**
	 * The name builder and the two counters are per-row scratch state kept in fields, reset at the
	 * start of each setData call; they only ever describe the row bound last.
	 */
	private StringBuilder executorName = new StringBuilder();
	private int finishCount = 0;
	private int executorCount = 0;
	//任务回复界面
	public static int ASSIGNMENT_REPLY_REQUESTCODE = 1;
	private List<Executor> executorList;
	private List<ActionData> actionList;
	/**
	 * Replaced on every row that has action data, so it refers to the most recently bound row's
	 * adapter.
	 */
	private AssignmentExecutorAdapter exeAdapter;
	/**
	 * recordFilePath and index are overwritten by every downLoadRecord call; the runnable gets its
	 * own copies as parameters, so a later call cannot redirect a download already started.
	 */
	private String recordFilePath;
	private List<Path> pathList;
	private Handler handler;
	private int index=0;
	@SuppressLint("UseSparseArrays")
	private Map<Integer,String>  record_map = Collections.synchronizedMap(new HashMap<Integer,String>());
	/**
	 * One player shared by all rows: tapping a recording in any row releases whatever was playing
	 * before.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * Decides the cancel/delete label, icon and broadcast action; getView calls equals on it, so
	 * it must not be null.
	 */
	private String assignmentType="";
	
	/**
	 * Caches a row's child views so the lookups in initView run once per inflated row rather than
	 * on every bind.
	 */
	class HolderView{
        private TextView assignState;
        private TextView assignStatePro;
        private TextView assignCreateDate;
        private TextView assignReleaseText;
        private TextView assignTimeText;
        private TextView assignPositionText;
        private TextView assignExecuteName;
        private TextView assignNote;
        private TextView assignTitle;
        private TextView recodeTime;
        private NoScrollerGridView assignmentFujianGv;
        private MyListView assignmentTaskList;
        private ImageView assignImportImage;
        private LinearLayout assignment_fujian_layout;
        private LinearLayout assignment_recode_layout;
        private LinearLayout assignment_position_layout;
        private LinearLayout assignmentReply;
        private LinearLayout assignmentCancelDel;
        private ImageView assignmentCancelDel_img;
        private TextView assignmentCancelDel_text;
       
    }
	/**
	 * The list is kept as passed, so changes the caller makes show up after the adapter is
	 * notified.
	 */
	public AssignmentList_Adapter(List<Assignment> assignList, Activity mContext,String assignmentType) {
		this.assignList = assignList;
		this.mContext = mContext;
		layoutInflater = LayoutInflater.from(mContext);
		this.assignmentType = assignmentType;
	}

	@Override
	public int getCount() {
		
		return assignList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return assignList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Recycled rows keep the previous assignment's state, which is why setData sets every
		// visibility and adapter explicitly.
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_assignment_item, null);
			holderView = new HolderView();	
			initView(holderView,convertView);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		// Only the execute type shows the cancel icon and label; finished, canceled and any other
		// type show delete.
		if(assignmentType.equals("receiver.assignment.execute.reply")){
			 holderView.assignmentCancelDel_img.setImageResource(R.drawable.appitem_del_btn_normal);
			 holderView.assignmentCancelDel_text.setText("取消");
		}else{
			 holderView.assignmentCancelDel_img.setImageResource(R.drawable.msg_state_fail_resend);
			 holderView.assignmentCancelDel_text.setText("删除");
		}
		// Listeners are replaced on every bind so a recycled row captures its current position,
		// not the one it was first made for.
		holderView.assignmentCancelDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the assignment's creator may cancel or delete: the login user id must equal
				// the assignment's user id, otherwise a toast explains the refusal.
				if (App.getLoginUserId().equals(assignList.get(position).getUserId())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					if(assignmentType.equals("receiver.assignment.execute.reply")){
						builder.setMessage("是否取消该任务？");
					}else{
						builder.setMessage("是否删除该任务？");
					}
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The broadcast carries assignment id, creator id, position as
									// a string and the type; it only asks the receiver to act and
									// changes nothing here.
									Intent RefreshCancelDelIntent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("assignId", assignList.get(position).getId());
									bundle.putString("userid", assignList.get(position).getUserId());
									bundle.putString("position", String.valueOf(position));
									bundle.putString("assignmentType", assignmentType);
									RefreshCancelDelIntent.putExtras(bundle);
									// For a type other than these three, no action is set and the
									// intent is still broadcast without one.
									if(assignmentType.equals("receiver.assignment.execute.reply")){
										RefreshCancelDelIntent.setAction("receiver.assignment.execute.cancel.refresh");
								
									}else if(assignmentType.equals("receiver.assignment.finished.reply")){
										RefreshCancelDelIntent.setAction("receiver.assignment.finished.del.refresh");
									}else if(assignmentType.equals("receiver.assignment.canceled.reply")){
										RefreshCancelDelIntent.setAction("receiver.assignment.canceled.del.refresh");
									}
									mContext.sendBroadcast(RefreshCancelDelIntent);
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}else{
					if(assignmentType.equals("receiver.assignment.execute.reply")){
						T.showS(mContext, "您不是任务创建人，无法取消任务");
			    	}else{
			    		T.showS(mContext, "您不是任务创建人，无法删除任务");
			    	}
				}

			}
	    	});
		holderView.assignmentReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到回复任务界面
				Intent intent = new Intent(mContext,AssignmentReplyActivity.class);
				// The reply screen gets the same four extras as the cancel/delete broadcast, with
				// position again sent as a string.
				Bundle bundle = new Bundle();
				bundle.putString("assignId", assignList.get(position).getId());
				bundle.putString("userid", assignList.get(position).getUserId());
				bundle.putString("position", String.valueOf(position));
				bundle.putString("assignmentType", assignmentType);
				intent.putExtras(bundle);
				mContext.startActivity(intent);  
			}
	    });
		
		if(assignList!=null&&assignList.size()>0){
			setData(holderView,position);
		}else{
			T.showS(App.getInstance(), "暂无数据");
		}
		return convertView;
	}

	private void initView(HolderView holderView, View convertView) {
		holderView.assignState = (TextView) convertView.findViewById(R.id.assignState);
		holderView.assignStatePro = (TextView) convertView.findViewById(R.id.assignProgressText);
		holderView.assignReleaseText = (TextView) convertView.findViewById(R.id.assignReleaseText);
		holderView.assignCreateDate = (TextView) convertView.findViewById(R.id.assignCreateDate);
		holderView.assignExecuteName = (TextView) convertView.findViewById(R.id.assignExecuteName);
		holderView.assignNote = (TextView) convertView.findViewById(R.id.assignNote);
		holderView.assignTitle = (TextView) convertView.findViewById(R.id.assignTitle);
		holderView.assignTimeText = (TextView) convertView.findViewById(R.id.assignTimeText);
		holderView.assignPositionText = (TextView) convertView.findViewById(R.id.assignPositionText);
		holderView.assignmentFujianGv = (NoScrollerGridView) convertView.findViewById(R.id.assignmentFujianGv);
		holderView.assignmentTaskList = (MyListView) convertView.findViewById(R.id.assignmentTaskList);
		holderView.assignImportImage = (ImageView) convertView.findViewById(R.id.assignImportImage);
		holderView.assignment_fujian_layout = (LinearLayout) convertView.findViewById(R.id.assignment_fujian_layout);
		holderView.assignment_recode_layout = (LinearLayout) convertView.findViewById(R.id.assignment_recode_layout);
		holderView.assignment_position_layout = (LinearLayout) convertView.findViewById(R.id.assignPositionlayout);
		holderView.recodeTime = (TextView) convertView.findViewById(R.id.recodeTime);
		holderView.assignmentReply = (LinearLayout) convertView.findViewById(R.id.assignmentReply);
		holderView.assignmentCancelDel = (LinearLayout) convertView.findViewById(R.id.assignmentCancelDel);
		holderView.assignmentCancelDel_img = (ImageView) convertView.findViewById(R.id.assignmentCancelDel_img);
		holderView.assignmentCancelDel_text = (TextView) convertView.findViewById(R.id.assignmentCancelDel_text);
	}

	private void setData(HolderView holderView, final int position) {
		// Without this reset, names and counts would pile up across rows, since the fields outlive
		// each call.
		executorName = new StringBuilder();
		executorCount = 0;
		finishCount = 0;
		//赋值
		holderView.assignCreateDate.setText(assignList.get(position).getCreateTime());
		holderView.assignReleaseText.setText(assignList.get(position).getUsername());
		holderView.assignTitle.setText(assignList.get(position).getAssignTitle());
		String assignNote = assignList.get(position).getAssignNote();
		// A null or empty note hides the view instead of leaving a blank line.
		if(assignNote!=null&&!"".equals(assignNote)){
			holderView.assignNote.setVisibility(View.VISIBLE);
			holderView.assignNote.setText(assignNote);
		}else{
			holderView.assignNote.setVisibility(View.GONE);
		}
		holderView.assignTimeText.setText(assignList.get(position).getAssignTime());
		if(TextUtils.isEmpty(assignList.get(position).getAssignPosition())){
			holderView.assignment_position_layout.setVisibility(View.GONE);
		}else{
			holderView.assignment_position_layout.setVisibility(View.VISIBLE);
			holderView.assignPositionText.setText(assignList.get(position).getAssignPosition());
		}
		
		//是否显示重要任务
		if(assignList.get(position).getIsImportant().equals("Y")){
			holderView.assignImportImage.setVisibility(View.VISIBLE);
		}else{
			holderView.assignImportImage.setVisibility(View.GONE);
		}
		
	    //任务执行人  任务执行状态 UpdateState
		List<Executor> executorUserData = assignList.get(position).getExecutorUserData();
		boolean isFinished = false;
		if(executorUserData!=null&&executorUserData.size()!=0){
			for(int i=0;i<executorUserData.size();i++){
				Executor executor = executorUserData.get(i);
				if(!executor.getLinkType().equals("0")){
					if("1".equals(executor.getLinkType())){	
						executorName.append(executor.getExecutorName()+" ");
						if(executor.getUpdateState() != null && !executor.getUpdateState().equals("") && "1".equals(executor.getUpdateState())){
							finishCount++;
							if(App.getLoginUserId().equals(executor.getExecutorUserId())){
								isFinished = true;
							}
						}	
						executorCount++; //执行者
					}	
				}
			}
		}
		// Example: 3 counted executors with 2 finished shows the in-progress text and "2/3"; 3 of
		// 3 shows the finished text. With no counted executors, 0 >= 0 also shows finished.
		if(finishCount>=executorCount){
			holderView.assignState.setText("已完成");
			holderView.assignStatePro.setVisibility(View.INVISIBLE);
			// On the execute list, a finished row sends a refresh broadcast each time it is bound,
			// including when it scrolls back into view.
			if(assignmentType.equals("receiver.assignment.execute.reply")){
				mContext.sendBroadcast(new Intent("receiver.assignment.repeat.refresh"));
			}
		}else{
			// This text reflects only the logged-in user's own part, whatever the other executors
			// have done.
			if(isFinished){
				
				holderView.assignState.setText("任务执行中：我已完成");
				holderView.assignState.setTextColor(holderView.assignState.getResources().getColor(R.color.green));
			}else{
				holderView.assignState.setText("任务执行中：我未完成");
				holderView.assignState.setTextColor(holderView.assignState.getResources().getColor(R.color.red));
			}
			holderView.assignStatePro.setVisibility(View.VISIBLE);
			// Progress reads finished over total, e.g. "1/4".
			if(executorCount>1){
				holderView.assignStatePro.setText(finishCount+"/"+executorCount);
			}else{
				holderView.assignStatePro.setText(finishCount+"/"+executorCount);
			}
		
		}
		
		// Names come out space-separated with a trailing space, e.g. "A B ".
		holderView.assignExecuteName.setText(executorName.toString());
		//取得图片资源(同一任务)
		
		List<Path> assignFilePath = assignList.get(position).getAssignFilePath();
		boolean recode=false;
		if(assignFilePath!=null&&assignFilePath.size()!=0){
		    final ArrayList<String> list = new ArrayList<String>();
			for(int i=0;i<assignFilePath.size();i++){
				// A type containing "jpg" or equal to png, gif or bmp counts as an image and
				// becomes a full URL under a fixed server prefix. "wav" marks a recording, whose
				// duration label is the assignment's record time plus "s" and whose download
				// starts here.
				if(assignFilePath.get(i).getFiletype().contains("jpg")||assignFilePath.get(i).getFiletype().equals("png")||assignFilePath.get(i).getFiletype().equals("gif")||assignFilePath.get(i).getFiletype().equals("bmp")){
					list.add("http://app.example:8080/FreeApp/"+assignFilePath.get(i).getPath());
				}else if(assignFilePath.get(i).getFiletype().equals("wav")){
					recode = true;
					holderView.recodeTime.setText(assignList.get(position).getAssignRecordTime()+"s");
					//录音文件下载
					downLoadRecord(assignFilePath.get(i).getPath(),position);
			
				}else{
					// The checks after the loop set both layouts again, so their final visibility
					// depends only on whether any image or wav file was found.
					holderView.assignment_fujian_layout.setVisibility(View.GONE);
					holderView.assignment_recode_layout.setVisibility(View.GONE);
				}
			}
			if(recode){
				holderView.assignment_recode_layout.setVisibility(View.VISIBLE);
			}else{
				holderView.assignment_recode_layout.setVisibility(View.GONE);
			}
			// An assignment whose files are all non-image types ends up with the grid hidden.
			if(list==null||list.size()==0){
				holderView.assignment_fujian_layout.setVisibility(View.GONE);
			}else{
				//附件的适配设置
				holderView.assignmentFujianGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,ActivityImageDetails.class);
						intent.putExtra("image_position", position);
						intent.putStringArrayListExtra("images", list);
						mContext.startActivity(intent);
					}
				});
				holderView.assignment_fujian_layout.setVisibility(View.VISIBLE);
				AssignmentImgAdapter adapter = new AssignmentImgAdapter(list);
				holderView.assignmentFujianGv.setAdapter(adapter);
			}
		}else{
			// Clearing the adapter stops a recycled row from showing the previous assignment's
			// images.
			holderView.assignmentFujianGv.setAdapter(null);
			holderView.assignment_fujian_layout.setVisibility(View.GONE);
			holderView.assignment_recode_layout.setVisibility(View.GONE);
		}
		
		//播放录音
		holderView.assignment_recode_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new player is created on each tap, after the previous one is released. It plays
				// the local path the download stored for this row, and failures are only logged.
				if (record_map.get(position) == null) {
					T.showS(mContext, "录音正在下载，请稍候");
					return;
				}
				try {
					if (mMediaPlayer != null) {
						mMediaPlayer.release();
					}
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setDataSource(record_map.get(position));
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
	    //设置任务行动数据
		List<ActionData> actionData = assignList.get(position).getActionData();
		// The executor adapter receives the whole list and the row position rather than just the
		// action data; clearing it on empty rows keeps recycled rows from showing another
		// assignment's actions.
		if(actionData !=null&&actionData.size()>0){
			exeAdapter = new AssignmentExecutorAdapter(assignList,position,mContext,assignmentType);
			holderView.assignmentTaskList.setAdapter(exeAdapter);
		}else{
			holderView.assignmentTaskList.setAdapter(null);
		}
		
	}
	/**
	 * Runs on a background thread with the file and row it was made for. The local file name is
	 * the last path segment, so "a/b/c.wav" is saved as "c.wav" in the record directory.
	 */
	Runnable downRecordFileThread(final String recordFilePath, final int index) { return new Runnable(){
		@Override
		public void run() {
			//音频文件下载
			String fileName = recordFilePath.substring(recordFilePath .lastIndexOf("/")+1);
			String path = SystemSettings.getHzflRecordPath();
			String savePath = path+"/"+fileName;
			// Checked again inside the thread because several threads for the same position can
			// start before any of them stores a path.
			if(!record_map.containsKey(index)){
				File file = new File(savePath);
				// An existing local file is reused without downloading; the path is recorded
				// either way.
				if(!file.exists()){		
					// The stored path is whatever DownFile returns, and that is what the play
					// button later passes to the player.
					savePath = UploadUtil.DownFile(recordFilePath, savePath);
				}
				record_map.put(index, savePath);
			}
		}
		
	};}
	private void downLoadRecord(String path,int position) {
		// The model's path is relative; the same server prefix used for images makes it a full
		// URL.
		recordFilePath = "http://app.example:8080/FreeApp/"+path;
		index = position;
		// A download still running has no map entry yet, so binding the same row again in that
		// time starts another thread.
		if(!record_map.containsKey(index)){
			new Thread(downRecordFileThread(recordFilePath, index)).start();
		}	
	}

}
