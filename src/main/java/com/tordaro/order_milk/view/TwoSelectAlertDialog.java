/*
 * A non-cancelable dialog offering two choices and a cancel entry. The two choice views run the
 * click listeners the caller passed in, while cancel is handled here and closes the dialog through
 * DialogUtil using twoSelectId. Views are bound in onCreate, so setContent must be called after
 * the dialog has been created.
 */
package com.tordaro.order_milk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.util.DialogUtil;

public class TwoSelectAlertDialog extends Dialog implements View.OnClickListener {
	TextView tv_select1, tv_select2, tv_cancle;
	String select1, select2, cancle;
	View.OnClickListener onClickListener1, onClickListener2;

	public TwoSelectAlertDialog(Context context, int theme,
			View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
		super(context, theme);
		this.onClickListener1 = onClickListener1;
		this.onClickListener2 = onClickListener2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_two_select);

		tv_select1 = (TextView) findViewById(R.id.tv_dialog_two_select1);
		tv_select2 = (TextView) findViewById(R.id.tv_dialog_two_select2);
		tv_cancle = (TextView) findViewById(R.id.tv_dialog_two_cancle);
		
		// Choice taps go straight to the caller's listeners; this class does not dismiss the
		// dialog for them.
		tv_select1.setOnClickListener(onClickListener1);

		tv_select2.setOnClickListener(onClickListener2);

		tv_cancle.setOnClickListener(this);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Within this class only the cancel view gets this listener.
		if (v.getId() == R.id.tv_dialog_two_cancle) {
			DialogUtil.dismissDialog(DialogUtil.twoSelectId);
		}
	}

	/**
	 * Writes straight into the views bound in onCreate, so calling it before the dialog is created
	 * finds them still null.
	 */
	public void setContent(String select1, String select2, String cancle) {
		this.tv_select1.setText(select1);
		this.tv_select2.setText(select2);
		this.tv_cancle.setText(cancle);
	}

}
