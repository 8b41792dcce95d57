/*
 * Records in static fields whether an instance of this activity is between onCreate and onDestroy,
 * and keeps a callback that outlives it. The routing test expects answers to come here when SDK
 * mode is off and this activity runs.
 */
package com.zenralia.sdk.pay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenralia.sdk.pay.utils.InnerCallBack;

/**
 * Unity game mode: running while this activity lives, with the callback the game hands in.
 */
public class UnityPlayerActivity extends Activity
{
	private static boolean sIsStart = false;
	private static InnerCallBack sInnerCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sIsStart = true;
	}

	@Override
	protected void onDestroy()
	{
		sIsStart = false;
		super.onDestroy();
	}

	public static boolean isStart()
	{
		return sIsStart;
	}

	public static InnerCallBack getInnerCallBack()
	{
		return sInnerCallBack;
	}

	public static void setInnerCallBack(InnerCallBack callBack)
	{
		sInnerCallBack = callBack;
	}
}
