/*
 * A non-cancelable dialog with a title, one editable text field and two buttons. The left button
 * closes the dialog through DialogUtil, and the right one passes the field's current text to the
 * OneEditClick listener. The views are bound in onCreate, so setContent works only once the dialog
 * has been created, for example after show().
 */
package com.tordaro.order_milk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.util.DialogUtil;

/**
 * description: 一个输入框的dialog
 */
public class OneEditTextAlertDialog extends Dialog implements View.OnClickListener {
	TextView AlertTitle, AlertLeftBtn, AlertRightBtn;
	EditText AlertEdt;
	OneEditClick listener;
	String title, dismiss, confirm;

	public OneEditTextAlertDialog(Context context, int theme,
			OneEditClick onClickListener) {
		super(context, theme);
		this.listener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_double);
		AlertTitle = (TextView) findViewById(R.id.tv_dialog_double_title);
		AlertLeftBtn = (TextView) findViewById(R.id.tv_settings_quit_cancel);
		AlertRightBtn = (TextView) findViewById(R.id.tv_settings_quit_ok);
		AlertEdt = (EditText) findViewById(R.id.et_dialog_double);

		AlertEdt.setVisibility(View.VISIBLE);

		AlertLeftBtn.setOnClickListener(this);
		AlertRightBtn.setOnClickListener(this);
		// The back key and outside taps do not close the dialog; only its buttons react.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the left button counts as confirm. The dialog is not dismissed here
		// on confirm, so the listener decides what happens next.
		if (v.getId() == R.id.tv_settings_quit_cancel) {
			DialogUtil.dismissDialog(10004);
		} else {
			listener.onOneEditClick(AlertEdt.getText().toString());
		}
	}

	public void setContent(String title, String content, String dismiss,
                           String confirm) {
		AlertTitle.setText(title);
		AlertEdt.setText(content);
		AlertLeftBtn.setText(dismiss);
		AlertRightBtn.setText(confirm);
	}

	/**
	 * Replaces the listener passed to the constructor; the right button calls whichever listener
	 * was set last.
	 */
	public void setOneEditClick(OneEditClick oneEditClick) {
		this.listener = oneEditClick;
	}

	/**
	 * 这一个输入框后，点击右按钮的事件
	 */
	public interface OneEditClick {
		void onOneEditClick(String content);
	}
}
