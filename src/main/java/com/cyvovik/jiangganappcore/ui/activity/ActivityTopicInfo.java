/*
 * Shows one forum topic, fetched by the id passed under TOPIC_ID, with its text, images, author,
 * time, praise count and replies, and lets the viewer toggle a praise or delete their own topic.
 * onCreate reads the id, builds the network tasks, then binds the views and only then starts the
 * fetch. When the topic arrives, refreshUI fills every view. A praise click sends an update
 * request, changes the in-memory praise list and calls refreshUI again to redraw from it. Deleting
 * goes through a confirm dialog and closes the screen when the server answers with code 200.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.util.DateUtils;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.CreatePraiseTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.DeleteTopicTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.GetAllInfoByIdTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.UpdatePraiseTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.base.NetState;
import com.cyvovik.jiangganappcore.bean.expand.AppTopicWithAllInfo;
import com.cyvovik.jiangganappcore.bean.expand.AppTopicWithUserInfo;
import com.cyvovik.jiangganappcore.bean.service.AppPraise;
import com.cyvovik.jiangganappcore.ui.adapter.ImageAdapter;
import com.cyvovik.jiangganappcore.ui.adapter.RepliesAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.CircleImageView;
import com.cyvovik.jiangganappcore.ui.cusview.MyDialog;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.cusview.NoScrollerGridView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityTopicInfo extends BaseActionBarActivity {

    /**
     * Intent extra key for the topic id; initData closes the screen when it is absent.
     */
    public static final String TOPIC_ID = "topic_id";
    /**
     * Topic parsed from the fetch response; setPraise appends to its praise list and refreshUI
     * redraws from it.
     */
    private AppTopicWithAllInfo appTopicWithAllInfo;
    private TextView tv_content;
    private TextView tv_nickname;
    private TextView tv_time;
    private NoScrollerGridView images;
    private CircleImageView iv_icon;
    private MyListView replyList;
    private LinearLayout favour_temp;
    private LinearLayout reply_content;
    private GetAllInfoByIdTask getAllInfoByIdTask;
    private String topic_id;
    private TextView tv_delete, favuor_name;
    private MyDialog delDialog;
    private CreatePraiseTask creatPraiseTask;
    private UpdatePraiseTask updatePraiseTask;
    private ImageButton reply_icon;
    /**
     * Request parameters for the delete task only, cleared and refilled on each delete; the fetch
     * and praise requests build their own local maps.
     */
    Map<String, String> map = new HashMap<>();
    private View praise_line;
    private DeleteTopicTask deletTopicTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_info);
        setActionBarTitle("详情");
        // initNet must run before initView, because initView ends with getInfo, which uses the
        // getAllInfoByIdTask created in initNet.
        initData();
        initNet();
        initView();
    }

    private void initData() {
        topic_id = getIntent().getStringExtra(TOPIC_ID);
        // finish only schedules the close, so onCreate still goes on to initNet and initView after
        // this branch.
        if (topic_id == null) {
            finish();
            T.showS(getApplicationContext(), "数据传递失败");

        }
    }

    private void initNet() {
        getAllInfoByIdTask = new GetAllInfoByIdTask(getApplicationContext());
        getAllInfoByIdTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // A null parse result is handled like a network error: a toast, then the screen
                // closes.
                appTopicWithAllInfo = GsonUtil.getObjectNormal(response, AppTopicWithAllInfo.class);
                if (appTopicWithAllInfo != null) {
                    refreshUI(appTopicWithAllInfo);
                } else {
                    T.showS(getApplicationContext(), "该动态不存在，可能已经被删除");
                    finish();
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {

                T.showS(getApplicationContext(), "该动态不存在，可能已经被删除");
                finish();
            }
        });

        updatePraiseTask = new UpdatePraiseTask(getApplicationContext());
        updatePraiseTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                NetState ns = GsonUtil.getObject(response, NetState.class);
                // Error code 200 means the update was accepted, and data "true" or "false" picks
                // the toast; any other data with code 200 shows no toast at all.
                if (ns.getErrorCode() == 200) {
                    if ("true".equals(ns.getData())) {
                        T.showS(context, "点赞成功！");

                    } else if ("false".equals(ns.getData())) {
                        T.showS(context, "取消点赞成功！");

                    }
                } else {
                    T.showS(context, "操作异常");
                }

            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                T.showS(context, "操作失败");

            }
        });

        // Its listeners are attached per request in doDeletTask rather than here.
        deletTopicTask = new DeleteTopicTask(getApplicationContext());
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_time = (TextView) findViewById(R.id.tv_time);
        images = (NoScrollerGridView) findViewById(R.id.image_content);
        tv_delete = (TextView) findViewById(R.id.delete);
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        replyList = (MyListView) findViewById(R.id.reply_list);
        favour_temp = (LinearLayout) findViewById(R.id.favour_temp);
        reply_content = (LinearLayout) findViewById(R.id.reply_content);
        favuor_name = (TextView) findViewById(R.id.favuor_name);
        reply_icon = (ImageButton) findViewById(R.id.reply_icon);
        praise_line = findViewById(R.id.praise_line);
        // The dialog exists before the fetch starts, so the delete handler that refreshUI installs
        // can show it.
        iniDelDialog();
        getInfo();
    }

    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        // This local map shadows the field, so the fetch never shares parameters with the delete
        // request.
        map.put("id", topic_id);
        getAllInfoByIdTask.setMap(map);
        getAllInfoByIdTask.doTask();
    }

    private void iniDelDialog() {
        // Only the texts are set here; the two buttons get their actions each time the delete link
        // is clicked in refreshUI.
        delDialog = new MyDialog(this);
        final TextView titile = delDialog.getTitle();
        TextView content = delDialog.getContent();
        Button left = delDialog.getLeft();
        Button right = delDialog.getRight();
        titile.setText("提示");
        content.setText("确定删除吗?");
        left.setText("取消");
        right.setText("确定");
    }

    private void refreshUI(final AppTopicWithAllInfo topicWithUserInfo) {
        // refreshUI runs on the first load and again after every praise toggle, so it re-sets each
        // view, adapter and listener rather than adding to them.
        getPhotos(topicWithUserInfo.appTopicWithUserInfo.getImageaddress());
        setTrimText(topicWithUserInfo.appTopicWithUserInfo.getTopiccontent(), tv_content);
        checkUserNickname(topicWithUserInfo.appTopicWithUserInfo, tv_nickname);
        tv_time.setText(DateUtils.getTimestampString(topicWithUserInfo.appTopicWithUserInfo.getCreatetime()));
        // The delete button is shown only when the topic's author id equals the logged-in user
        // name; otherwise it stays INVISIBLE and so still takes up its space.
        if (topicWithUserInfo.appTopicWithUserInfo.uID.equals(App.getInstance().getUserName())) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delDialog.show();
                    // These listeners are set on every opening of the dialog and replace earlier
                    // ones, so the confirm button always deletes this topic's id.
                    delDialog.getLeft().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                        }
                    });
                    delDialog.getRight().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                            doDeletTask(topicWithUserInfo.appTopicWithUserInfo.getId());
                        }
                    });
                }
            });
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
        }

        // Receives the same nickname view that checkUserNickname filled just above, together with
        // the avatar view.
        UserUtils.setUserById(topicWithUserInfo.appTopicWithUserInfo.uID, iv_icon, tv_nickname);
        setRepliesStyle(topicWithUserInfo);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ActivityUserInfo.class);
                // The profile screen receives the author id under the "username" key.
                intent.putExtra("username", topicWithUserInfo.appTopicWithUserInfo.uID);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
    }

    private void setRepliesStyle(AppTopicWithAllInfo topicWithAllInfo) {
        // Only praises with state "true" are counted, because an unpraise keeps the record with
        // state "false"; records true, false, true give " 2 人赞了这条动态".
        int count = 0;

        // The section hides only when both lists are empty; if every praise is "false" and there
        // are no replies, the section shows with the count row hidden.
        if (topicWithAllInfo.appReplyWithUserInfos.size() == 0 && topicWithAllInfo.appPraises.size() == 0) {
            reply_content.setVisibility(View.GONE);
        } else {
            reply_content.setVisibility(View.VISIBLE);
        }
        // Sets the praise icon and its click handler before the count is drawn.
        isPraised(topicWithAllInfo);

        for (AppPraise praise : topicWithAllInfo.appPraises) {
            if ("true".equals(praise.getPraiseState())) {
                count++;
            }
        }
        if (count == 0) {
            favour_temp.setVisibility(View.GONE);
        } else {
            favour_temp.setVisibility(View.VISIBLE);
            favuor_name.setText(" " + count + " 人赞了这条动态");
        }
        checkHasChildReply(topicWithAllInfo);
    }

    private void checkHasChildReply(AppTopicWithAllInfo topicWithAllInfo) {
        // The divider between the praise row and the replies shows only when there are replies.
        if (topicWithAllInfo.appReplyWithUserInfos.size() == 0) {
            praise_line.setVisibility(View.GONE);
            replyList.setVisibility(View.GONE);
        } else {
            praise_line.setVisibility(View.VISIBLE);
            replyList.setVisibility(View.VISIBLE);
            // A new adapter is created on every refresh and given the full reply list.
            RepliesAdapter adapter = new RepliesAdapter(getApplicationContext());
            replyList.setAdapter(adapter);
            adapter.setData(topicWithAllInfo.appReplyWithUserInfos);
            replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int
                        position, long id) {
                    // clicking a reply does nothing
                }
            });
        }
    }

    private void isPraised(final AppTopicWithAllInfo topicWithAllInfo) {
        // The icon starts as unliked; the loop stops at the first record whose user id matches the
        // logged-in user, and only a "true" state there switches it to liked.
        reply_icon.setImageResource(R.drawable.preview_unlike_icon);
        for (AppPraise praise : topicWithAllInfo.appPraises) {
            if (praise.getUserid().equals(App.getLoginUserId())) {
                if ("true".equals(praise.getPraiseState())) {
                    reply_icon.setImageResource(R.drawable.preview_like_icon);
                } else {
                    reply_icon.setImageResource(R.drawable.preview_unlike_icon);
                }

                break;
            }

            reply_icon.setImageResource(R.drawable.preview_unlike_icon);
        }
        reply_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index and isPraise record whether, and where, the current user already has a
                // praise record in the list.
                int index = 0;
                boolean isPraise = false;
                AppPraise praise = new AppPraise();
                // The current user is matched by getLoginUserId; the first match gives the index to
                // toggle.
                for (int i = 0; i < topicWithAllInfo.appPraises.size(); i++) {
                    if (topicWithAllInfo.appPraises.get(i).getUserid().equals(App.getLoginUserId())) {
                        isPraise = true;
                        index = i;
                        break;
                    }
                }
                // With no record yet, a new one marked "true" for this topic and user is filled in
                // for setPraise to append.
                if (!isPraise) {
                    praise.setTopicid(topicWithAllInfo.appTopicWithUserInfo.getId());
                    praise.setUserid(App.getLoginUserId());
                    praise.setPraiseState("true");
                }
                // All three branches send topicid and userid; only praiseState differs.
                Map<String, String> map = new HashMap<>();
                map.put("topicid", topicWithAllInfo.appTopicWithUserInfo.getId());
                map.put("userid", App.getLoginUserId());
                if (isPraise) {
                    // A stored "false" turns into "true"; any other stored state, including
                    // "true", turns into "false".
                    if ("false".equals(topicWithAllInfo.appPraises.get(index).getPraiseState())) {
                        map.put("praiseState", "true");
                        updatePraiseTask.setMap(map);
                        updatePraiseTask.doTask();
                        // The icon and the stored state change at once, without waiting for the
                        // reply; the update listener only shows a toast and never changes them
                        // back.
                        reply_icon.setImageResource(R.drawable.preview_like_icon);
                        topicWithAllInfo.appPraises.get(index).setPraiseState("true");
                    } else {
                        map.put("praiseState", "false");
                        updatePraiseTask.setMap(map);
                        updatePraiseTask.doTask();
                        reply_icon.setImageResource(R.drawable.preview_unlike_icon);
                        topicWithAllInfo.appPraises.get(index).setPraiseState("false");
                    }
                } else {
                    map.put("praiseState", "true");
                    updatePraiseTask.setMap(map);
                    updatePraiseTask.doTask();
                    reply_icon.setImageResource(R.drawable.preview_like_icon);
                }

                // Runs in every branch, appending praise and redrawing the whole screen from the
                // list.
                setPraise(praise);

            }
        });
    }

    private void setPraise(AppPraise praise) {
        // After the append, refreshUI recounts the "true" records and re-evaluates the icon from
        // the updated list.
        appTopicWithAllInfo.appPraises.add(praise);
        if (appTopicWithAllInfo != null) {
            refreshUI(appTopicWithAllInfo);

        }
    }

    private void doDeletTask(String topicId) {
        // The field map is cleared first so parameters from an earlier delete do not carry over.
        map.clear();
        map.put("topicid", topicId);
        deletTopicTask.setMap(map);
        // On success (error code 200) the screen closes; on failure it stays open so the user can
        // try again.
        deletTopicTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                NetState ns = GsonUtil.getObject(response, NetState.class);
                // A null parse result counts as failure, so the screen stays open.
                if (ns != null && ns.getErrorCode() == 200) {
                    T.showS(getApplicationContext(), "已经删除该动态");
                    finish();
                } else {
                    T.showS(context, "删除动态失败");
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                T.showS(context, "删除动态失败,请检查网络");
            }
        });
        // Sent after the listeners are attached, so the reply always reaches this request's
        // handlers.
        deletTopicTask.doTask();
    }

    private void getPhotos(String imageUrls) {
        // A null address string hides the grid; otherwise the string is parsed as a JSON array of
        // URLs, and an empty array hides the grid as well.
        if (imageUrls != null) {
            images.setVisibility(View.VISIBLE);
            // This local list shadows the grid field, which is why the grid is reached through
            // this.images; the click handler captures the list.
            final ArrayList<String> images = new ArrayList<>();
            images.addAll(GsonUtil.stringToArray(imageUrls, String[].class));
            if (images.size() > 0) {
                this.images.setAdapter(new ImageAdapter(getApplicationContext(), images));
                this.images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getApplicationContext(), ActivityImageDetails.class);
                        // The detail screen gets the tapped position and the full URL list, so it
                        // can open at that image.
                        intent.putExtra("image_position", position);
                        intent.putStringArrayListExtra("images", images);
                        startActivity(intent);
                    }
                });
            } else {
                this.images.setVisibility(View.GONE);
            }
        } else {
            images.setVisibility(View.GONE);
        }


    }

    private void setTrimText(String text, TextView textView) {
        // A null text shows as empty instead of being passed to setText.
        textView.setText(text == null ? "" : text);
    }

    private void checkUserNickname(AppTopicWithUserInfo info, TextView textView) {
        String text = "";
        // The nickname is shown when username is null or exactly 11 characters long; any other
        // username, for example one of 8 characters, is shown as it is.
        if (info.username == null || info.username.length() == 11) {
            text = info.nickname;
        } else {
            text = info.username;
        }
        textView.setText(text);
    }
}
