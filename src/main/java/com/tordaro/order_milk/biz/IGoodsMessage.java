/*
 * Takes request parameters and returns void, so results reach callers another way.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

/**
 * 获取商品详情接口
 */
public interface IGoodsMessage {
	
	public void getCurrentMilkMessae(RequestParams params);	
}
