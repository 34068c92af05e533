/*
 * Checks the rules beneath the player actions one at a time: high-score insertion, pool reuse,
 * touch scaling, music replay after stop, the hit test in Screen.clicked and zone colouring. The
 * pool and hit-test tests need no running game, while the others start it with toMenu first.
 */
package com.allania.invasionfree;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.allania.engine.Pool;
import com.allania.engine.RenderView;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;
import com.allania.invasionfree.game.ZoneArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the player actions rest on. */
public class RulesTest extends GameHarness {

	@Test
	public void addScoreInsertsInOrderAndTiesGoBelow() {
		SharedPrefs.highScores = new int[] { 50, 40, 30, 20, 10 };
		SharedPrefs.highScoreNames = new String[] { "a", "b", "c", "d", "e" };
		// 35 goes between 40 and 30, pushing e and its 10 off the end of the five places.
		SharedPrefs.addScore("x", 35);
		assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, SharedPrefs.highScores);
		assertArrayEquals(new String[] { "a", "b", "x", "c", "d" }, SharedPrefs.highScoreNames);
		// A tie with 40 goes below b's 40, so y lands third.
		SharedPrefs.addScore("y", 40);
		assertArrayEquals(new String[] { "a", "b", "y", "x", "c" }, SharedPrefs.highScoreNames);
		// z ties with the last 30 and would land sixth, and 5 is below every score, so neither
		// enters and the scores stay 50, 40, 40, 35, 30.
		SharedPrefs.addScore("z", 30);
		SharedPrefs.addScore("w", 5);
		assertArrayEquals(new int[] { 50, 40, 40, 35, 30 }, SharedPrefs.highScores);
		// A new best goes first and shifts all the others down, dropping c.
		SharedPrefs.addScore("v", 60);
		assertArrayEquals(new String[] { "v", "a", "b", "y", "x" }, SharedPrefs.highScoreNames);
	}

	@Test
	public void poolReusesFreedObjectsAndKeepsNoMoreThanItsMaximum() {
		Pool<Object> pool = new Pool<Object>(new Pool.PoolObjectFactory<Object>() {
			public Object createObject() {
				return new Object();
			}
		}, 1);
		Object first = pool.newObject();
		Object second = pool.newObject();
		assertNotSame(first, second);
		pool.free(first);
		// With a maximum of one, second is not kept because first already fills the pool; the next
		// newObject returns first and the one after comes from the factory.
		pool.free(second);
		assertSame(first, pool.newObject());
		assertNotSame(second, pool.newObject());
	}

	@Test
	public void touchesAreScaledToTheFrameBufferAndHandedOutOnce() throws Exception {
		toMenu();
		// A 360x640 buffer over a 720x1280 screen gives scale 0.5: 701 becomes 350.5, cut to 350;
		// 1201 becomes 600 and 300 becomes 150.
		RenderView view = new RenderView(game, Bitmap.createBitmap(360, 640, Bitmap.Config.RGB_565), 720, 1280);
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 701, 1201, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
		List<TouchEvent> events = new ArrayList<TouchEvent>(view.getTouchEvents());
		assertEquals(3, events.size());
		assertEquals(TouchEvent.TouchType.DOWN, events.get(0).type);
		assertEquals(350, events.get(0).x);
		assertEquals(600, events.get(0).y);
		assertEquals(TouchEvent.TouchType.MOVE, events.get(1).type);
		assertEquals(TouchEvent.TouchType.UP, events.get(2).type);
		assertEquals(150, events.get(2).y);
		// The first call emptied the buffer, so a second call returns no events.
		assertTrue(view.getTouchEvents().isEmpty());
	}

	@Test
	public void musicPlaysAgainAfterStopOrPause() throws Exception {
		toMenu();
		// A device refuses start on a stopped player, as this does.
		shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// Under ASSERT an invalid call fails, so play after stop passes only because play prepares
		// the player again.
		Assets.music.play();
		assertTrue(player().isPlaying());
		Assets.music.stop();
		assertFalse(player().isPlaying());
		Assets.music.play();
		assertTrue(player().isPlaying());
		Assets.music.pause();
		// After pause the player is still prepared, so play starts it at once.
		Assets.music.play();
		assertTrue(player().isPlaying());
	}

	@Test
	public void clickedCountsLeftAndTopEdgesOnly() {
		TouchEvent touch = new TouchEvent();
		// Box at x 10, y 20, 10 by 10: inside means 10 <= x < 20 and 20 <= y < 30, so 19, 29
		// counts while x 20 and y 30 on the right and bottom edges do not.
		int[][] inside = { { 10, 20, 1 }, { 19, 29, 1 }, { 20, 25, 0 }, { 15, 30, 0 }, { 9, 25, 0 }, { 15, 19, 0 } };
		for (int[] c : inside) {
			touch.x = c[0];
			touch.y = c[1];
			assertEquals(Arrays.toString(c), c[2] == 1, Screen.clicked(touch, 10, 20, 10, 10));
		}
	}

	@Test
	public void zonesGiveEachColourOnceAColumnAndNoRowTwice() throws Exception {
		toMenu();
		GameplayScreen g = (GameplayScreen) open(0);
		for (int run = 0; run < 40; run++) {
			g.level = 1 + run % 2;
			// Setting both flags makes the next frame rebuild the zones for the chosen level, and
			// the 40 runs alternate between levels 1 and 2.
			g.levelChangeCreateZone = g.levelChange = true;
			frame(0);
			assertEquals(4 * g.level, g.areas.size());
			HashSet<Integer> colours = new HashSet<Integer>();
			for (int i = 0; i < 4; i++) {
				ZoneArea area = g.areas.get(i);
				colours.add(area.colour);
				if (g.level == 2)
					assertTrue(area.colour != g.areas.get(i + 4).colour);
			}
			// The first column's four zones use four different colours.
			assertEquals(4, colours.size());
		}
	}
}
