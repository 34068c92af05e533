/*
 * Drives the game from the main menu with taps, back presses and activity lifecycle calls, then
 * checks screens, scores, lives, saved preferences, loaded assets and started activities. Most
 * tests switch missiles off so that a colour tap kills at once. Enemies are put straight into the
 * gameplay screen's list with enemy, which keeps enemyCount in step. Taps are in 720x1280 screen
 * pixels. After each controller.resume the render thread runs again, so the test pauses it to keep
 * driving frames by hand.
 */
package com.allania.invasionfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allania.invasionfree.GameConstants.GameState;
import com.allania.invasionfree.game.Enemy;
import com.allania.invasionfree.game.ZoneArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a player can do in the game, each through Invasion as Android starts it. */
public class PlayerActionsTest extends GameHarness {

	GameplayScreen play() {
		// Main-menu strip 0 opens the gameplay screen; the cast fails if any other screen comes
		// up.
		return (GameplayScreen) open(0);
	}

	/** Puts an enemy of the zone's colour inside zone i (or at y, when i < 0). */
	static Enemy enemy(GameplayScreen g, int i, int x, float y, int colour) {
		Enemy enemy = new Enemy();
		// A negative i leaves area null, so the enemy takes the given y and colour instead of the
		// zone's; the tests use y 1141 this way to make an enemy cost a life on the next frame.
		ZoneArea area = i < 0 ? null : g.areas.get(i);
		// Inside a zone the enemy sits 100 pixels below the zone's top edge and takes the zone's
		// colour; x is kept as given.
		enemy.setData(x, area == null ? y : area.y + 100, area == null ? colour : area.colour, 100, 100, true);
		g.enemyList.add(enemy);
		// enemyCount is raised along with the list so the screen's count matches what the test
		// added.
		g.enemyCount++;
		return enemy;
	}

	static int cell(int colour) {
		// The x at the middle of the 144-pixel-wide cell at that index; colour 2 gives 2 * 144 +
		// 72 = 360, and five such cells span the 720-pixel width.
		return colour * 144 + 72;
	}

	@Test
	public void startShowsSplashThenMainMenuWithMusicInBothQualities() throws Exception {
		toMenu();
		assertEquals(720, game.getGraphics().getFrameBuffer().getWidth());
		assertEquals(1280, game.getGraphics().getFrameBuffer().getHeight());
		// With the default preferences the frame buffer matches the 720x1280 screen and the menu
		// music is playing.
		assertTrue(player().isPlaying());

		// The saved preference is read at the next start, which gives a 360x640 frame buffer and
		// puts the splash image at 80, 270.
		savePrefs("highQuality", false);
		start();
		SplashScreen splash = (SplashScreen) game.getCurrentScreen();
		assertEquals(360, game.getGraphics().getFrameBuffer().getWidth());
		assertEquals(640, game.getGraphics().getFrameBuffer().getHeight());
		assertEquals(80, splash.x);
		assertEquals(270, splash.y);
	}

	@Test
	public void mainMenuStripsOpenTheirScreensAndBackClosesAndSaves() throws Exception {
		toMenu();
		Class<?>[] screens = { GameplayScreen.class, HighScoreScreen.class, SettingsScreen.class, HelpScreen.class,
				AboutScreen.class };
		for (int strip = 0; strip < 5; strip++) {
			assertEquals(screens[strip], open(strip).getClass());
			// Strip 0 needs a first back to pause the game; the second back then returns to the
			// menu.
			if (strip == 0)
				back();
			assertTrue(back() instanceof MainMenuScreen);
		}
		// Set just before closing, so the saved score1 shows that high scores are written when the
		// game closes, and the null assets show that it unloads.
		SharedPrefs.highScores[0] = 70;
		game.onBackPressed();
		assertTrue(game.isFinishing());
		close();
		assertNull(Assets.backgroundMainMenu);
		assertNull(Assets.music);
		assertEquals(70, game.getPreferences(Context.MODE_PRIVATE).getInt("score1", 0));
	}

	@Test
	public void playColourTapsKillScoreMissAndGiveLives() throws Exception {
		toMenu();
		SharedPrefs.missiles = false;
		GameplayScreen g = play();
		// Zone 1's colour; the tests expect a tap on that colour's cell at y 1200 to shoot enemies
		// of that colour inside zone 1.
		int colour = g.areas.get(1).colour;
		enemy(g, 1, 0, 0, 0);
		tap(cell(colour), 1200);
		assertEquals(10, g.score);
		assertEquals(1, g.enemyKills);
		assertEquals(1, g.explosionList.size());

		enemy(g, 1, 0, 0, 0);
		enemy(g, 1, 120, 0, 0);
		tap(cell(colour), 1200);
		// Two kills in one tap add 30, so the score goes from 10 to 40 rather than to 30.
		assertEquals(40, g.score);
		assertEquals(3, g.enemyKills);

		// The right colour outside its zone, and a tap on an empty colour, are misses.
		Enemy other = enemy(g, 2, 0, 0, 0);
		// Only zone 2 holds an enemy, and it has zone 2's colour, so tapping zone 1's colour hits
		// nothing.
		tap(cell(colour), 1200);
		assertEquals(2, g.misses);
		tap(cell(colour), 1200);
		tap(cell(colour), 1200);
		assertEquals(4, g.lives);
		assertEquals(3, g.misses);
		assertTrue(g.enemyList.contains(other));

		// Reaching a score of 300 here brings lives back to 5 and leaves misses at 3, and the next
		// frame's HUD text shows this with level 1 and 11 kills.
		g.misses = 1;
		g.score = 290;
		g.enemyKills = 10;
		enemy(g, 1, 0, 0, 0);
		tap(cell(colour), 1200);
		assertEquals(300, g.score);
		assertEquals(5, g.lives);
		assertEquals(3, g.misses);
		assertTrue(PlaySession.text(frame(0)).contains("SCORE: 300 | LEVEL: 1 | LIVES: 5 | MISSES: 3 | KILLS: 11"));
	}

