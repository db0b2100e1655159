/*
 * Static factory that returns a network-backed implementation for each business interface, so
 * callers can depend on the interface alone. Every method builds a new object per call and caches
 * nothing, so two calls give two independent instances. Most of the returned objects report
 * results by app-local broadcast rather than by return value.
 */
package com.tordaro.order_milk.biz;

public class Factory {
	public static ILoginBiz newLoginBizInstance(){
		return new NetLoginBiz();
	}
	public static IFragmentActivity newFragmentInstance(){
		// This implementation keeps its HTTP client in a field, so each instance made here gets
		// its own client.
		return new NetFourFragmentBiz();
	}
	public static IMilkSelect newSelectMilkInstance(){
		return new NetRequestMilkListBiz();
	}
	public static IGoodsMessage newGetGoodsMessageInstance(){
		return new NetRequestMilkMessageBiz();
	}
	public static IRequestSendModels newGetSendModelsInstance(){
		return new NetRequestSendModelsBiz();
	}
	public static IRequestMyAddress newGetMyAddressInstance(){
		return new NetRequestMyAddressBiz();
	}
	public static IRequestCityList newGetCityListInstance(){
		return new NetRequestCityListBiz();
	}
	public static ICommitAddress newCommitAddressInstance(){
		return new NetCommitAddressBiz();
	}
	public static ISelectedPinPai newSelectedPinPaiInstance(){
		return new NetSelectedPinPaiBiz();
	}
	public static IRequestMilkType newAllRequestToNetInstance(){
		return new NetRequestMilkTypeBiz();
	}
	/**
	 * The returned object broadcasts on both success and failure, with a null order on failure.
	 */
	public static ICommitOrderForNet newCommitOrderForNetInstance(){
		return new NetCommitOrderForNetBiz();
	}
	public static  IToPayOrder newToPayOrderInstance(){
		return new NetToPayOrderBiz();
	}
	/**
	 * Replies arrive by broadcast, so a receiver must be registered before the request is made.
	 */
	public static IGetOrderList newGetOrderListInstance(){
		return  new NetGetOrderListBiz() ;
	}
	public static IGetOrderMessage newGetOrderMessageInstance(){
		return new NetGetOrderMessageBiz();
	}

	public static IQuitSelectOrder newQuitSelectOrderInstance(){
		return new NetQuitSelectOrderBiz();
	}

	
}
