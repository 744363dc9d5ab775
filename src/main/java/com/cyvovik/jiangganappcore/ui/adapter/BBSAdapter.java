/*
 * Lists community topics in a ListView, one row per AppTopicWithAllInfo held in an internal list
 * that setNewDate replaces and addMoreDate extends. getView recycles rows through ViewHolder and
 * calls setData, which fills the text, images, delete button, avatar, praise icon and reply list,
 * rebinding every click listener because a recycled row may now show a different topic. Praise
 * taps change the topic's AppPraise list locally, then send the new state through one shared
 * UpdatePraiseTask whose result handlers are fixed in the constructor. Deletes go through
 * DeleteTopicTask after the shared confirmation dialog. setActivity must be called before a reply
 * row is tapped.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.util.DateUtils;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.DeleteTopicTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.UpdatePraiseTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.base.NetState;
import com.cyvovik.jiangganappcore.bean.expand.AppReplyWithUserInfo;
import com.cyvovik.jiangganappcore.bean.expand.AppTopicWithAllInfo;
import com.cyvovik.jiangganappcore.bean.expand.AppTopicWithUserInfo;
import com.cyvovik.jiangganappcore.bean.service.AppPraise;
import com.cyvovik.jiangganappcore.ui.activity.ActivityImageDetails;
import com.cyvovik.jiangganappcore.ui.activity.ActivityTopic;
import com.cyvovik.jiangganappcore.ui.activity.ActivityUserInfo;
import com.cyvovik.jiangganappcore.ui.cusview.CircleImageView;
import com.cyvovik.jiangganappcore.ui.cusview.MyDialog;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.cusview.NoScrollerGridView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区界面的listView适配器
 */
