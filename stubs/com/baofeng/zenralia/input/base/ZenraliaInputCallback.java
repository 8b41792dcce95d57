// Stand-in for the VR SDK's input callback (outside code).
package com.baofeng.zenralia.input.base;

public interface ZenraliaInputCallback
{
	void onBluetoothAdapterStateChanged(int newState);
	void onZenraliaDeviceAttached(String strDeviceName);
	void onZenraliaDeviceDetached(String strDeviceName);
	boolean onZenraliaKeyDown(String strDeviceName, int nKeyCode);
	boolean onZenraliaKeyLongPress(String strDeviceName, int nKeyCode);
	boolean onZenraliaKeyUp(String strDeviceName, int nKeyCode);
	boolean onZenraliaMove(String strDeviceName, int nAxisIndex, float x);
	boolean onZenraliaMove(String strDeviceName, int nAxisIndex, float x, float y, float z);
}
