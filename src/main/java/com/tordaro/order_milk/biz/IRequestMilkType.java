/*
 * Takes a PinPai value and a page number; results cannot come back through the void return.
 */
package com.tordaro.order_milk.biz;

/**
 * 请求牛奶类型
 */
public interface IRequestMilkType {
	
	public void RequestNet(int PinPai,
			int m_currentPageNum);
}
