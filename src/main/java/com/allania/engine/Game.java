/*
 * Hosts the game as one full-screen activity that keeps the display on. Init builds an RGB_565
 * frame buffer, then the GameGraphics and RenderView that share it, plus GameAudio, and shows the
 * render view as content. setStartScreen installs the first Screen, and setCurrentScreen later
 * swaps screens by pausing and disposing the old one before initialising the new one. Activity
 * pause and resume are forwarded to both the render view and the current screen, so Init and
 * setStartScreen must both have run before the first onResume.
 */
package com.allania.engine;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Game extends Activity {
	Screen screen;
	RenderView renderView;
	GameGraphics graphics;
	GameAudio audio;
	int frameBufferWidth;
	int frameBufferHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before any setContentView, which happens later in Init.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public void Init(int FBWidth, int FBHeight) {
		int temp;

		// In landscape, width and height are swapped, so a 360x640 request becomes a 640x360 buffer.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			frameBufferWidth = FBWidth;
			frameBufferHeight = FBHeight;
		} 
		else 
		{
			frameBufferWidth = FBHeight;
			temp = FBHeight;
			frameBufferHeight = FBWidth;
			FBHeight = FBWidth;
			FBWidth = temp;
		}

		// RGB_565 has no alpha channel and stores two bytes per pixel.
		Bitmap frameBuffer = Bitmap.createBitmap(FBWidth, FBHeight, Bitmap.Config.RGB_565);

		Point point = new Point();
		// Before HONEYCOMB_MR2 the display size is read with the deprecated getWidth and
		// getHeight; it is passed to RenderView together with the fixed-size frame buffer.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			point.x = getWindowManager().getDefaultDisplay().getWidth();
			point.y = getWindowManager().getDefaultDisplay().getHeight();
		} else {
			getWindowManager().getDefaultDisplay().getSize(point);
		}

		graphics = new GameGraphics(this, frameBuffer);
		audio = new GameAudio(this);

		renderView = new RenderView(this, frameBuffer, point.x, point.y);
		setContentView(renderView);
	}

	@Override
	public void onPause() {
		super.onPause();
		renderView.pause();
		// The screen is disposed only when the activity is finishing, not on an ordinary pause.
		screen.pause();

		if (isFinishing())
			screen.dispose();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs in the reverse order of onPause, with the screen first and then the render view.
		screen.resume();
		renderView.resume();
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public RenderView getRenderView() {
		return renderView;
	}

	public GameGraphics getGraphics() {
		return graphics;
	}

	public GameAudio getAudio() {
		return audio;
	}

	/**
	 * The old screen is paused and disposed before newScreen's Init runs, so a screen must already
	 * be installed by setStartScreen. A null argument is ignored.
	 */
	public void setCurrentScreen(Screen newScreen) {
		if (newScreen != null) {
			this.screen.pause();
			this.screen.dispose();
			screen = newScreen;
			screen.Init();
		}
	}

	/**
	 * Installs the screen without pausing or disposing any earlier one.
	 */
	public void setStartScreen(Screen newScreen) {
		this.screen = newScreen;
		screen.Init();
	}

	/**
	 * Both getters give the frame buffer size after the orientation swap in Init, not the display
	 * size.
	 */
	public int getHeight() {
		return frameBufferHeight;
	}

	public int getWidth() {
		return frameBufferWidth;
	}
}
