/*
 * Bottom dialog with camera, gallery and cancel buttons. All three route to onClick and from there
 * to the OnButtonClickListener. The window is full width, sits at the bottom with its own
 * animation, and closes on a touch outside.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyvovik.dingbeiappcore.R;

/**
 * 屏幕底部的选图对话框：拍照、从相册选择、取消，点击交给OnButtonClickListener。
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
	private OnButtonClickListener listener;

	public SelectDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		setContentView(R.layout.select_dialog);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		Window window = getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, any button just closes the dialog. With a listener, the dialog stays
		// open and the listener must dismiss it.
		if (listener == null) {
			dismiss();
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_camera) {
			listener.camera();
		} else if (id == R.id.btn_gallery) {
			listener.gallery();
		} else {
			// Any other id, which here can only be btn_cancel, goes to cancel().
			listener.cancel();
		}
	}

	public interface OnButtonClickListener {
		void camera();

		void gallery();

		void cancel();
	}
}
