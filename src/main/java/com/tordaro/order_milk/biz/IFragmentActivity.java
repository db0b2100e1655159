/*
 * Contract for loading one page of home data from a string parameter map.
 */
package com.tordaro.order_milk.biz;

import java.util.HashMap;

public interface IFragmentActivity {
	
	public void logMainFragment(HashMap<String,String> params);
	
}
