package com.zenralia.sdk.pay.utils;

/**
 * The caller's callback: it gets the user's answer on the payment confirmation screens.
 */
public interface InnerCallBack
{
	//true 继续支付，false 取消
	void mjGetPayTokenValidationCallback(boolean isContinue);
}
