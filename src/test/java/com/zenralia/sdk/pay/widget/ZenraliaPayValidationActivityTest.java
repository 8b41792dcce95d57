/*
 * Robolectric tests of the VR confirmation screen. Each test installs an SDK-mode callback that
 * collects answers and resets ZenraliaSDK's last world and catalogue, which are static and outlive
 * a test. Rendering is checked without a GPU: a proxy GL10 ignores every call but keeps the pixel
 * buffer handed to glTexImage2D. That buffer is compared with a 1024×512 landscape drawing made
 * directly by ZenraliaPaySdkCanvas.
 */
package com.zenralia.sdk.pay.widget;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baofeng.zenralia.ZenraliaSDK;
import com.zenralia.sdk.pay.utils.MjPaySdk;
import com.zenralia.sdk.pay.utils.MjPaySdkUtil;

@RunWith(RobolectricTestRunner.class)
public class ZenraliaPayValidationActivityTest
{
	private final List<Boolean> answers = new ArrayList<>();

	@Before
	public void setUp()
	{
		MjPaySdk.getInstance().setInnerCallBack(answers::add);
		// An empty last world gives no key, so the screen falls back to the catalogue's first
		// glasses, "first".
		ZenraliaSDK.SetLastZenraliaWorld("");
		ZenraliaSDK.SetManufacturerList("[{\"ProductList\":[{\"GlassList\":[{\"Key\":\"first\"},{\"Key\":\"second\"}]}]}]");
	}

	/**
	 * Package-private and static so that the single-screen test can import it.
	 */
	static Intent order(String sum)
	{
		return new Intent().putExtra("sum", sum);
	}

	private static ActivityController<ZenraliaPayValidationActivity> open(Intent intent)
	{
		return Robolectric.buildActivity(ZenraliaPayValidationActivity.class, intent).setup();
	}

	/** Draws one frame of the screen's render and returns the texture it uploads, or null. */
	private static ByteBuffer drawFrame(ZenraliaPayValidationActivity activity) throws Exception
	{
		// Reads the screen's private field render by name, so renaming that field breaks these
		// tests.
		Field field = ZenraliaPayValidationActivity.class.getDeclaredField("render");
		field.setAccessible(true);
		ZenraliaPayValidationRender render = (ZenraliaPayValidationRender) field.get(activity);
		ByteBuffer[] uploaded = new ByteBuffer[1];
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					// pixels is the ninth argument of glTexImage2D. Every other call is ignored
					// and returns null, which suits the void GL10 methods the render calls.
					if (method.getName().equals("glTexImage2D"))
						uploaded[0] = (ByteBuffer) args[8];
					return null;
				});
		// The surface size only sets the viewports; the texture stays 1024×512. onSurfaceCreated
		// is never called here, but mDrawnMsg starts null, so the first frame still uploads.
		render.onSurfaceChanged(gl, 1920, 1080);
		render.onDrawFrame(gl);
		// Null when the frame uploaded nothing, meaning the message and highlight matched the last
		// upload.
		return uploaded[0];
	}

	private static ByteBuffer texture(String sum, int btnSelected)
	{
		Bitmap bitmap = ZenraliaPaySdkCanvas.drawValidation(1024, 512, MjPaySdkUtil.buildPayMsg(sum), btnSelected, true);
		ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		// ByteBuffer.equals compares the remaining bytes, so both buffers must be at position 0.
		// Heap and direct buffers compare by content.
		return pixels.position(0);
	}

	private static void keyUp(ZenraliaPayValidationActivity activity, int keyCode)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void opensForOrderWithNothingHighlighted() throws Exception
	{
		// Leaves the shared highlight at 1 before opening, so the expected 0 shows that opening
		// clears it.
		ValidationTexture.getInstance().btnSelectionChange();
		ZenraliaPayValidationActivity activity = open(order("6元").putExtra("isUnity", true)).get();

		assertEquals(texture("6元", 0), drawFrame(activity));
		assertEquals("first", activity.getSurfaceView().getGlassesKey());
		assertFalse(activity.isFinishing());
		// Android starts no further step of an activity that finish() closed in onCreate.
		assertTrue(Robolectric.buildActivity(ZenraliaPayValidationActivity.class, new Intent()).create().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ZenraliaPayValidationActivity.class, order("")).create().get().isFinishing());
	}

	@Test
	public void glassesKeyFallsBackFromLastWorldToCatalogueToEmpty()
	{
		ZenraliaSDK.SetLastZenraliaWorld("{\"Glass\":{\"Key\":\"last\"}}");
		assertEquals("last", open(order("1")).get().getSurfaceView().getGlassesKey());
		ZenraliaSDK.SetLastZenraliaWorld("{\"Glass\":{\"Key\":\"\"}}");
		// An empty key in the last world counts as none.
		assertEquals("first", open(order("1")).get().getSurfaceView().getGlassesKey());
		ZenraliaSDK.SetManufacturerList("[]");
		assertEquals("", open(order("1")).get().getSurfaceView().getGlassesKey());
		// ManufacturerList.getInstance throws JSONException on this string, and the screen must
		// still open with an empty key.
		ZenraliaSDK.SetManufacturerList("");
		assertEquals("", open(order("1")).get().getSurfaceView().getGlassesKey());
	}

	@Test
	public void arrowsAndStickToggleTheHighlight() throws Exception
	{
		ZenraliaPayValidationActivity activity = open(order("6元")).get();
		ValidationTexture texture = ValidationTexture.getInstance();

		keyUp(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, texture.getSelectedBtn());
		assertEquals(texture("6元", 1), drawFrame(activity));
		keyUp(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		// Left from 1 gives 2, so either arrow only toggles.
		assertEquals(2, texture.getSelectedBtn());

		// One toggle a push past 0.5, re-armed below it.
		float[] stick = {0.8f, 0.9f, 0.5f, -0.9f, 0.2f, -0.7f};
		// Traced from 2: 0.8 toggles to 1. 0.9 holds. 0.5 does not re-arm, so -0.9 leaves 1. 0.2
		// re-arms, and -0.7 toggles to 2, so a push in either direction counts.
		int[] selected = {1, 1, 1, 1, 1, 2};
		for (int i = 0; i < stick.length; i++)
		{
			activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, stick[i], 0, 0));
			assertEquals("after x=" + stick[i], selected[i], texture.getSelectedBtn());
		}
	}

	@Test
	public void confirmKeysReportTheHighlightAndClose()
	{
		// key pressed after 0, 1 or 2 presses of right: nothing reported, cancel, continue, then back keys
		int[] keys = {KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_L2,
				KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_L1};
		for (int i = 0; i < keys.length; i++)
		{
			ZenraliaPayValidationActivity activity = open(order("6元")).get();
			for (int press = 0; press < i % 3; press++)
				keyUp(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
			keyUp(activity, keys[i]);
			assertTrue(activity.isFinishing());
		}
		// Only BUTTON_A after one right (cancel, false) and L2 after two (continue, true) give
		// answers. ENTER with nothing highlighted and every back key close without one.
		assertEquals(List.of(false, true), answers);
	}

	@Test
	public void newOrderReplacesTheMessageOrCloses() throws Exception
	{
		ActivityController<ZenraliaPayValidationActivity> controller = open(order("6元"));
		controller.newIntent(order("8元"));
		// A new order on the open screen swaps the message in place.
		assertEquals(texture("8元", 0), drawFrame(controller.get()));
		controller.newIntent(order(""));
		assertTrue(controller.get().isFinishing());
	}
}
