/*
 * Contract for sending an address, either as ready request parameters or as a field map plus an
 * id.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public interface ICommitAddress {
	
	void SaveChangedAddress(RequestParams params);
	
	void CommitAddress( HashMap<String, String> delivery_message, int edit_uc_id);
}
