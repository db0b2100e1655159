package com.tordaro.order_milk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.tordaro.order_milk.R;

public class NetworkUtil {

	/**
	 * Whether a network is connected now; when none is, says so with the dialognetwork layout shown
	 * as a toast (it works from a service as well as from a screen).
	 */
	public static boolean checkNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			Toast toast = new Toast(context.getApplicationContext());
			toast.setView(LayoutInflater.from(context).inflate(R.layout.dialognetwork, null));
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
		return connected;
	}
}
