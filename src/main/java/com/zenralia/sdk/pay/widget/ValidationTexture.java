/*
 * Process-wide holder of the highlighted button (0 none, 1 cancel, 2 continue). Input changes it
 * and the GL render reads it every frame, which is why it is volatile. getBitmap draws the
 * landscape confirmation at a fixed 1024×512 with that highlight.
 */
package com.zenralia.sdk.pay.widget;

import android.graphics.Bitmap;

/**
 * The VR screen's selection, and the texture bitmap that shows it.
 */
public class ValidationTexture
{
	//纹理尺寸，宽高为2的幂
	private static final int WIDTH = 1024, HEIGHT = 512;
	private static final ValidationTexture sInstance = new ValidationTexture();

	//0 没有选，1取消，2继续
	private volatile int mSelectedBtn = 0;

	public static ValidationTexture getInstance()
	{
		return sInstance;
	}

	public int getSelectedBtn()
	{
		return mSelectedBtn;
	}

	//新打开的界面没有选中项
	void clearSelection()
	{
		mSelectedBtn = 0;
	}

	//0→1→2→1
	public void btnSelectionChange()
	{
		mSelectedBtn = mSelectedBtn == 1 ? 2 : 1;
	}

	Bitmap getBitmap(String msg)
	{
		return ZenraliaPaySdkCanvas.drawValidation(WIDTH, HEIGHT, msg, mSelectedBtn, true);
	}
}
