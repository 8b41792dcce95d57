// Stand-in for the VR SDK's surface (outside code, a renderer and a device): a plain GLSurfaceView
// that keeps the glasses key and ignores time warp and multi-threading.
package com.baofeng.zenralia;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class ZenraliaSurfaceView extends GLSurfaceView
{
	private String mGlassesKey = "";

	public ZenraliaSurfaceView(Context context)
	{
		super(context);
	}

	public void setTimeWarp(boolean timeWarp){}

	public void setMultiThread(boolean multiThread){}

	public void setGlassesKey(String key)
	{
		mGlassesKey = key;
	}

	public String getGlassesKey()
	{
		return mGlassesKey;
	}
}