	@Test
	public void playBarCostsLifeAndClearCellKillsBelowZonesThenCoolsDown() throws Exception {
		toMenu();
		SharedPrefs.missiles = false;
		GameplayScreen g = play();
		enemy(g, -1, 0, 1141, 0);
		frame(0.05f);
		assertEquals(4, g.lives);

		enemy(g, -1, 0, 1000, 1);
		enemy(g, -1, 120, 1100, 2);
		Enemy inZone = enemy(g, 3, 240, 0, 0);
		// x 650 falls in the last cell (576 to 720); that tap kills the two enemies below the
		// zones for 15 points and spares the one still inside zone 3.
		tap(650, 1200);
		assertEquals(15, g.score);
		assertEquals(2, g.enemyKills);
		assertTrue(g.enemyList.contains(inZone));
		assertFalse(g.isAlphaActive);
		// The next frame draws one more rounded rectangle on the frame buffer's canvas than
		// before, counted through the shadow's history.
		int rounds = shadowOf(game.getGraphics().getCanvas()).getRoundRectPaintHistoryCount();
		frame(0);
		assertEquals(rounds + 1, shadowOf(game.getGraphics().getCanvas()).getRoundRectPaintHistoryCount());

		enemy(g, -1, 0, 1000, 1);
		// A second tap during the cool-down scores nothing and counts as a miss; a 1.1-second
		// frame then ends the cool-down.
		tap(650, 1200);
		assertEquals(15, g.score);
		assertEquals(3, g.misses);
		frame(1.1f);
		assertTrue(g.isAlphaActive);
	}

	@Test
	public void playReachesLevelTwoWithTwoColumnsAfterCountdown() throws Exception {
		toMenu();
		SharedPrefs.missiles = false;
		GameplayScreen g = play();
		// One kill short of 20, so the next kill moves the game to level 2.
		g.enemyKills = 19;
		int colour = g.areas.get(0).colour;
		enemy(g, 0, 0, 0, 0);
		tap(cell(colour), 1200);
		assertEquals(2, g.level);
		// Half a second into the change the countdown reads 3, and the zones are rebuilt as two
		// columns of four, the second starting at x 360.
		assertTrue(PlaySession.text(frame(0.5f)).contains("New Level in ...  3"));
		assertEquals(8, g.areas.size());
		assertEquals(360, g.areas.get(4).x);
		// 2.6 more seconds end the countdown, after which the HUD shows level 2.
		frame(2.6f);
		assertFalse(g.levelChange);
		assertTrue(PlaySession.text(frame(0)).contains("LEVEL: 2"));
	}

	@Test
	public void missileCountsTheKillWhenItLands() throws Exception {
		toMenu();
		SharedPrefs.missiles = true;
		GameplayScreen g = play();
		int colour = g.areas.get(2).colour;
		enemy(g, 2, 0, 0, 0);
		tap(cell(colour), 1200);
		// With missiles on, the tap launches a missile and counts no kill yet; one 0.01-second
		// frame is not enough for it to land, ten such frames are.
		assertEquals(0, g.enemyKills);
		assertEquals(1, g.missileList.size());
		frame(0.01f);
		assertEquals(0, g.score);
		for (int i = 0; i < 9; i++)
			frame(0.01f);
		assertEquals(1, g.enemyKills);
		assertEquals(10, g.score);
		assertEquals(0, g.missileList.size());
		assertEquals(1, g.explosionList.size());
	}

	@Test
	public void pauseByBackOrActivityResumesOrLeaves() throws Exception {
		toMenu();
		GameplayScreen g = play();
		back();
		assertEquals(GameState.Pause, g.gameState);
		tap(360, 500);
		assertEquals(GameState.Play, g.gameState);

		// Pausing the activity pauses play too; resuming starts the render thread again, so it is
		// paused to keep frames under the test's control.
		controller.pause();
		assertEquals(GameState.Pause, g.gameState);
		controller.resume();
		game.getRenderView().pause();
		// From the pause menu, y 650 leaves to the main menu while y 500 resumes play.
		assertTrue(tap(360, 650) instanceof MainMenuScreen);

		g = play();
		back();
		assertTrue(back() instanceof MainMenuScreen);
	}

