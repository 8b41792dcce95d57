/*
 * Robolectric tests of the non-VR confirmation screen, which shows a full-screen
 * ZenraliaPaySdkCanvas bitmap in an ImageView and takes keys and touches. Each check redraws the
 * expected bitmap at the screen's size, message and orientation and compares pixels. Touch points
 * are computed from the static button bounds that the screen's own drawing in setUp left behind.
 * Answers are tagged sdk, unity or vr to show which callback received them.
 */
package com.zenralia.sdk.pay.widget;

import static com.zenralia.sdk.pay.widget.ZenraliaPayValidationActivityTest.order;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baofeng.zenralia.unity.ZenraliaActivity;
import com.zenralia.sdk.pay.activity.UnityPlayerActivity;
import com.zenralia.sdk.pay.utils.MjPaySdk;
import com.zenralia.sdk.pay.utils.MjPaySdkUtil;

@RunWith(RobolectricTestRunner.class)
public class ZenraliaPayValidationSingleActivityTest
{
	private final List<String> answers = new ArrayList<>();
	private ActivityController<ZenraliaPayValidationSingleActivity> controller;

	@Before
	public void setUp()
	{
		// setInnerCallBack also raises MjPaySdk.mIsStart again, which the routing test lowers.
		MjPaySdk.getInstance().setInnerCallBack(isContinue -> answers.add("sdk " + isContinue));
		controller = Robolectric.buildActivity(ZenraliaPayValidationSingleActivity.class, order("6元")).setup();
	}

	private Bitmap screen()
	{
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
	}

	private void assertShows(String sum, int btnSelected, boolean isLandscape)
	{
		Bitmap screen = screen();
		// sameAs compares size, config and every pixel, so the expected drawing must use the
		// screen's own size and orientation.
		assertTrue(screen.sameAs(ZenraliaPaySdkCanvas.drawValidation(screen.getWidth(), screen.getHeight(),
				MjPaySdkUtil.buildPayMsg(sum), btnSelected, isLandscape)));
	}

