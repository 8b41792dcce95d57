// Stand-in for the VR SDK's activity for Unity games (outside code, a host program): it hosts no
// game, only knows whether it runs and keeps the callback the game hands in.
package com.baofeng.zenralia.unity;

import android.app.Activity;
import android.os.Bundle;

import com.zenralia.sdk.pay.utils.InnerCallBack;

public class ZenraliaActivity extends Activity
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
