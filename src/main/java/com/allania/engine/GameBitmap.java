/*
 * Pairs a loaded image with the frame-buffer canvas from GameGraphics, so every draw lands in the
 * frame buffer rather than on the display.
 */
package com.allania.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class GameBitmap {
	Bitmap bitmap;
	Canvas canvas;

	public GameBitmap(Bitmap bitmap, Canvas canvas) {
		this.bitmap = bitmap;
		this.canvas = canvas;
	}

	public void draw(int x, int y) {
		canvas.drawBitmap(bitmap, x, y, null);
	}

	/**
	 * Copies the source box at (xStart, yStart), sized widthStart by heightStart, into the box at
	 * (x, y) sized width by height, and scales when the two sizes differ.
	 */
	public void draw(int x, int y, int width, int height, int xStart, int yStart, int widthStart, int heightStart) {
		Rect src = new Rect(xStart, yStart, xStart + widthStart, yStart + heightStart);
		Rect dest = new Rect(x, y, x + width, y + height);
		canvas.drawBitmap(bitmap, src, dest, null);
	}

	/**
	 * A recycled bitmap can't be drawn again, so Assets nulls its field right after calling this.
	 */
	public void unload() {
		bitmap.recycle();
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
