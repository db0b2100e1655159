/*
 * Two-step contract: request a verification code for a phone number, then log in with it.
 */
package com.tordaro.order_milk.biz;

import com.tordaro.order_milk.entity.UserEntity;

public interface ILoginBiz {
	
	public void getVerifycoed(String phoneNum);	

	public void login(UserEntity user, String verifycode);

}