public class BBSAdapter extends BaseAdapter {
	private Context context;
	private List<AppTopicWithAllInfo> list;
	private LayoutInflater inflater;
	/**
	 * One praise task serves all rows; each click sets a fresh map on it right before doTask.
	 */
	private UpdatePraiseTask updatePraiseTask;
	private DeleteTopicTask deletTopicTask;
	/**
	 * One confirmation dialog is shared by every row; its texts are set once, its button listeners
	 * on each tap.
	 */
	private MyDialog delDialog;
	/**
	 * Dereferenced when a reply row is tapped, so it must be set through setActivity before then.
	 */
	private ActivityTopic activityTopic;	
	/**
	 * Request map for deletes; doDeletTask replaces it with a new map before each request.
	 */
	Map<String, String> map=new HashMap<>();
	/**
	 * 构造方法
	 * @param context
	 */
	public BBSAdapter(Context context) {
		this.context = context;
		updatePraiseTask =new UpdatePraiseTask(context);
		list = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		deletTopicTask=new DeleteTopicTask(context);
		// Handlers are installed once, so every praise request from any row reports through these;
		// they only show a toast and never touch the list, which the click has already changed
		// locally.
		updatePraiseTask.setListeners(new BaseSuccess(context) {
			@Override
			public void onResponse(String message) {
				// Success needs errorCode 200; data "true" means the praise is now on and "false"
				// that it was withdrawn, while any other data shows no toast.
				NetState ns=GsonUtil.getObject(message, NetState.class);
				if(ns.getErrorCode()==200){
					if("true".equals(ns.getData()))
						T.showS(this.context, "点赞成功！");
					else if("false".equals(ns.getData()))
						T.showS(this. context, "取消点赞成功！");
				}else{
					T.showS(this.context, "操作异常");
				}
			}
		}, new BaseError(context) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				T.showS(this.context, "操作失败");
			}
		});	
		// Only the dialog texts are set here; the button listeners are attached each time a delete
		// is tapped in setData.
		iniDelDialog();
	}
	/**
	 * 将Activity实体传进来，用于调用Activity里的方法
	 * @param activityTopic
	 */
	public void setActivity(ActivityTopic activityTopic){
		this.activityTopic=activityTopic;
	}
	private void iniDelDialog() {
		// 初始化适配器里用到的自定义对话框
		delDialog=new MyDialog(context);
		TextView titile=delDialog.getTitle();
		TextView content=delDialog.getContent();
		Button left=delDialog.getLeft();
		Button right=delDialog.getRight();
		titile.setText("提示");
		content.setText("确定删除吗?");
		left.setText("取消");
		right.setText("确定");
	}
	/**
	 * A null list is ignored; an empty page only shows the no-more-data toast and leaves the rows
	 * as they are, so paging can stop without clearing what is shown.
	 */
	public void addMoreDate(List<AppTopicWithAllInfo> list){
		if(list!=null){
			if(list.size()==0)
				T.showS(context, "没有更多数据");
			else{
				this.list.addAll(list);
				this.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Unlike addMoreDate, an empty list here clears all rows, while null keeps the current ones.
	 */
	public void setNewDate(List<AppTopicWithAllInfo> list){
		if(list!=null){
			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	public List<AppTopicWithAllInfo> getList() {
		return list;
	}
	public AppTopicWithAllInfo getLastItem(){
		// On an empty list this calls get(-1) and throws IndexOutOfBoundsException.
		return getList().get(getList().size()-1);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppTopicWithAllInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_bbs_item, parent, false);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);			
			holder.images = (NoScrollerGridView) convertView.findViewById(R.id.image_content);
			holder.tv_delete=(TextView) convertView.findViewById(R.id.delete);
			holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.replyList = (MyListView) convertView.findViewById(R.id.reply_list);
			holder.favour_temp=(LinearLayout) convertView.findViewById(R.id.favour_temp);
			holder.reply_content = (LinearLayout) convertView.findViewById(R.id.reply_content);			
			holder.favuor_name=(TextView) convertView.findViewById(R.id.favuor_name);
			holder.reply_icon=(ImageButton) convertView.findViewById(R.id.reply_icon);
			holder.praise_line = convertView.findViewById(R.id.praise_line);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		final AppTopicWithAllInfo topicWithUserInfo = list.get(position);
		setData(holder,topicWithUserInfo,position);
		return convertView;
	}
	/**
	 * 设置一条动态的显示内容，position用于删除动态和点赞
	 * @param holder
	 * @param topicWithUserInfo
	 * @param position
	 */
	private void setData(ViewHolder holder,final AppTopicWithAllInfo topicWithUserInfo,final int position){
		getPhotos(topicWithUserInfo.appTopicWithUserInfo.getImageaddress(),holder);//获取图片内容
		//用于简单实现TextView的Trim
		setTrimText(topicWithUserInfo.appTopicWithUserInfo.getTopiccontent(), holder.tv_content);
		//判断用户的username是否是11位的手机号，是，设置用户昵称为nickname,否，设置为username
		checkUserNickname(topicWithUserInfo.appTopicWithUserInfo, holder.tv_nickname);
		//设置动态发送的时间
		holder.tv_time.setText(DateUtils.getTimestampString(topicWithUserInfo.appTopicWithUserInfo.getCreatetime()));
		//判断该用户是否显示删除按钮
		if(topicWithUserInfo.appTopicWithUserInfo.uID.equals(App.getInstance().getUserName())){
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//弹出删除确认对话框，如果用户选择删除，就执行删除任务
					delDialog.show();
					// The shared dialog's listeners are replaced on every tap, so the confirm
					// button deletes the topic of the row tapped last.
					delDialog.getLeft().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							delDialog.dismiss();							
						}
					});
					delDialog.getRight().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							delDialog.dismiss();
							doDeletTask(topicWithUserInfo.appTopicWithUserInfo.getId(),topicWithUserInfo);
						}
					});		
				}
			});			
		}else{
			holder.tv_delete.setVisibility(View.INVISIBLE);
		}
		//设置用户头像
		UserUtils.setUserById(topicWithUserInfo.appTopicWithUserInfo.uID, holder.iv_icon, holder.tv_nickname);
		//设置回复的样式，只有AppTopicWithAllInfo里的回复动态（即AppReplyWithUserInfos）相关的
		setRepliesStyle(topicWithUserInfo,holder,position);
		//设置头像点击事件，点击后，该界面跳转到用户信息
		holder.iv_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityUserInfo.class);
				intent.putExtra("username", topicWithUserInfo.appTopicWithUserInfo.uID);
				// NEW_TASK lets the start work even when context is not an Activity;
				// EXCLUDE_FROM_RECENTS keeps the profile screen out of the recent apps list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
			}
		});
	}	
	/**
	 * 判断回复动态和点赞该如何显示
	 * 如果动态的回复的数量和群众人赞的数据都是0，对整体影藏
	 * 如果不是那种情况，判断是否显示评论的整体，分线群众人赞的数量
	 * @param topicWithAllInfo
	 * @param holder
	 */
	private void setRepliesStyle(final AppTopicWithAllInfo topicWithAllInfo, ViewHolder holder,int position) {
		// Praise entries with state "false" still count here, so the block stays visible even when
		// the praise count below is zero.
		if(topicWithAllInfo.appReplyWithUserInfos.size()==0 && topicWithAllInfo.appPraises.size()==0){
			holder.reply_content.setVisibility(View.GONE);
		}else{
			holder.reply_content.setVisibility(View.VISIBLE);
		}
		isPraised(topicWithAllInfo,holder,position);
		// Only entries with state "true" count: with three entries of which one is "false", the
		// label reads " 2 人赞了这条动态".
		int count=0;
		for (AppPraise praise : topicWithAllInfo.appPraises) {
			if("true".equals(praise.getPraiseState())){
				count++;
			}
		}
		if(count==0){
			holder.favour_temp.setVisibility(View.GONE);
		}else{
			holder.favour_temp.setVisibility(View.VISIBLE);
			holder.favuor_name.setText(" "+count+" 人赞了这条动态");			
		}
		this.checkHasChildReply(topicWithAllInfo,holder);
	}
	/**
	 * 判断动态的回复是否下线群众人赞的下划线，以及评论的列表
	 * @param topicWithAllInfo
	 * @param holder
	 */
	private void checkHasChildReply(final AppTopicWithAllInfo topicWithAllInfo, ViewHolder holder) {
		if(topicWithAllInfo.appReplyWithUserInfos.size()==0){
			holder.praise_line.setVisibility(View.GONE);
			holder.replyList.setVisibility(View.GONE);
		}else{
			holder.praise_line.setVisibility(View.VISIBLE);
			holder.replyList.setVisibility(View.VISIBLE);
			// A fresh RepliesAdapter is built on every bind, since the recycled reply list may
			// still hold another topic's replies.
			RepliesAdapter adapter = new RepliesAdapter(context);
			holder.replyList.setAdapter(adapter);
			adapter.setData(topicWithAllInfo.appReplyWithUserInfos);
			holder.replyList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Records the topic and the tapped reply's author userID in ActivityTopic
					// before opening the keyboard, and the hint names that author by the same
					// nickname rule as the rows.
					activityTopic.topicId=topicWithAllInfo.appTopicWithUserInfo.getId();
					activityTopic.replyId=topicWithAllInfo.appReplyWithUserInfos.get(position).appReplyWithUserInfo.userID;
					activityTopic.showKeyboard();
					activityTopic.setHintText("回复："+getUserName(topicWithAllInfo.appReplyWithUserInfos.get(position).appReplyWithUserInfo));
				}
			});
		}
	}
	private void isPraised(final AppTopicWithAllInfo topicWithAllInfo,final ViewHolder holder, final int postion) {
		// The icon starts unliked; the loop stops at the first praise entry by the logged-in user,
		// whose state decides the icon, so later entries are never read.
		holder.reply_icon.setImageResource(R.drawable.preview_unlike_icon);
		for (AppPraise praise : topicWithAllInfo.appPraises) {
			if(!praise.getUserid().equals(App.getLoginUserId())){
				holder.reply_icon.setImageResource(R.drawable.preview_unlike_icon);
				continue;
			}else{
				if("true".equals(praise.getPraiseState()))
					holder.reply_icon.setImageResource(R.drawable.preview_like_icon);
				else
					holder.reply_icon.setImageResource(R.drawable.preview_unlike_icon);
				break;
			}
		}
		holder.reply_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finds the first praise entry by the logged-in user; isPraise tells whether such
				// an entry exists, not whether it is active.
				int index=0;
				boolean isPraise =false;
				AppPraise praise=new AppPraise();
				for (int i= 0; i < topicWithAllInfo.appPraises.size(); i++) {
					if(topicWithAllInfo.appPraises.get(i).getUserid().equals(App.getLoginUserId())){
						index=i;
						isPraise=true;
						break;
					}else{
						isPraise=false;
					}
				}
				// Only a user with no entry yet gets a new AppPraise, which is appended to the
				// topic below.
				if(!isPraise){
					praise.setTopicid(topicWithAllInfo.appTopicWithUserInfo.getId());
					praise.setUserid(App.getLoginUserId());
					praise.setPraiseState("true");
				}
				Map<String, String> map = new HashMap<>();
				map.put("topicid", topicWithAllInfo.appTopicWithUserInfo.getId());
				map.put("userid", App.getLoginUserId());
				// An existing entry is toggled: "false" sends and stores "true", "true" sends and
				// stores "false"; icon and local state change at once without waiting for the
				// server.
				if(isPraise){
					if("false".equals(topicWithAllInfo.appPraises.get(index).getPraiseState())){
						map.put("praiseState", "true");
						updatePraiseTask.setMap(map);
						updatePraiseTask.doTask();
						holder.reply_icon.setImageResource(R.drawable.preview_like_icon);
						topicWithAllInfo.appPraises.get(index).setPraiseState("true");	
					}else{
						map.put("praiseState", "false");
						updatePraiseTask.setMap(map);
						updatePraiseTask.doTask();
						holder.reply_icon.setImageResource(R.drawable.preview_unlike_icon);
						topicWithAllInfo.appPraises.get(index).setPraiseState("false");
					}
				}else{
					map.put("praiseState", "true");
					updatePraiseTask.setMap(map);
					updatePraiseTask.doTask();
					holder.reply_icon.setImageResource(R.drawable.preview_like_icon);
					// The new entry goes into the topic at this row's bound position, so later
					// clicks find it and toggle it instead of adding another.
					list.get(postion).appPraises.add(praise);
				}
				// Rebinding all rows redraws this row's count label and reply block from the
				// changed praise list.
				notifyDataSetChanged();
			}
		});		
	}
	private void doDeletTask(String topicId,final AppTopicWithAllInfo topic){
		// A new map for each request, as a request reads its map only when it is sent, so that only
		// its own topicid is sent.
		map=new HashMap<>();
		map.put("topicid", topicId);
		deletTopicTask.setMap(map);				
		// The listeners are replaced on each call, so the success handler removes the topic that
		// was asked for, wherever a refresh or another delete has moved it meanwhile.
		deletTopicTask.setListeners(new BaseSuccess(context) {

			@Override
			public void onResponse(String message) {
				// Only errorCode 200 counts as deleted; any other answer keeps the topic.
				NetState ns=GsonUtil.getObject(message, NetState.class);
				if(ns!=null && ns.getErrorCode()==200){
					list.remove(topic);
					BBSAdapter.this.notifyDataSetChanged();
				}else{
					T.showS(context, "删除动态失败");
				}
			}
		}, new BaseError(context) {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				T.showS(context, "删除动态失败,请检查网络");
			}
		});
		deletTopicTask.doTask();
	}
	/**
	 * 格式化服务端传过来的数据，把它转换成ArrayList<String>对象
	 * @param imageUrls
	 * @param holder
	 */
	private void getPhotos(String imageUrls,ViewHolder holder) {
		// imageUrls is parsed as a JSON array of strings; null or an empty array hides the grid.
		if (imageUrls != null) {
			holder.images.setVisibility(View.VISIBLE);
			ArrayList<String> images = new ArrayList<String>();
			images.addAll(GsonUtil.stringToArray(imageUrls, String[].class ));			
			if (images.size() > 0) {
				holder.images.setAdapter(new ImageAdapter(context, images));
				holder.images.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(context, ActivityImageDetails.class);
						intent.putExtra("image_position", position);
						// The whole list and the tapped index go to the details screen so it can
						// show every image of the topic, starting at the tapped one.
						intent.putStringArrayListExtra("images", images);
						context.startActivity(intent);
					}
				});
			} else {
				holder.images.setVisibility(View.GONE);
			}
		} else {
			holder.images.setVisibility(View.GONE);
		}
	}
	/**
	 * 简单实现TextView的Trim
	 * @param text
	 * @param textView
	 */
	private void setTrimText(String text,TextView textView) {
		// Only maps null to an empty string; any other text is shown unchanged.
		if (text == null) {
			text = "";
		}
		textView.setText(text);
	}
	/**
	 * 判断动态的发起者的username是否是手机号，是就显示用户的昵称，否就显示用户的username
	 * @param info
	 * @param textView
	 */
	private void checkUserNickname(AppTopicWithUserInfo info, TextView textView) {
		// A null username or any 11-character one shows the nickname: an 11-digit username shows
		// the nickname, while a 6-letter one is shown as is.
		if (info.username == null || info.username.length() == 11) {
			textView.setText(info.nickname);
		} else {
			textView.setText(info.username);
		}
	}
	/**
	 * 判断回动态的发起者的username是否是手机号，是就返回用户的昵称，否就返回用户的username
	 * @param info
	 */
	private String getUserName(AppReplyWithUserInfo info){
		// Same rule as checkUserNickname, applied to a reply's author for the reply hint text.
		if (info.username == null || info.username.length() == 11) {
			return(info.nickname);
		} else {
			return (info.username);
		}
	}
	/**
	 * Caches one row's child views in the row's tag so getView calls findViewById only when it
	 * inflates a row.
	 */
	class ViewHolder {
		TextView tv_content;
		TextView tv_nickname;
		TextView tv_time;
		NoScrollerGridView images;
		CircleImageView iv_icon;
		MyListView replyList;
		LinearLayout reply_content;
		LinearLayout favour_temp;
		TextView favuor_name;
		ImageButton reply_icon;
		View praise_line;
		TextView tv_delete;
	}
}
