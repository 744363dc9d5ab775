/*
 * Builds a new assignment draft (title, note, photos, one voice take and a position) and hands it
 * to AssignmentAddInfoActivity. Attachments are uploaded as soon as they are added. Each response
 * goes through onUploadCompelet, which appends the first item's path and name to two parallel
 * comma-terminated buffers. dropUpload removes that pair again when a photo or take is deleted or
 * replaced. The voice take comes back from ActivityRecord under request 3 and the position from
 * CheckinMapActivity under request 4. Photos arrive through a local broadcast handled by
 * TransferAlbumReceiver, which replaces the grid's adapter.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.service.PhotoUploadResult;
import com.cyvovik.jiangganappcore.ui.activity.ActivityImageDetails;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentInfo;
import com.cyvovik.jiangganappcore.ui.adapter.UpLoadPicAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.SelectDialog;
import com.cyvovik.jiangganappcore.ui.gallery.PhotoWallActivity;
import com.cyvovik.jiangganappcore.utils.AlbumMoreUtils;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.L;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UploadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建任务催办
 */
public class AssignmentAddActivity extends BaseActionBarActivity implements UploadUtils.UploadCompeletListener, View.OnClickListener {
    private ImageView photoImageView, voiceImageView,
            positionImageView;
    private ImageButton voiceDelete, positionDelete;
    private GridView assignPhotoGridview, fjGridview;
    private LinearLayout voiceLinearLayout,
            positionLinearLayout;
    /**
     * voicePath is the current take's file; it is set to an empty string on delete, so an upload
     * response still pending for the old take no longer matches and is ignored.
     */
    private String voicePath, positionAddr, positionGpsLat, positionGpsLon;
    private TextView assignmentRecordSecond, assignmentPosition, addcancle;
    private TextView assignAddNext;
    private LinearLayout list_Lin;
    private ImageView moreImageView;
    private EditText assiTitleEditText, assignNoteEditText;
    private AssignmentInfo assignmentInfo = null;
    /**
     * The two buffers are kept in step: entry i of assignFilePath and entry i of assignFileName
     * come from the same upload response, which lets dropUpload remove both with a single index.
     */
    private StringBuffer assignFilePath = new StringBuffer();
    private StringBuffer assignFileName = new StringBuffer();
    /**
     * Whole seconds of the current take as sent by ActivityRecord; null when no take is attached.
     */
    private String assignRecordTime;
    /** 当前录音上传后服务器的回答 */
    private String voiceUpload;

    private TransferAlbumReceiver transferAlbumReceiver;
    public static List<String> mDataList = new ArrayList<String>();
    private UpLoadPicAdapter adapter;
    /**
     * Shared across instances; stopPlay releases it and sets it to null, and playAmrRecord creates
     * a new one when it finds null.
     */
    private static MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * "" before any playback, "isplaying" while playing, "playfinish" after stopPlay; a tap on the
     * voice row chooses between play and stop by this value.
     */
    private String state = "";
    private SelectDialog dialog;
    private List<String> imageList;
    ProgressDialog progress;
    private static final String IMAGE_FILE_NAME = "aishangfuyang_temp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_add);
        hideActionBar();
        setActionBarTitle("任务催办新增");
        findById();
        progress = new ProgressDialog(this);
        progress.setMessage("正在上传附件...");
        progress.setCanceledOnTouchOutside(false);