	private void key(int keyCode)
	{
		// Sends a full press, down then up, unlike the VR test, which sends key-up only.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private void touch(int action, float x, float y)
	{
		// The bitmap's pixel bounds are used as touch coordinates. This assumes the bitmap fills
		// the window unscaled from its origin.
		controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void opensFullScreenForOrderWithNothingHighlighted()
	{
		// Robolectric's default configuration is portrait, hence isLandscape false.
		assertShows("6元", 0, false);
		assertEquals(controller.get().getResources().getDisplayMetrics().heightPixels, screen().getHeight());
		assertTrue(Robolectric.buildActivity(ZenraliaPayValidationSingleActivity.class, new Intent()).create().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ZenraliaPayValidationSingleActivity.class, order("")).create().get().isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void opensLaidOutForLandscape()
	{
		assertShows("6元", 0, true);
	}

	@Test
	public void canvasShowsMessageAndHighlightsOnlyTheChosenButton()
	{
		Bitmap none = ZenraliaPaySdkCanvas.drawValidation(320, 470, "a", 0, false);
		// For 320×470 portrait the buttons run from 249.9 to 296.9 high, so y is 546/2 = 273.
		// Cancel starts at 39.6 and continue at 168.6, so the samples at 42 and 171 hit plain
		// button fill, clear of the centred labels and the 8.8 corner radius.
		int y = (int) (ZenraliaPaySdkCanvas.btnCancelTop + ZenraliaPaySdkCanvas.btnCancelBottom) / 2;
		int cancelX = (int) ZenraliaPaySdkCanvas.btnCancelLeft + 3, confirmX = (int) ZenraliaPaySdkCanvas.btnConfirmLeft + 3;
		Bitmap confirm = ZenraliaPaySdkCanvas.drawValidation(320, 470, "a", 2, false);
		// Outside the panel the bitmap stays fully transparent.
		assertEquals(0, none.getPixel(0, 0));
		assertEquals(none.getPixel(cancelX, y), none.getPixel(confirmX, y));
		assertEquals(none.getPixel(cancelX, y), confirm.getPixel(cancelX, y));
		assertNotEquals(none.getPixel(confirmX, y), confirm.getPixel(confirmX, y));
		assertFalse(none.sameAs(ZenraliaPaySdkCanvas.drawValidation(320, 470, "b", 0, false)));
		ZenraliaPaySdkCanvas.drawValidation(320, 470, "a", 0, true);
		// A landscape redraw moves continue to 166 (sample 169), which shows that the static
		// bounds follow the latest call.
		assertNotEquals(confirmX, (int) ZenraliaPaySdkCanvas.btnConfirmLeft + 3);
	}

	@Test
	public void arrowsCycleAndEnterReportsTheHighlight()
	{
		key(KeyEvent.KEYCODE_ENTER);
		// Unlike the VR screen, ENTER with nothing highlighted leaves this screen open.
		assertFalse(controller.get().isFinishing());
		// Right, left, right, left from 0: every arrow toggles, giving 1, 2, 1, 2.
		int[] expected = {1, 2, 1, 2};
		for (int i = 0; i < expected.length; i++)
		{
			key(i % 2 == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
			assertShows("6元", expected[i], false);
		}
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(controller.get().isFinishing());

		controller = Robolectric.buildActivity(ZenraliaPayValidationSingleActivity.class, order("6元")).setup();
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Back closes without reporting, even with cancel highlighted.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(controller.get().isFinishing());
		assertEquals(List.of("sdk true"), answers);
	}

	@Test
	public void touchHighlightsWhilePressedAndReportsOnLift()
	{
		float y = (ZenraliaPaySdkCanvas.btnCancelTop + ZenraliaPaySdkCanvas.btnCancelBottom) / 2;
		touch(MotionEvent.ACTION_DOWN, ZenraliaPaySdkCanvas.btnCancelLeft + 2, y);
		assertShows("6元", 1, false);
		// Moving off the buttons to y=1 clears the highlight while the finger is still down.
		touch(MotionEvent.ACTION_MOVE, ZenraliaPaySdkCanvas.btnCancelLeft + 2, 1);
		assertShows("6元", 0, false);
		touch(MotionEvent.ACTION_MOVE, ZenraliaPaySdkCanvas.btnCancelLeft + 2, y);
		assertShows("6元", 1, false);
		// A lift in the gap between the buttons commits nothing.
		touch(MotionEvent.ACTION_UP, (ZenraliaPaySdkCanvas.btnCancelRight + ZenraliaPaySdkCanvas.btnConfirmLeft) / 2, y);
		assertShows("6元", 0, false);
		assertFalse(controller.get().isFinishing());

		touch(MotionEvent.ACTION_DOWN, ZenraliaPaySdkCanvas.btnConfirmLeft + 2, y);
		assertShows("6元", 2, false);
		touch(MotionEvent.ACTION_UP, ZenraliaPaySdkCanvas.btnConfirmLeft + 2, y);
		assertTrue(controller.get().isFinishing());
		assertEquals(List.of("sdk true"), answers);
	}

	@Test
	public void newOrderRedrawsKeepingTheHighlightOrCloses()
	{
		// A highlight made before a new order is kept in the redraw.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		controller.newIntent(order("8元"));
		assertShows("8元", 1, false);
		controller.newIntent(order(""));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void answerReachesTheFirstRunningEntryPoint()
	{
		UnityPlayerActivity.setInnerCallBack(isContinue -> answers.add("unity " + isContinue));
		ZenraliaActivity.setInnerCallBack(isContinue -> answers.add("vr " + isContinue));
		ActivityController<UnityPlayerActivity> unity = Robolectric.buildActivity(UnityPlayerActivity.class).create();
		ActivityController<ZenraliaActivity> vr = Robolectric.buildActivity(ZenraliaActivity.class).create();
		// Step 0 answers through SDK mode. Step 1 lowers that flag, and the running
		// UnityPlayerActivity wins over the running ZenraliaActivity. Step 2 leaves only
		// ZenraliaActivity. Step 3 leaves none, and the screen still closes, with no answer.
		for (int step = 0; step < 4; step++)
		{
			if (step == 1)
				MjPaySdk.mIsStart = false;
			if (step == 2)
				unity.destroy();
			if (step == 3)
				vr.destroy();
			controller = Robolectric.buildActivity(ZenraliaPayValidationSingleActivity.class, order("6元")).setup();
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
			key(KeyEvent.KEYCODE_ENTER);
			assertTrue(controller.get().isFinishing());
		}
		assertEquals(List.of("sdk false", "unity false", "vr false"), answers);
	}
}
