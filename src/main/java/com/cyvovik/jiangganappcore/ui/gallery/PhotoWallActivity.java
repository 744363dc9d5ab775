/*
 * Loads every external image path from MediaStore, newest first, into a grid; each tap toggles a
 * path's selection. Confirm broadcasts the chosen paths. photos is filled once in onCreate.
 * selected holds paths in tap order, and every cell sets its checkbox from it.
 */
package com.cyvovik.jiangganappcore.ui.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片墙：从相册多选图片，确定后以广播 receiver.select.photo.success 送出所选图片的路径（imglist）
 */
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private TextView confirm;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.photo_wall);
		// Ordered by DATE_ADDED descending, so the newest photos come first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(cursor.getString(0));
			}
			cursor.close();
		}
		confirm = (TextView) findViewById(R.id.photo_wall_confirm);
		confirm.setOnClickListener(this);
		findViewById(R.id.photo_wall_cancel).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.photo_wall_grid);
		adapter = new ArrayAdapter<String>(this, R.layout.photo_wall_item, photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Cells are reused, so both the image and the check state are set for every
				// position, and a recycled cell keeps none of its old state.
				View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.photo_wall_item, parent, false);
				String path = photos.get(position);
				// Picasso decodes each file to a 160x160 centre-cropped thumbnail.
				Picasso.with(PhotoWallActivity.this).load(new File(path)).resize(160, 160).centerCrop()
						.into((ImageView) view.findViewById(R.id.photo_wall_image));
				((CheckBox) view.findViewById(R.id.photo_wall_check)).setChecked(selected.contains(path));
				return view;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// remove returns true when the path was selected, so one call both tests and
				// unselects; otherwise the path is added at the end. Two taps on the same photo
				// leave it unselected.
				if (!selected.remove(path)) {
					selected.add(path);
				}
				// The confirm label shows the current count through a format string.
				confirm.setText(getString(R.string.assign_photo_confirm, selected.size()));
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Cancel, and confirm with nothing selected, both just close; only confirm with at least
		// one path broadcasts.
		if (v.getId() == R.id.photo_wall_confirm && selected.size() > 0) {
			Intent intent = new Intent("receiver.select.photo.success");
			// The ArrayList goes in as a Serializable extra.
			intent.putExtra("imglist", selected);
			sendBroadcast(intent);
		}
		finish();
	}
}
