// Stand-in for the VR SDK's input manager (outside code, a device): no Bluetooth; it hands the
// activity's key and stick events to the connected callback.
package com.baofeng.zenralia.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baofeng.zenralia.input.base.ZenraliaInputCallback;

public class ZenraliaInputManager
{
	private static final ZenraliaInputManager sInstance = new ZenraliaInputManager();
	private ZenraliaInputCallback mCallback;

	public static ZenraliaInputManager getZenraliaInputManager()
	{
		return sInstance;
	}

	public void AddProtocal(String protocol){}

	public void Connect(ZenraliaInputCallback callback, Object listener)
	{
		mCallback = callback;
	}

	public void Disconnect()
	{
		mCallback = null;
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		String name = String.valueOf(event.getDeviceId());
		if (mCallback == null)
			return false;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			return mCallback.onZenraliaKeyDown(name, event.getKeyCode());
		if (event.getAction() == KeyEvent.ACTION_UP)
			return mCallback.onZenraliaKeyUp(name, event.getKeyCode());
		return false;
	}

	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		return mCallback != null
				&& mCallback.onZenraliaMove(String.valueOf(event.getDeviceId()), 0, event.getAxisValue(MotionEvent.AXIS_X));
	}
}
