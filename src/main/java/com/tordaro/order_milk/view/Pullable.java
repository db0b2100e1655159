package com.tordaro.order_milk.view;

/**
 * description: 监听并处理下拉刷新和上拉自动加载的操作
 */
public interface Pullable {
	/**
	 * 判断是否可以 上拉 加载， 当可以加载时，在刷新排列数据的时候，此方法会被调用，以判断是否可以上拉加载
	 * 。不用于上拉事件的处理
	 * 
	 * @return true if the view can be a pullup event and allows to
	 *         pullup-refresh event.
	 */
	boolean canPullUp();

	/**
	 * 判断是否可以 下拉 刷新， 当可以刷新时，在刷新排列数据的时候，此方法会被调用，以判断是否可以下拉刷新
	 * 。不用于下拉事件的处理 <br>
	 * <br>
	 * 注意：pulldown后，本判断此立即返回false，否则down和up抖动
	 * 
	 * @return true if the view can be a pulldown event and allows to
	 *         pulldown-refresh event.
	 */
	boolean canPullDown();
}
