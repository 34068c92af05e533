/*
 * Owns the frame-buffer bitmap and the canvas that draws into it. It loads asset images as
 * GameBitmaps bound to that same canvas, so all screen drawing goes into one off-screen buffer.
 */
package com.allania.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class GameGraphics {
	AssetManager assetManager;
	Bitmap frameBuffer;
	Canvas canvas;
	/**
	 * One Paint is shared by all callers, so any setting a caller changes stays in place for the
	 * next one.
	 */
	Paint paint;

	public GameGraphics(Game game, Bitmap frameBuffer) {
		this.assetManager = game.getAssets();
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
		this.paint = new Paint();
	}

	public GameBitmap newBitmap(String filename) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = assetManager.open(filename);
			// decodeStream returns null for data it can't decode, and that case fails just like a
			// read error.
			bitmap = BitmapFactory.decodeStream(in);

			if (bitmap == null) {
				GameException.fail("GameGraphics", "Failed to Bitmap file : " + filename);
			}
		} catch (IOException e) {
			GameException.fail("GameGraphics", "Failed to Bitmap file : " + filename);
		} finally {
			// The stream is closed on every path, and an error while closing is ignored.
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		// Reached only with a decoded bitmap, since fail throws on both error paths.
		return new GameBitmap(bitmap, canvas);
	}

	public void draw(Bitmap bitmap, int x, int y) {
		canvas.drawBitmap(bitmap, x, y, null);
	}

	public Paint getPaint() {
		return paint;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public Bitmap getFrameBuffer() {
		return frameBuffer;
	}
}
