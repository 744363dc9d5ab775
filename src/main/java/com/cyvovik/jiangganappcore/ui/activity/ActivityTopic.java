/*
 * Shows a pull-to-refresh, load-more list of topics for the current user and their chat contacts,
 * and lets the user reply to a topic. Two GetTopicsTaskByUserId instances share one pair of
 * listeners: the first fetches the first page and the second fetches the page after the last topic
 * shown, with isNewData choosing between replacing and appending. Tapping an item records its
 * topicId and opens the reply bar. The send button posts through createReplyTask, then reloads the
 * first page. A progress dialog covers the first load, and cancelling it closes the screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.gc.materialdesign.views.ButtonFloat;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.CreateReplyTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.GetTopicsTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.GetTopicsTaskByUserId;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.base.NetState;
import com.cyvovik.jiangganappcore.bean.expand.AppTopicWithAllInfo;
import com.cyvovik.jiangganappcore.ui.adapter.BBSAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.KeyBoardUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTopic extends BaseActionBarActivity implements
        LoadMoreListView.ILoadListener {


    private GetTopicsTask getTopicsTask;


    /**
     * True for a first-page answer, false for a next-page answer. The first-page task's listeners
     * read it to choose between replacing and appending; the next-page task's listeners set it to
     * false only while they hand their answer on, so a refresh started meanwhile does not change it.
     */
    private boolean isNewData = false;
    private CreateReplyTask createReplyTask;
    /**
     * Sent as replyid when not null. An item tap resets replyId to null and sets topicId to the
     * tapped topic.
     */
    public String replyId = null;
    public String topicId = null;
    private ImageButton btn_send;

    private BBSAdapter adapter;
    private EditText et_content;
    private LinearLayout layout_createReply;
    private ButtonFloat btn_create_topic;
    /**
     * Separate instances keep separate maps, so a next-page request does not overwrite the
     * first-page parameters. Only getTopicsTaskByUserId has its own result handling;
     * getTopicsPageTask forwards to it.
     */
    private GetTopicsTaskByUserId getTopicsTaskByUserId, getTopicsPageTask;
    private ProgressDialog pb;
    private LoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView topic_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initNet must run before anything calls doTask. The listeners it installs touch views
        // that initView assigns, and they only run once a response arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        initNet();
        initView();
        getTopicTop();

    }

    private void initNet() {
        getTopicsTaskByUserId = new GetTopicsTaskByUserId(getApplicationContext());
        createReplyTask = new CreateReplyTask(getApplicationContext());
        createReplyTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // doTask here resends with the last first-page map. getTopicTop below builds a
                // fresh map and sends again.
                getTopicsTaskByUserId.doTask();
                // The reply response is parsed as a NetState, and its data string is shown as the
                // toast.
                NetState netState = GsonUtil.getObject(response, NetState.class);
                T.showS(context, netState.getData());
                et_content.setText("");
                getTopicTop();
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the typed text is cleared and the reply bar closes, so the user must
                // retype the reply.
                T.showS(context, "回复失败，请重试");
                et_content.setText("");
                hideKeyboard();
            }
        });
        getTopicsTaskByUserId.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // Only the first answer finds the dialog showing; later answers skip the dismiss.
                if (pb != null && pb.isShowing()) {
                    pb.dismiss();
                }
                List<AppTopicWithAllInfo> list = GsonUtil.stringToArray(response, AppTopicWithAllInfo[].class);
                if (isNewData) {
                    // An empty or missing first page leaves the earlier items in the adapter and
                    // only shows the hint.
                    if (list != null && list.size() > 0) {
                        adapter.setNewDate(list);
                        topic_hint.setVisibility(View.GONE);
                    } else {
                        topic_hint.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Next-page answers are appended as they are, even when empty. loadComplete
                    // ends the list footer's loading state either way.
                    topic_hint.setVisibility(View.GONE);
                    adapter.addMoreDate(list);
                    listView.loadComplete();
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pb != null && pb.isShowing()) {
                    pb.dismiss();
                }
                // isNewData picks which spinner to stop and which message to show, matching the
                // success path.
                if (isNewData) {
                    swipeRefreshLayout.setRefreshing(false);
                    T.showS(getApplication(), "获取数据失败");
                } else {
                    listView.loadComplete();
                    T.showS(getApplication(), "获取更多数据失败");
                }
            }
        });
        getTopicsPageTask = new GetTopicsTaskByUserId(getApplicationContext());
        getTopicsPageTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // isNewData ends up true whatever it held before, so a first-page answer arriving
                // later still replaces the list.
                isNewData = false;
                getTopicsTaskByUserId.getSuccessListener().onResponse(response);
                isNewData = true;
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                isNewData = false;
                getTopicsTaskByUserId.getErrorLitener().onErrorResponse(error);
                isNewData = true;
            }
        });
    }

    @SuppressLint({ "InlinedApi", "ClickableViewAccessibility" })
    private void initView() {
        setActionBarTitle("动态圈");
        listView = (LoadMoreListView) findViewById(R.id.lv_bbs);
        listView.setInterface(this);
        et_content = (EditText) findViewById(R.id.et_content);
        topic_hint = (TextView) findViewById(R.id.topic_hint);
        btn_send = (ImageButton) findViewById(R.id.btn_send);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        layout_createReply = (LinearLayout) findViewById(R.id.layout_createReply);
        btn_create_topic = (ButtonFloat) findViewById(R.id.btn_create_topic);
        adapter = new BBSAdapter(this);
        adapter.setActivity(this);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull gives the same first-page request as opening the screen.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTopicTop();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tap on an item replies to the topic itself, not to a reply, so replyId is
                // cleared before topicId is set.
                replyId = null;
                showKeyboard();
                ActivityTopic.this.setHintText("说点什么吧...");
                topicId = adapter.getItem(position).appTopicWithUserInfo.getId();
            }
        });
        // Returning false leaves the touch unconsumed, so the list still scrolls and gets item
        // clicks. A touch hides the reply bar, and a tap then reopens it through the item click.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityTopic.this.hideKeyboard();
                return false;
            }
        });
        btn_create_topic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        ActivityTopic.this.getApplicationContext(),
                        ActivityCreateTopic.class);
                startActivity(intent);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createReply();
            }
        });
        // Back cancels the dialog and leaves the screen, while a touch outside does not. It is
        // shown here, before onCreate sends the first request.
        pb = new ProgressDialog(this);
        pb.setCanceledOnTouchOutside(false);
        pb.setCancelable(true);
        pb.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                ActivityTopic.this.finish();
            }
        });
        pb.setMessage("正在获取动态数据...");
        pb.show();
    }

    private void getTopicTop() {
        // Set before sending so the shared listeners treat the answer as a replacement.
        isNewData = true;
        Map<String, String> map = new HashMap<>();
        map.put("userid", App.getInstance().getUserName());
        map.put("friendsUserName", getFriendsByUserName());
        getTopicsTaskByUserId.setMap(map);
        getTopicsTaskByUserId.doTask();
    }

    /**
     * Joins the contact user names with commas: "a" and "b" give "a,b," and the trailing comma is
     * cut to "a,b". No contacts, or an EaseMobException from the contact lookup, give an empty
     * string.
     */
    private String getFriendsByUserName() {
        StringBuffer sb = new StringBuffer();
        try {
            List<String> usernames = EMContactManager.getInstance()
                    .getContactUserNames();
            for (String member : usernames) {
                sb.append(member).append(",");
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // drop the trailing comma
        return "".equals(sb.toString())?sb.toString():sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Asks for the page after the newest-last item the adapter holds, passing that item's creation
     * time as a decimal string of getTime().
     */
    private void getTopicPage() {
        // An empty list has no last topic to page from.
        if (adapter.getCount() == 0) {
            listView.loadComplete();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", App.getInstance().getUserName());
        map.put("lastTime", String.valueOf(adapter.getLastItem().appTopicWithUserInfo.getCreatetime().getTime()));
        map.put("friendsUserName", getFriendsByUserName());
        getTopicsPageTask.setMap(map);
        getTopicsPageTask.doTask();
    }

    private void createReply() {
        String s = et_content.getText().toString();
        // Only an exactly empty string is rejected; text of spaces alone is still sent.
        if (s.equals("")) {
            T.showS(getApplicationContext(), "您还没有输入内容呢！");
        } else {
            Map<String, String> map = new HashMap<>();
            // Without a replyId the reply goes to the topic in topicId. The key names are the
            // request's own, tppicid included.
            if (replyId != null) {
                map.put("replyid", replyId);
            }
            map.put("userid", App.getLoginUserId());
            map.put("tppicid", topicId);
            map.put("replycontent", s);
            createReplyTask.setMap(map);
            createReplyTask.doTask();
            // The bar closes as soon as the request is sent, before any answer.
            hideKeyboard();
        }
    }

    /**
     * hideKeyboard and showKeyboard swap the reply bar and the create-topic button, so one of the
     * two is visible at a time.
     */
    public void hideKeyboard() {
        layout_createReply.setVisibility(View.GONE);
        btn_create_topic.setVisibility(View.VISIBLE);
        KeyBoardUtils.closeKeybord(et_content, getApplicationContext());
    }

    public void showKeyboard() {
        layout_createReply.setVisibility(View.VISIBLE);
        btn_create_topic.setVisibility(View.GONE);
        KeyBoardUtils.openKeybord(et_content, getApplicationContext());
    }

    public void setHintText(String hintText) {
        // A null hint becomes empty, so a caller can pass null to clear it.
        if (hintText == null) {
            hintText = "";
        }
        et_content.setHint(hintText);
    }


    @Override
    protected void onResume() {
        super.onResume();
        getTopicTop();
    }

    /**
     * Called by LoadMoreListView when the list reaches its end.
     */
    @Override
    public void onLoad() {
        getTopicPage();
    }
}
