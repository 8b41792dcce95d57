// Stand-in for the VR SDK's activity (outside code): it only creates the surface view.
package com.baofeng.zenralia;

import android.app.Activity;
import android.os.Bundle;

public class ZenraliaVrActivity extends Activity
{
	private ZenraliaSurfaceView mSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSurfaceView = new ZenraliaSurfaceView(this);
	}

	public ZenraliaSurfaceView getSurfaceView()
	{
		return mSurfaceView;
	}
}