        IntentFilter photoFilter = new IntentFilter();
        photoFilter.addAction("receiver.select.photo.success");
        transferAlbumReceiver = new TransferAlbumReceiver();
        // On Android 13 and later the receiver is registered as not exported, so other apps'
        // broadcasts do not reach it; onDestroy unregisters it in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(transferAlbumReceiver, photoFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(transferAlbumReceiver, photoFilter);
        }
    }

    private void findById() {
        dialog = new SelectDialog(this);
        adapter = new UpLoadPicAdapter(this);
        list_Lin = (LinearLayout) findViewById(R.id.list_Lin);
        assiTitleEditText = (EditText) findViewById(R.id.assiTitle);
        assignNoteEditText = (EditText) findViewById(R.id.assignNote);
        photoImageView = (ImageView) findViewById(R.id.photo);
        photoImageView.setOnClickListener(this);
        voiceImageView = (ImageView) findViewById(R.id.record);
        voiceImageView.setOnClickListener(this);
        positionImageView = (ImageView) findViewById(R.id.position);
        positionImageView.setOnClickListener(this);
        voiceDelete = (ImageButton) findViewById(R.id.voiceDelete);
        voiceDelete.setOnClickListener(this);
        positionDelete = (ImageButton) findViewById(R.id.positionDelete);
        positionDelete.setOnClickListener(this);
        assignPhotoGridview = (GridView) findViewById(R.id.assignPhotoGridview);
        voiceLinearLayout = (LinearLayout) findViewById(R.id.voiceLinearLayout);
        voiceLinearLayout.setOnClickListener(this);
        positionLinearLayout = (LinearLayout) findViewById(R.id.positionLinearLayout);
        positionLinearLayout.setOnClickListener(this);
        assignmentRecordSecond = (TextView) findViewById(R.id.assignmentRecordSecond);
        assignmentPosition = (TextView) findViewById(R.id.assignmentPosition);
        //添加附件
        assignPhotoGridview.setAdapter(adapter);

        assignPhotoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the image viewer at the tapped index, passing the adapter's whole list.
                Intent intent = new Intent(adapter.context, ActivityImageDetails.class);
                intent.putExtra("image_position", position);
                intent.putParcelableArrayListExtra("uri", (ArrayList<? extends Parcelable>) adapter.list);
                adapter.context.startActivity(intent);
            }
        });

        assignPhotoGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view,
                                           final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setTitle("提示");
                // 第2步: 设置消息
                builder.setMessage("是否删除此图片？");
                // 第3步：设置确定按钮及处理事件
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The picture's upload leaves assignFilePath and assignFileName with it.
                        dropUpload(adapter.uploaded.remove(adapter.list.remove(position)));
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });
                // 第4步：设置取消按钮事件
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                // 第5步：显示对话框
                builder.create().show();

                return true;
            }

        });

        addcancle = (TextView) findViewById(R.id.addcancle);
        addcancle.setOnClickListener(this);
        assignAddNext = (TextView) findViewById(R.id.assignAddNext);
        assignAddNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addcancle) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提示");
            // 第2步: 设置消息
            builder.setMessage("是否放弃新建任务？");
            // 第3步：设置确定按钮及处理事件
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    AssignmentAddActivity.this.finish();
                    dialog.dismiss();

                }
            });
            // 第4步：设置取消按钮事件
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            // 第5步：显示对话框
            builder.create().show();
        } else if (view.getId() == R.id.assignAddNext) {
            assignAddNext();

        } else if (view.getId() == R.id.voiceLinearLayout) {
            // A tap plays the take when idle or finished, and stops it while it is playing.
            if (state.equals("") || state.equals("playfinish")) {
                playAmrRecord();
            } else if (state.equals("isplaying")) {
                stopPlay();
            }

        } else if (view.getId() == R.id.voiceDelete) {
            voiceLinearLayout.setVisibility(View.GONE);
            // Clearing voicePath makes an upload still in flight for this take be discarded when
            // it arrives; any response already recorded for the take is removed from the
            // attachment lists.
            voicePath = "";
            dropUpload(voiceUpload);
            assignRecordTime = null;

        } else if (view.getId() == R.id.positionLinearLayout) {
            // Tapping the shown position opens the map with type "delete"; its result is handled
            // under request code 4.
            Intent positionDeleteIntent = new Intent(this,
                    CheckinMapActivity.class);
            positionDeleteIntent.putExtra("type", "delete");
            startActivityForResult(positionDeleteIntent, 4);

        } else if (view.getId() == R.id.positionDelete) {
            positionLinearLayout.setVisibility(View.GONE);
            setPosition("", "", "");

        } else if (view.getId() == R.id.photo) {
            Intent photoIntent = new Intent(this, PhotoWallActivity.class);
            startActivity(photoIntent);

        } else if (view.getId() == R.id.record) {
            // ActivityRecord returns the take's file path and whole seconds under request code 3.
            Intent recordIntent = new Intent(this,
                    ActivityRecord.class);
            startActivityForResult(recordIntent, 3);

        } else if (view.getId() == R.id.position) {
            Intent positionIntent = new Intent(this,
                    CheckinMapActivity.class);
            startActivityForResult(positionIntent, 4);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null data is taken as a new take, whatever the result code; the recorder screen
        // closing without a result gives null data and changes nothing.
        if (requestCode == 3) {
            if (data != null) {
                voicePath = data.getStringExtra("recordFilePath");
                assignRecordTime = data.getStringExtra("recordTime");
                assignmentRecordSecond.setText("录音总长"
                        + data.getStringExtra("recordTime") + "秒");
                voiceLinearLayout.setVisibility(View.VISIBLE);
                progress.show();
                String url = "http://files.example:8080/FreeApp/service/v1/file/upload";
                // A new take replaces the last one among the attachments.
                dropUpload(voiceUpload);
                // Captured so the callback can tell whether this take is still current; each take
                // comes from a fresh temp file in ActivityRecord, so a re-record or a delete
                // changes voicePath and the late response is skipped.
                final String path = voicePath;
                UploadUtils.fileUploadByPath(voicePath, new UploadUtils.UploadCompeletListener() {
                    @Override
                    public void onUploadCompelet(String json) {
                        // 上传完之前录音已删掉或重录的，回答不再记入附件
                        if (path.equals(voicePath)) {
                            voiceUpload = json;
                            AssignmentAddActivity.this.onUploadCompelet(json);
                        }
                    }
                }, url, progress);
            }
        } else if (requestCode == 4) {
            if (data != null) {
                assignmentInfo = (AssignmentInfo) data
                        .getSerializableExtra("assignmentInfo");
                // A type extra of "delete" clears the position, and any other type changes
                // nothing; without a type, the returned info supplies the address and coordinates.
                String type = data.getStringExtra("type");
                if (type != null) {
                    if ("delete".equals(type)) {
                        setPosition("", "", "");
                        positionLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    assignmentPosition.setText(assignmentInfo
                            .getPositionGpsAddr());
                    positionAddr = assignmentInfo.getPositionGpsAddr();
                    positionGpsLat = assignmentInfo.getPositionGpsLat();
                    positionGpsLon = assignmentInfo.getPositionGpsLon();
                    positionLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Stores the three values that assignAddNext forwards; callers pass empty strings to clear the
     * position.
     */
    public void setPosition(String positionAddr, String positionGpsLat, String positionGpsLon) {
        this.positionAddr = positionAddr;
        this.positionGpsLat = positionGpsLat;
        this.positionGpsLon = positionGpsLon;
    }

    public void assignAddNext() {
        String assignTitle = assiTitleEditText.getText().toString();
        // Only an exactly empty title is rejected, so a title made only of spaces passes.
        if ("".equals(assignTitle) || assignTitle == null) {
            Toast.makeText(this, "您还没有填写任务标题", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, AssignmentAddInfoActivity.class);

            intent.putExtra("assignTitle", assignTitle);
            intent.putExtra("assignNote", assignNoteEditText.getText()
                    .toString());
            intent.putExtra("positionAddr", positionAddr);
            intent.putExtra("positionGpsLat", positionGpsLat);
            intent.putExtra("positionGpsLon", positionGpsLon);

            // Drops one trailing comma, so "p1,p2," becomes "p1,p2"; an empty buffer gives an
            // empty string.
            String assignFilePathStr = "";
            if (assignFilePath.toString().endsWith(",")) {
                assignFilePathStr = assignFilePath.toString().substring(0, assignFilePath.toString().length() - 1);
            } else {
                assignFilePathStr = assignFilePath.toString();
            }
            intent.putExtra("assignFilePath", assignFilePathStr);
            String assignFileNameStr = "";
            if (assignFileName.toString().endsWith(",")) {
                assignFileNameStr = assignFileName.toString().substring(0, assignFileName.toString().length() - 1);
            } else {
                assignFileNameStr = assignFileName.toString();
            }
            intent.putExtra("assignFileName", assignFileNameStr);
            intent.putExtra("assignRecordTime", assignRecordTime);
            startActivity(intent);
        }
    }

    @Override
    public void onUploadCompelet(String json) {
        imageList = new ArrayList<String>();
        L.e("文件json>>>", json);
        PhotoUploadResult uploadResult = GsonUtil.getObjectNormal(json, PhotoUploadResult.class);
        if (uploadResult != null) {
            if (uploadResult.getData() != null && uploadResult.getData().size() != 0
                    && uploadResult.getData().get(0).getUrl() != null) {
                L.e("文件地址>>>", uploadResult.getData().get(0).getUrl());
                assignFilePath.append(uploadResult.getData().get(0).getPath()).append(",");
                assignFileName.append(uploadResult.getData().get(0).getName()).append(",");
            } else {
                T.showS(getApplicationContext(), "文件解析失败");
            }
        } else {
            T.showS(getApplicationContext(), "文件解析失败");
        }
    }

    /**
     * 去掉一次上传加进附件的路径和名称（图片或录音已删除）
     */
    private void dropUpload(String json) {
        // Removes the response's first path from the comma-separated entries, and the name at the
        // same index. split with limit -1 keeps the trailing empty entry, so the closing comma
        // survives: paths "a,b," with names "x,y," lose b to give "a," and "x,". An unparsable,
        // empty or unmatched response changes nothing, and with duplicate paths the first match is
        // removed.
        PhotoUploadResult upload = GsonUtil.getObjectNormal(json, PhotoUploadResult.class);
        List<String> paths = new ArrayList<String>(Arrays.asList(assignFilePath.toString().split(",", -1)));
        int i = upload == null || upload.getData() == null || upload.getData().size() == 0 ? -1
                : paths.indexOf(upload.getData().get(0).getPath());
        if (i >= 0) {
            List<String> names = new ArrayList<String>(Arrays.asList(assignFileName.toString().split(",", -1)));
            paths.remove(i);
            names.remove(i);
            assignFilePath = new StringBuffer(TextUtils.join(",", paths));
            assignFileName = new StringBuffer(TextUtils.join(",", names));
        }
    }

    /**
     * Loads the current take into the player and starts it; the completion listener calls
     * stopPlay, which resets state to "playfinish". On an exception the state stays as it was, so
     * the next tap tries again.
     */
    public boolean playAmrRecord() {
        try {
            // the player is released after each playback
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setDataSource(voicePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            state = "isplaying";
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
        } catch (Exception e) {
            // playback errors are ignored
        }
        return false;
    }

    /**
     * Needs a live player: after release the field stays null until the next playAmrRecord.
     */
    public boolean stopPlay() {
        mMediaPlayer.stop();
        state = "playfinish";
        mMediaPlayer.release();
        mMediaPlayer = null;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(transferAlbumReceiver);
    }

    public class TransferAlbumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the earlier selection rather than adding to it, uploads included.
            for (String json : adapter.uploaded.values()) {
                dropUpload(json);
            }
            adapter.clear();   //清空之前返回的值
            List<String> mDataList = (List<String>) intent
                    .getSerializableExtra("imglist");

            //将选择过的图片传入adapter进行展示
            adapter = new AlbumMoreUtils(AssignmentAddActivity.this, adapter, "http://files.example:8080/FreeApp/service/v1/file/upload", progress).listToAdapter(mDataList);
        }
    }
}
