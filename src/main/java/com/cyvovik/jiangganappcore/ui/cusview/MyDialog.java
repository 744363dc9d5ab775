/*
 * Dialog built from the my_dialog layout, with a title, content and two buttons. Callers set the
 * text and click listeners through the getters and then show it.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

/**
 * 标题、内容和左右两个按钮的确认对话框；文字和按钮事件由调用者设置。
 */
public class MyDialog extends Dialog {
	private TextView title;
	private TextView content;
	private Button left;
	private Button right;

	public MyDialog(Context context) {
		super(context, R.style.dialog);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		title = (TextView) findViewById(R.id.dialog_title);
		content = (TextView) findViewById(R.id.dialog_content);
		left = (Button) findViewById(R.id.dialog_left);
		right = (Button) findViewById(R.id.dialog_right);
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getContent() {
		return content;
	}

	/**
	 * The buttons get no listeners here, so closing the dialog after a click is left to the
	 * caller's listener.
	 */
	public Button getLeft() {
		return left;
	}

	public Button getRight() {
		return right;
	}
}
