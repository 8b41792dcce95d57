/*
 * Installs an SDK-mode callback that prints the answer, then opens each confirmation screen for
 * 6.00元 and sends right, right and enter as key-up events. The VR screen's tests show that two
 * presses of right highlight continue. For the single screen it first saves the shown bitmap,
 * highlight included, to target/validation.png, because enter closes the screen.
 */
package com.zenralia.sdk.pay.example;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenralia.sdk.pay.utils.MjPaySdk;
import com.zenralia.sdk.pay.widget.ZenraliaPayValidationActivity;
import com.zenralia.sdk.pay.widget.ZenraliaPayValidationSingleActivity;

/**
 * The caller's part, with Robolectric as the Android host: run with mvn test -Dtest=PayExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample
{
	@Test
	public void run() throws Exception
	{
		MjPaySdk.getInstance().setInnerCallBack(isContinue -> System.out.println("answer: " + (isContinue ? "continue" : "cancel")));
		for (Class<? extends Activity> screen : new Class[] {ZenraliaPayValidationActivity.class, ZenraliaPayValidationSingleActivity.class})
		{
			System.out.println(screen.getSimpleName() + ": right, right, enter");
			// A missing or empty sum closes either screen at once, as their tests check.
			Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("sum", "6.00元")).setup().get();
			for (int keyCode : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER})
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER && activity instanceof ZenraliaPayValidationSingleActivity)
				{
					ViewGroup content = activity.findViewById(android.R.id.content);
					// Reads the shown bitmap the same way the single screen's test does: the
					// content view's first child, an ImageView.
					Bitmap bitmap = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
					try (FileOutputStream out = new FileOutputStream("target/validation.png"))
					{
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			}
		}
	}
}
