package com.allania.invasionfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game in Robolectric, the Android host here, from the steps in -Dsteps (see README).
 * Not a test: surefire runs it only when named with -Dtest=PlaySession.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaySession.Screen.class)
public class PlaySession {

	/** The device's screen: each frame gets a 720x1280 canvas, at most 60 frames a second. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		static volatile Canvas shown;
		final Bitmap pixels = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

		@Implementation
		protected SurfaceHolder getHolder() {
			return new FakeSurfaceHolder() {
				@Override
				public Canvas lockCanvas() {
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					return new Canvas(pixels);
				}

				@Override
				public void unlockCanvasAndPost(Canvas canvas) {
					shown = canvas;
					// The shown frame is gone from the screen and the frame buffer.
					((ShadowBitmap) Shadow.extract(pixels)).setDescription("");
					Invasion game = running;
					if (game != null)
						((ShadowBitmap) Shadow.extract(game.getGraphics().getFrameBuffer())).setDescription("");
				}
			};
		}
	}

	static volatile Invasion running;
	ActivityController<Invasion> controller;

	/** An hour long: Robolectric's player doubles its scheduled events on each loop of the music. */
	public static void tellMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@Test
	public void play() {
		tellMedia();
		start();
		for (String step : System.getProperty("steps", "wait 3").split(";")) {
			String[] word = step.trim().split(" ", 2);
			switch (word[0]) {
			case "wait":
				// The game's clock is Robolectric's: it is moved on with real time.
				for (int ms = 0; ms < Float.parseFloat(word[1]) * 1000; ms += 20) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				}
				break;
			case "tap":
				String[] xy = word[1].trim().split("\\s+");
				tap(running, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			case "back":
				running.onBackPressed();
				break;
			case "name":
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(word[1]);
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				break;
			case "restart":
				close();
				start();
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
			report(step.trim());
		}
		close();
	}

	void start() {
		controller = Robolectric.buildActivity(Invasion.class).setup();
		running = controller.get();
	}

	void close() {
		running.finish();
		controller.pause().stop().destroy();
		running = null;
	}

	/** A touch down and up at screen pixel x, y on the game's RenderView. */
	static void tap(Invasion game, float x, float y) {
		long now = SystemClock.uptimeMillis();
		game.getRenderView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.getRenderView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The text drawn on a canvas, in order. */
	static String text(Canvas frame) {
		StringBuilder text = new StringBuilder();
		ShadowCanvas canvas = Shadow.extract(frame);
		for (int i = 0; i < canvas.getTextHistoryCount(); i++)
			text.append(i == 0 ? "" : " | ").append(canvas.getDrawnTextEvent(i).text);
		return text.toString();
	}

	void report(String step) {
		Canvas frame = Screen.shown;
		String text = frame == null ? "" : text(frame);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Intent started = shadowOf(running).peekNextStartedActivity();
		System.out.println("[" + step + "] screen=" + running.getCurrentScreen().getClass().getSimpleName()
				+ " text=\"" + text + "\" toast=" + ShadowToast.getTextOfLatestToast()
				+ " dialog=" + (dialog != null && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getTitle() : null)
				+ " started=" + (started == null ? null : describe(started)));
	}

	static String describe(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return intent.getAction() + (inner == null ? "" : " " + inner.getAction() + " " + inner.getData());
	}
}
