/*
 * Publishes a post made of text and images picked from the album. Picked images arrive by
 * broadcast, and their file URIs are appended to paths. On send, uploadNext uploads them one at a
 * time in order and collects each returned URL in urls. Once every path has a URL, it posts the
 * content, the user id and the URL list as JSON. The progress dialog stays up through the whole
 * chain and is dismissed on any failure or when the post response arrives.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.CreateTopicTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.base.NetState;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.bean.flbean.IntentConstants;
import com.cyvovik.jiangganappcore.bean.service.PhotoUploadResult;
import com.cyvovik.jiangganappcore.ui.adapter.ImageAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.NoScrollerGridView;
import com.cyvovik.jiangganappcore.utils.CustomConstants;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UploadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表动态：文字和至多九张相册图片，图片先逐张上传，再连同地址发表
 */
public class ActivityCreateTopic extends BaseActionBarActivity {

    private EditText et_content;
    private NoScrollerGridView gv_images;
    /** 选中图片的本地路径 */
    private ArrayList<String> paths = new ArrayList<>();
    /** 已上传图片的地址 */
    private List<String> urls = new ArrayList<>();
    private CreateTopicTask createTopicTask;
    private ProgressDialog pb;

    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast adds to the existing
     * list instead of replacing it.
     */
    private BroadcastReceiver albumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list arrives as a Serializable extra and is cast without a type check.
            List<ImageItem> items = (List<ImageItem>) intent.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
            if (items != null) {
                for (ImageItem item : items) {
                    // The prefix lets the adapter load the path as a URI; uploadNext strips its
                    // seven characters again before uploading.
                    paths.add("file://" + item.sourcePath);
                }
                // A new adapter is set so the grid shows the whole enlarged list.
                gv_images.setAdapter(new ImageAdapter(getApplicationContext(), paths));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);
        setActionBarTitle("发表动态");
        et_content = (EditText) findViewById(R.id.et_content);
        gv_images = (NoScrollerGridView) findViewById(R.id.gv_images);
        pb = new ProgressDialog(this);
        pb.setMessage("正在发表...");
        pb.setCanceledOnTouchOutside(false);
        // The album picker broadcasts its result on this action.
        IntentFilter filter = new IntentFilter("fyjz.transferAlbum");
        // From Android 13 on, the flagged overload is used, and RECEIVER_NOT_EXPORTED stops other
        // apps from delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(albumReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(albumReceiver, filter);
        }
        createTopicTask = new CreateTopicTask(getApplicationContext());
        createTopicTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                pb.dismiss();
                NetState ns = GsonUtil.getObject(response, NetState.class);
                // Counts as success only when the body parses and its error code is 200; anything
                // else, including unparsable JSON, is a failure and leaves the screen open.
                if (ns != null && ns.getErrorCode() == 200) {
                    T.showS(context, "发表成功");
                    finish();
                } else {
                    T.showS(context, "发表失败，请重试");
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.dismiss();
                T.showS(context, "发表失败，请重试");
            }
        });
        findViewById(R.id.btn_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the limit is reached, the picker is not opened at all.
                if (paths.size() >= CustomConstants.MAX_IMAGE_SIZE) {
                    T.showS(getApplicationContext(), "最多选择" + CustomConstants.MAX_IMAGE_SIZE + "张图片");
                    return;
                }
                Intent intent = new Intent(ActivityCreateTopic.this, ImageBucketChooseActivity.class);
                // The picker is told how many more images it may add: with a limit of 9 and 7
                // already chosen, it gets 2.
                intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE - paths.size());
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; text made only of whitespace passes.
                if (et_content.getText().toString().equals("")) {
                    T.showS(getApplicationContext(), "您还没有输入内容呢！");
                } else {
                    pb.show();
                    // Each send starts from scratch, so after a failed attempt every image is
                    // uploaded again.
                    urls.clear();
                    uploadNext();
                }
            }
        });
    }

    /** 逐张上传图片，全部上传后发表 */
    private void uploadNext() {
        // urls.size() is both the number of finished uploads and the index of the next path. When
        // it equals paths.size(), every image has a URL; with no images, the post is sent at once
        // with an empty list.
        if (urls.size() == paths.size()) {
            Map<String, String> map = new HashMap<>();
            map.put("createuser", App.getLoginUserId());
            map.put("topiccontent", et_content.getText().toString());
            // The URLs go as one JSON array string, in the same order as the chosen images.
            map.put("imageaddress", GsonUtil.createJsonString(urls));
            createTopicTask.setMap(map);
            createTopicTask.doTask();
            return;
        }
        UploadUtils.fileUploadByPath(paths.get(urls.size()).substring(7), new UploadUtils.UploadCompeletListener() {
            @Override
            public void onUploadCompelet(String json) {
                PhotoUploadResult result = GsonUtil.getObject(json, PhotoUploadResult.class);
                // A failed upload stops the chain, and nothing is posted.
                if (result == null || result.getData() == null || result.getData().isEmpty()) {
                    pb.dismiss();
                    T.showS(getApplicationContext(), "图片上传失败，请重试");
                } else {
                    // Only the first returned entry's URL is used for this image.
                    urls.add(result.getData().get(0).getUrl());
                    // The next image starts only after this one has succeeded, which keeps the
                    // URLs in the order of the paths.
                    uploadNext();
                }
            }
        }, "http://files.example:8080/FreeApp/service/v1/file/upload", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(albumReceiver);
    }
}
