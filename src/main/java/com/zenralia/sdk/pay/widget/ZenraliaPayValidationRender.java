/*
 * A GLSurfaceView renderer that uploads the texture again only when the message or
 * ValidationTexture's shared highlight differs from what it last uploaded. It then draws one quad
 * into the left half and the right half of the surface. setMsg may be called from another thread,
 * so msg is volatile, and onDrawFrame reads it once so the check and the upload use the same
 * string. onSurfaceChanged must run before drawing, because the scale and the viewports use its
 * size.
 */
package com.zenralia.sdk.pay.widget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

/**
 * Draws the confirmation texture with OpenGL ES 1.x on a quad for each eye, side by side.
 */
public class ZenraliaPayValidationRender implements GLSurfaceView.Renderer
{
	//四边形顶点与纹理坐标，纹理第一行在上
	private static final float[] VERTICES = {-0.8f, -0.4f, 0.8f, -0.4f, -0.8f, 0.4f, 0.8f, 0.4f};
	/**
	 * The 1.6×0.8 quad has the bitmap's 2:1 shape. The strip order is bottom-left, bottom-right,
	 * top-left, top-right, with texture v=1 at the bottom.
	 */
	private static final float[] TEX_COORDS = {0, 1, 1, 1, 0, 0, 1, 0};

	private final FloatBuffer mVertices = floatBuffer(VERTICES);
	private final FloatBuffer mTexCoords = floatBuffer(TEX_COORDS);
	private final int[] mTexture = new int[1];
	private boolean isUnity = false;
	private volatile String msg = "";
	//已上传到纹理的信息与选中项
	private String mDrawnMsg;
	private int mDrawnBtn;
	private int mWidth, mHeight;

	public ZenraliaPayValidationRender(Context context)
	{
		// Clears the shared highlight, so every screen that builds a render opens with nothing
		// selected, whatever an earlier screen left.
		ValidationTexture.getInstance().clearSelection();
	}

	public void setIsUnity(boolean isUnity)
	{
		this.isUnity = isUnity;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glGenTextures(1, mTexture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// A new surface has lost the old texture. Null equals no message, so the next frame
		// uploads again.
		mDrawnMsg = null;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		//游戏同步支付时透明，露出后面的游戏画面
		gl.glClearColor(0, 0, 0, isUnity ? 0 : 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		String drawMsg = msg;
		int btn = ValidationTexture.getInstance().getSelectedBtn();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		// msg must not be null. While the message and highlight stay the same, frames reuse the
		// texture; a toggle is redrawn on the next frame.
		if (!drawMsg.equals(mDrawnMsg) || btn != mDrawnBtn)
		{
			Bitmap bitmap = ValidationTexture.getInstance().getBitmap(drawMsg);
			ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
			bitmap.copyPixelsToBuffer(pixels);
			// copyPixelsToBuffer leaves the position at the end, and GL reads from the current
			// position, so the buffer is rewound first.
			pixels.position(0);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
					GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
			bitmap.recycle();
			mDrawnMsg = drawMsg;
			mDrawnBtn = btn;
		}

		//位图为预乘 alpha
		gl.glEnable(GL10.GL_BLEND);
		// The source weight is ONE because the pixels are already multiplied by alpha. The
		// transparent margins leave the cleared colour showing.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Reset every frame so the scale that follows does not compound. At 1920×1080 the scale is
		// 960/1080 ≈ 0.889, so the quad covers 768×384 pixels of each 960×1080 eye, still 2:1.
		// max(…, 1) avoids dividing by zero.
		gl.glLoadIdentity();
		//每只眼的视口宽为一半，按比例保持纹理宽高比
		gl.glScalef(1, mWidth / 2f / Math.max(mHeight, 1), 1);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
		for (int eye = 0; eye < 2; eye++)
		{
			gl.glViewport(eye * mWidth / 2, 0, mWidth / 2, mHeight);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
	}

	private static FloatBuffer floatBuffer(float[] values)
	{
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
