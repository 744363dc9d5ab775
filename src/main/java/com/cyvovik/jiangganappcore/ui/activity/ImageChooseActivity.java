/*
 * Lets the user pick up to a limit of images from a list passed in the starting intent, then sends
 * the picks out in a broadcast. onCreate reads three extras: the ImageItem list, the album name
 * used as the title, and the limit. It must read them before initView and initListener, because
 * both use those fields. Each tap on a grid cell toggles the item's isSelected flag and its entry
 * in selectedImgs together, then refreshes the button label and the grid. The finish button
 * broadcasts the selected items on action "fyjz.transferAlbum" and closes the screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.bean.flbean.IntentConstants;
import com.cyvovik.jiangganappcore.ui.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片选择界面
 */
public class ImageChooseActivity extends BaseActionBarActivity{

    /**
     * Replaced in onCreate by the intent's list. The adapter is built on this same list object, so
     * a grid position indexes it directly.
     */
    private List<ImageItem> mDataList = new ArrayList<>();
    /**
     * Read from the intent, defaulting to 9. With a value of 0, every tap on an unselected image
     * is refused with a toast.
     */
    private int availableSize;//可选图片张数
    /**
     * Keyed by imageId. HashMap iteration order decides the order of the broadcast list, so it is
     * not the tap order.
     */
    private HashMap<String,ImageItem> selectedImgs = new HashMap<>();//用户已经选择的图片集合
    private GridView mGridView;
    private Button mFinishBtn;//完成按钮
    private String mBucketName;//相册的名字
    private ImageGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // 获取imageItem数据集
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
        // A missing extra would leave the list null, and the adapter and onItemClick would then
        // fail on it.
        if(mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mBucketName = getIntent().getStringExtra(IntentConstants.EXTRA_BUCKET_NAME);
        if(TextUtils.isEmpty(mBucketName)){
            mBucketName = "请选择";
        }
        // For example, with no extra the label starts as "完成(0/9)".
        availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,9);

        initView();
        initListener();
    }

    private void initView() {
        setActionBarTitle(mBucketName);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);
        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mFinishBtn.setOnClickListener(new View.OnClickListener() {// 完成按钮的监听
            @Override
            public void onClick(View v) {
                // 发出选择好了消息
                Intent intent = new Intent("fyjz.transferAlbum");
                // values() is copied into an ArrayList so the extra is a Serializable list.
                // Pressing with nothing selected broadcasts an empty list.
                intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
                sendBroadcast(intent);
                // 结束当前activity
                finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 图片的点击监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem imItem = mDataList.get(position);
                // 如果该图片已经选中，则把该图片设置为未选中状态，并从缓存中把该图片移除
                if(imItem.isSelected) {
                    imItem.isSelected = false;
                    selectedImgs.remove(imItem.imageId);
                }else {// 该图片此时为未选中状态
                    // Only selecting is limited, so deselecting always works. For example, with a
                    // limit of 3 and 3 selected, a fourth tap shows the toast and returns before
                    // the label or grid change.
                    if(selectedImgs.size() >= availableSize){
                        Toast.makeText(ImageChooseActivity.this, "最多选择"+availableSize+"张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    imItem.isSelected = true;
                    // The flag and the map entry change together, so selectedImgs.size() matches
                    // the number of flagged items.
                    selectedImgs.put(imItem.imageId, imItem);
                }
                // 更新完成按钮的改变
                mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                // Redraws the cells from the same list, so the changed isSelected flag reaches the
                // view.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
