package com.tordaro.order_milk;

/** 
 * 自动生成的帮助类
 *  
 */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
