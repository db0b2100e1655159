package com.tordaro.order_milk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;

/**
 * Shows dialogs under an id and closes them by that id (10004: the one-line input dialog).
 */
public class DialogUtil {

	private static final int oneButtonId = 10003;
	public static final int twoSelectId = 10005;

	private static SparseArray<Dialog> dialogs = new SparseArray<Dialog>();

	/** Shows dialog under id, closing the one shown before under it. */
	public static void show(int id, Dialog dialog) {
		dismissDialog(id);
		dialogs.put(id, dialog);
		dialog.show();
	}

	public static void dismissDialog(int id) {
		Dialog dialog = dialogs.get(id);
		dialogs.remove(id);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** A message with a title and one button that closes it. */
	public static void showForOneButton(Context context, String title, String message,
			String button) {
		show(oneButtonId, new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).create());
	}
}
