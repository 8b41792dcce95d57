/*
 * Wraps the sum, unformatted, in the fixed confirmation question.
 */
package com.zenralia.sdk.pay.utils;

public class MjPaySdkUtil
{
	/**
	 * 拼装支付确认信息
	 * @param sum 支付金额，原样显示
	 */
	public static String buildPayMsg(String sum)
	{
		return "本次支付" + sum + "，是否继续？";
	}
}
