/*
 * Lists the phone's images grouped by album and passes the chosen album on to the image picker.
 * loadBuckets queries all external images newest first and groups them by album name, keeping the
 * order in which albums first appear. Each album is listed as "name(count)". Picking one starts
 * ImageChooseActivity with that album's items, its name and the allowed image count, then finishes
 * this screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.flbean.ImageBucket;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.bean.flbean.IntentConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择界面：按相册列出手机里的图片，选中一个相册后进入图片选择
 */
public class ImageBucketChooseActivity extends BaseActionBarActivity {

    /**
     * Filled once by loadBuckets before the adapter is built, so list position i is bucket i.
     */
    private List<ImageBucket> buckets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        setActionBarTitle("相册");
        loadBuckets();
        List<String> names = new ArrayList<>();
        for (ImageBucket bucket : buckets) {
            names.add(bucket.bucketName + "(" + bucket.count + ")");
        }
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) buckets.get(position).imageList);
                intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, buckets.get(position).bucketName);
                // Passes the caller's limit through unchanged, or 9 when the caller gave none.
                intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
                        getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 9));
                startActivity(intent);
                // Finishing here means Back from the image picker skips this album list.
                finish();
            }
        });
    }

    /** 从媒体库读出图片，按所在相册分组 */
    private void loadBuckets() {
        // The projection order is id, path and album name, which is why the cursor is read at
        // indices 0, 1 and 2.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the album list empty.
        if (cursor == null) {
            return;
        }
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.sourcePath = cursor.getString(1);
            // For rows Camera, Screenshots, Camera the result is Camera(2) followed by
            // Screenshots(1).
            ImageBucket bucket = map.get(cursor.getString(2));
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = cursor.getString(2);
                bucket.imageList = new ArrayList<>();
                map.put(bucket.bucketName, bucket);
            }
            bucket.imageList.add(item);
            // count rises together with imageList, so it always equals the list's size.
            bucket.count++;
        }
        cursor.close();
        buckets.addAll(map.values());
    }
}
