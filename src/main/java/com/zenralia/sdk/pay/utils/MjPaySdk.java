/*
 * Singleton that holds the SDK-mode callback. Setting any callback, null included, also raises the
 * public mIsStart flag, and nothing in this class lowers it again.
 */
package com.zenralia.sdk.pay.utils;

/**
 * SDK mode: the caller hands in its callback here.
 */
public class MjPaySdk
{
	//SDK 模式是否已启动
	public static boolean mIsStart = false;
	private static final MjPaySdk sInstance = new MjPaySdk();
	private InnerCallBack mInnerCallBack;

	public static MjPaySdk getInstance()
	{
		return sInstance;
	}

	public InnerCallBack getInnerCallBack()
	{
		return mInnerCallBack;
	}

	public void setInnerCallBack(InnerCallBack callBack)
	{
		mInnerCallBack = callBack;
		mIsStart = true;
	}
}
