/*
 * Every call allocates a new ARGB_8888 bitmap that the caller owns. The whole layout comes from
 * width, height and orientation alone, so equal arguments give equal pixels, and the tests compare
 * on that. Every call overwrites the static button bounds, including calls made only to build a
 * bitmap for comparison, so the bounds always describe the most recent drawing.
 */
package com.zenralia.sdk.pay.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the payment confirmation: a panel with the message and the buttons 取消 and 继续 side by side
 * under it, on a transparent bitmap. The buttons' bounds, in the bitmap's pixels, are left in the
 * static fields below for the touch hit tests.
 */
public class ZenraliaPaySdkCanvas
{
	public static float btnCancelLeft, btnCancelTop, btnCancelRight, btnCancelBottom;
	public static float btnConfirmLeft, btnConfirmTop, btnConfirmRight, btnConfirmBottom;

	private static final int PANEL_COLOR = 0xE0202830;
	private static final int BTN_COLOR = 0xFF56606B;
	//选中的按钮
	private static final int BTN_SELECTED_COLOR = 0xFF1E88E5;

	/**
	 * @param btnSelected 0 没有选，1取消，2继续
	 */
	public static Bitmap drawValidation(int width, int height, String msg, int btnSelected, boolean isLandscape)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		//横屏面板较扁，竖屏面板较窄较高
		float panelW = width * (isLandscape ? 0.6f : 0.86f);
		float panelH = height * (isLandscape ? 0.5f : 0.3f);
		float left = (width - panelW) / 2, top = (height - panelH) / 2;
		// Two buttons and three gaps (left margin, middle, right margin) fill the panel width
		// exactly. For 1024×512 landscape: the panel is 614.4×256 at (204.8, 128), the gap is
		// 38.4, each button is 249.6×85.3 and the radius is 16.
		float gap = panelW / 16, btnH = panelH / 3, btnW = (panelW - 3 * gap) / 2;
		float radius = Math.min(panelW, panelH) / 16;

		paint.setColor(PANEL_COLOR);
		canvas.drawRoundRect(new RectF(left, top, left + panelW, top + panelH), radius, radius, paint);

		btnCancelLeft = left + gap;
		btnCancelRight = btnCancelLeft + btnW;
		btnConfirmLeft = btnCancelRight + gap;
		btnConfirmRight = btnConfirmLeft + btnW;
		// The buttons sit half a gap above the panel's bottom edge. For 1024×512 landscape that
		// puts them from 384 − 19.2 − 85.3 ≈ 279.5 down to 364.8.
		btnCancelTop = btnConfirmTop = top + panelH - gap / 2 - btnH;
		btnCancelBottom = btnConfirmBottom = btnCancelTop + btnH;

		paint.setColor(btnSelected == 1 ? BTN_SELECTED_COLOR : BTN_COLOR);
		canvas.drawRoundRect(new RectF(btnCancelLeft, btnCancelTop, btnCancelRight, btnCancelBottom), radius, radius, paint);
		paint.setColor(btnSelected == 2 ? BTN_SELECTED_COLOR : BTN_COLOR);
		canvas.drawRoundRect(new RectF(btnConfirmLeft, btnConfirmTop, btnConfirmRight, btnConfirmBottom), radius, radius, paint);

		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(btnH * 0.4f);
		// ascent is negative and descent is positive, so subtracting their mean puts the middle of
		// the glyphs on the button's centre line.
		float baseline = btnCancelTop + btnH / 2 - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText("取消", (btnCancelLeft + btnCancelRight) / 2, baseline, paint);
		canvas.drawText("继续", (btnConfirmLeft + btnConfirmRight) / 2, baseline, paint);

		//信息过长时缩小字号
		paint.setTextSize(Math.min(btnH * 0.4f, btnH * 0.4f * (panelW - 2 * gap) / paint.measureText(msg)));
		// The size set above scales the label size down by how far the message, measured at the
		// label size, overflows panelW − 2·gap. An empty message measures 0, the ratio becomes
		// infinite, and min keeps the label size. The message is then centred between the panel
		// top and the buttons.
		baseline = (top + btnCancelTop) / 2 - (paint.ascent() + paint.descent()) / 2;
		canvas.drawText(msg, width / 2f, baseline, paint);
		return bitmap;
	}
}