	@Test
	public void gameOverAsksTheNameForAHighScoreAndOffersANewGame() throws Exception {
		toMenu();
		SharedPrefs.missiles = false;
		// Becomes the text already in the name box, as the assert on the EditText checks.
		GameConstants.highScoreName = "Last";
		GameplayScreen g = play();
		g.lives = 1;
		g.score = 50;
		// Speeds are raised to their maximum so that the new game can be checked to reset them to
		// their start values.
		g.baseSpeed = g.maximumBaseSpeed;
		g.variableSpeed = g.maximumVariableSpeed;
		enemy(g, -1, 0, 1141, 0);
		frame(0.05f);
		assertEquals(GameState.GameOver, g.gameState);
		// The dialog is posted to the main looper, so the looper is idled before the dialog is
		// read.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Enter your name", shadowOf(dialog).getTitle());
		EditText name = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals("Last", name.getText().toString());
		name.setText("Ann");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(50, SharedPrefs.highScores[0]);
		assertEquals("Ann", SharedPrefs.highScoreNames[0]);
		assertEquals(50, game.getPreferences(Context.MODE_PRIVATE).getInt("score1", 0));

		// On the game-over screen y 500 starts a new game with score, lives and speeds reset.
		tap(360, 500);
		assertEquals(GameState.Play, g.gameState);
		assertEquals(0, g.score);
		assertEquals(5, g.lives);
		assertEquals(GameConstants.baseSpeed, g.baseSpeed);
		assertEquals(g.variableSpeedStart, g.variableSpeed);

		g.lives = 1;
		g.misses = 1;
		// With one life and one miss, a tap on colour 0 with no enemy there ends the game by
		// misses.
		tap(cell(0), 1200);
		assertEquals(GameState.GameOver, g.gameState);
		idle();
		// The latest dialog is still the earlier one, so no name dialog was shown for this game.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		controller.pause().resume();
		game.getRenderView().pause();
		assertEquals(GameState.GameOver, g.gameState);
		// The game-over state holds through an activity pause and resume, and y 650 then leaves to
		// the menu.
		assertTrue(tap(360, 650) instanceof MainMenuScreen);
	}

	@Test
	public void highScoresDrawRowsWithNamesCutTo19() throws Exception {
		toMenu();
		SharedPrefs.highScoreNames[0] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		SharedPrefs.highScores[0] = 500;
		// Rows use font size 36, and a 26-letter name is drawn cut to its first 19 letters.
		assertEquals(36, ((HighScoreScreen) open(1)).fontSize);
		String text = PlaySession.text(frame(0));
		assertTrue(text, text.startsWith("1: ABCDEFGHIJKLMNOPQRS | 500 | 2: "));
		assertTrue(tap(360, 1200) instanceof MainMenuScreen);
	}

	@Test
	public void settingsToggleAndAreReadAtTheNextStart() throws Exception {
		toMenu();
		open(2);
		// Settings rows are tapped at x 550; y 330 toggles music, and switching it back on starts
		// the player again.
		tap(550, 330);
		assertFalse(SharedPrefs.musicOn);
		assertFalse(player().isPlaying());
		tap(550, 330);
		assertTrue(player().isPlaying());
		// The taps at y 430 and 530 switch off sound and missiles, as read back at the next start,
		// and y 630 switches textures and shows a toast.
		tap(550, 430);
		tap(550, 530);
		tap(550, 630);
		idle();
		assertEquals("Textures will take effect next time the game starts!", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPrefs.highQualityTextures);
		// Pausing the activity writes the settings to the preferences.
		controller.pause();
		assertFalse(game.getPreferences(Context.MODE_PRIVATE).getBoolean("sound", true));
		controller.resume();
		game.getRenderView().pause();
		assertTrue(back() instanceof MainMenuScreen);
		game.onBackPressed();
		close();

		// The statics are set against the saved values, so the asserts show that start reads them
		// back from preferences.
		SharedPrefs.soundOn = SharedPrefs.missiles = SharedPrefs.highQualityTextures = true;
		start();
		assertFalse(SharedPrefs.soundOn);
		assertFalse(SharedPrefs.missiles);
		assertTrue(SharedPrefs.musicOn);
		assertEquals(360, game.getGraphics().getFrameBuffer().getWidth());
	}

	@Test
	public void helpReturnsWithTheMainMenuArtLoadedAgain() throws Exception {
		toMenu();
		open(3);
		// Help swaps the main-menu background out for the help image, and leaving swaps them back.
		assertNull(Assets.backgroundMainMenu);
		assertNotNull(Assets.help);
		assertTrue(tap(360, 1200) instanceof MainMenuScreen);
		assertNotNull(Assets.backgroundMainMenu);
		assertNull(Assets.help);
	}

	@Test
	public void aboutLinkOpensAChooserForTheAddress() throws Exception {
		toMenu();
		open(4);
		// y 1030 on the about screen starts a chooser that wraps a view intent for the web
		// address.
		tap(360, 1030);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://studio.example", view.getDataString());
		assertTrue(tap(360, 1200) instanceof MainMenuScreen);
	}
}
