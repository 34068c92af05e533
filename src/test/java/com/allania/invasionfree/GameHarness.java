package com.allania.invasionfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;

import com.allania.engine.GameMusic;
import com.allania.engine.Screen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts Invasion as Android would, stops its render thread and drives the frames itself, as
 * RenderView's loop does, so that each test decides the time that passes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	ActivityController<Invasion> controller;
	Invasion game;

	@Before
	public void tellMedia() {
		PlaySession.tellMedia();
	}

	static void savePrefs(String key, boolean value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Invasion", Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	void start() {
		controller = Robolectric.buildActivity(Invasion.class).setup();
		game = controller.get();
		game.getRenderView().pause();
	}

	/** Starts the game and waits for the splash's background load, then shows the main menu. */
	void toMenu() throws InterruptedException {
		start();
		SplashScreen splash = (SplashScreen) game.getCurrentScreen();
		long end = System.currentTimeMillis() + 20000;
		while (!splash.assetsLoaded && System.currentTimeMillis() < end)
			Thread.sleep(10);
		frame(1.6f);
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
	}

	/** Closes the game as a player would, so that it saves and unloads. */
	void close() {
		game.finish();
		controller.pause().stop().destroy();
	}

	/** One frame of RenderView's loop; returns the screen canvas that the text went to. */
	Canvas frame(float deltaTime) {
		Screen screen = game.getCurrentScreen();
		screen.update(deltaTime);
		screen = game.getCurrentScreen();
		screen.draw(deltaTime);
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		screen.drawFont(canvas);
		return canvas;
	}

	/** A touch down and up at screen pixel x, y, then a frame. */
	Screen tap(int x, int y) {
		PlaySession.tap(game, x, y);
		frame(0);
		return game.getCurrentScreen();
	}

	/** Taps main-menu strip 0 (play) to 4 (about). */
	Screen open(int strip) {
		return tap(360, 760 + 80 * strip);
	}

	Screen back() {
		game.onBackPressed();
		frame(0);
		return game.getCurrentScreen();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MediaPlayer player() throws Exception {
		Field field = GameMusic.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(Assets.music);
	}
}
