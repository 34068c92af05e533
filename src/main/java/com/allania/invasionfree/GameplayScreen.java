/*
 * Runs one game session of a colour-matching game. Enemies are spawned at the top of twelve
 * columns and pass through coloured zone bands. A tap on one of four colour buttons along the
 * bottom kills enemies of that colour that overlap a zone of the same colour, while a fifth button
 * clears a strip below the zones and then goes on cooldown. update drives input and simulation by
 * gameState, and draw and drawFont render the same shared lists of zones, enemies, missiles and
 * explosions, whose Enemy and Missile objects are recycled through pools. Init must run before any
 * update or draw, because it creates those lists and pools and builds the first zones; kills feed
 * checkKillUpdate, which raises speeds, spawn limits, lives and the level.
 */
package com.allania.invasionfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.allania.engine.Game;
import com.allania.engine.Pool;
import com.allania.engine.Pool.PoolObjectFactory;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;
import com.allania.invasionfree.GameConstants.GameState;
import com.allania.invasionfree.game.Enemy;
import com.allania.invasionfree.game.Explosion;
import com.allania.invasionfree.game.HighScoreDialog;
import com.allania.invasionfree.game.Missile;
import com.allania.invasionfree.game.ZoneArea;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameplayScreen extends Screen {

	GameState gameState;
	/**
	 * Score, lives and miss counters; the three trailing fields copy their GameConstants steps so
	 * checkKillUpdate can advance its thresholds by them.
	 */
	int score, lives, misses, level, enemyKills, lifeIncrementAfterScore = GameConstants.lifeIncrementAfterScore, killsVariableSpeedIncrement = GameConstants.killsVariableSpeedIncrement, killsBaseSpeedIncrement = GameConstants.killsBaseSpeedIncrement;
	/**
	 * Alpha-button cooldown: alphaTime accumulates while the button is spent and must pass
	 * alphaTimer, which grows by alphaTimerIncrement per kill milestone up to maxAlphaTimer.
	 */
	float alphaTimer, maxAlphaTimer = 1.5f, alphaTimerIncrement = .1f, alphaTime;
	/**
	 * enemyMaxDistribution is the enemy count at which spawn gaps are shortest; the kills* fields
	 * hold the next kill totals at which checkKillUpdate applies a speed or cooldown step.
	 */
	int enemyMaxDistribution, enemyMaxCount, enemyCount, scoreToIncreaseLife, killsToIncreaseVariableSpeed, killsToIncreaseBaseSpeed, killsLeftToIncreaseAlphaTimer;
	float levelChangeTime, zoneChangeTime;
	float timer, timeToEnemy;
	/**
	 * onBackPress is set from the UI callback and consumed by the next update; isAlphaActive means
	 * the fifth button can fire.
	 */
	boolean levelChange, zoneChange, enemyAdded, onBackPress = false, isAlphaActive;
	/**
	 * displayAreaBox counts frames since the alpha button fired; the strip highlight is drawn
	 * while it is at most displayAreaBoxTimer.
	 */
	int displayAreaBox, displayAreaBoxTimer = 3;
	List<ZoneArea> areas;
	List<Enemy> enemyList, deadEnemyList;
	List<Explosion> explosionList;
	List<Missile> missileList;

	/**
	 * deadEnemyPool holds frozen copies of killed enemies that a missile is still flying toward,
	 * so it is sized like the missile pool.
	 */
	Pool<Enemy> enemyPool, deadEnemyPool;
	Pool<Missile> missilePool;

	Paint paint;
	Canvas canvas;
	Random rand;
	Typeface font;

	/**
	 * Final layout and speed values; the constructor fills them with one of two sets, the
	 * high-quality set being twice the other in pixel terms.
	 */
	final int scoreIncrement = GameConstants.scoreIncrement, enemyTextureHeight, enemyTextureWidth, explosionXShift, explosionYShift;
	final int touchAreaIncrement, touchAreaTop, touchAreaBottom, boxBandWidth, boxLeaveFromTop;
	final int pauseX, gameOverX, pauseY, gameOverY;
	final int distanceBetweenTwoEnemies, maximumBaseSpeed, maximumVariableSpeed, baseSpeedIncrement, variableSpeedIncrement, variableSpeedStart;
	int baseSpeed, variableSpeed, textSize, textSizeVelocity, textSizeLevelChange;
	final int killedByEnemy, rectRadius;
	/**
	 * Bounds of the fifth (alpha) button, inset a few pixels, used to draw its cooldown overlay.
	 */
	final RectF alphaButtonRect;
	/**
	 * When true, colour-button kills launch missiles and count only when the missile lands.
	 */
	final boolean missiles;
	final int killsToIncreaseAlphaTimer;
	final float levelChangeTimer = 3;
	/**
	 * Re-randomised after each zone rotation in updatePlay.
	 */
	float zoneChangeTimer = 3.5f;

	public GameplayScreen(Game game) {
		super(game);

		// Loading game Assets
		Assets.unloadMainMenu();
		// Swaps asset sets so the game bitmaps used just below are loaded; dispose reverses this.
		Assets.loadGame(game);

		enemyTextureHeight = Assets.enemyRed.getHeight();
		enemyTextureWidth = Assets.enemyRed.getWidth();

		textSize = game.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.txtGame);
		textSizeVelocity = game.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.txtVelocity);
		textSizeLevelChange = game.getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.txtLevelChange);

		rand = new Random();
		paint = game.getGraphics().getPaint();
		canvas = game.getGraphics().getCanvas();
		font = Typeface.createFromAsset(game.getAssets(), "font/font.otf");
		// The paint comes from the graphics layer and is shared, so the typeface and anti-aliasing
		// set here persist until dispose turns anti-aliasing off.
		paint.setTypeface(font);

		paint.setAntiAlias(true);

		// Offsets that centre the larger explosion bitmap over an enemy sprite, e.g. an explosion
		// 40 px wider than the enemy is shifted 20 px left.
		explosionXShift = (Assets.explosion.getWidth() - Assets.enemyRed.getWidth()) / 2;
		explosionYShift = (Assets.explosion.getHeight() - Assets.enemyRed.getHeight()) / 2;

		// High-quality coordinates: five buttons of 144 px span x 0 to 719, the touch row runs
		// from y 1136 to 1279, and the zone bands start at y 150 and are 200 px tall.
		if (SharedPrefs.highQualityTextures) {
			touchAreaIncrement = 144;
			touchAreaTop = 1136;
			touchAreaBottom = 1279;
			boxBandWidth = 200;
			boxLeaveFromTop = 150;
			pauseX = 100;
			gameOverX = 100;
			distanceBetweenTwoEnemies = 100;

			maximumBaseSpeed = GameConstants.maximumBaseSpeed;
			maximumVariableSpeed = GameConstants.maximumVariableSpeed;
			baseSpeedIncrement = GameConstants.baseSpeedIncrement;
			variableSpeedIncrement = GameConstants.variableSpeedIncrement;
			baseSpeed = GameConstants.baseSpeed;
			variableSpeed = GameConstants.variableSpeed;
			variableSpeedStart = GameConstants.variableSpeed;

			rectRadius = 30;

		} else {
			// Low-quality coordinates are exactly half: 72 px buttons, touch row 568 to 639, bands
			// of 100 px from y 75; speeds are halved too.
			touchAreaIncrement = 72;
			touchAreaTop = 568;
			touchAreaBottom = 639;
			boxBandWidth = 100;
			boxLeaveFromTop = 75;
			pauseX = 50;
			gameOverX = 50;
			distanceBetweenTwoEnemies = 50;

			maximumBaseSpeed = GameConstants.maximumBaseSpeed / 2;
			maximumVariableSpeed = GameConstants.maximumVariableSpeed / 2;
			baseSpeedIncrement = GameConstants.baseSpeedIncrement / 2;
			variableSpeedIncrement = GameConstants.variableSpeedIncrement / 2;
			baseSpeed = GameConstants.baseSpeed / 2;
			variableSpeed = GameConstants.variableSpeed / 2;
			variableSpeedStart = GameConstants.variableSpeed / 2;

			rectRadius = 15;
		}

		// The fifth button slot, e.g. high quality gives left 579, top 1142, right 717, bottom
		// 1276.
		alphaButtonRect = new RectF(touchAreaIncrement * 4 + 3, touchAreaTop + 6, touchAreaIncrement * 5 - 3,
				touchAreaBottom - 3);

		// Pause and game-over images sit 1.5 bands below the zone top: 150 + 300 = 450 in high
		// quality.
		pauseY = boxLeaveFromTop + (int) (boxBandWidth * 1.5f);
		gameOverY = boxLeaveFromTop + (int) (boxBandWidth * 1.5f);
		// Line an enemy must reach to cost a life, just inside the touch row: 1136 + 144/24 = 1142
		// in high quality, 571 in low.
		killedByEnemy = touchAreaTop + touchAreaIncrement / 24;

		missiles = SharedPrefs.missiles;
		killsToIncreaseAlphaTimer = GameConstants.killsToIncreaseAlphaTimer;

	}

	@Override
	public void Init() {

		// Resets a whole session; also called from the game-over screen to restart, which builds
		// fresh pools and lists.
		this.gameState = GameState.Play;

		PoolObjectFactory<Enemy> enemyFactory = new PoolObjectFactory<Enemy>() {
			public Enemy createObject() {
				return new Enemy();
			}
		};

		PoolObjectFactory<Enemy> deadEnemyFactory = new PoolObjectFactory<Enemy>() {
			public Enemy createObject() {
				return new Enemy();
			}
		};

		PoolObjectFactory<Missile> missileFactory = new PoolObjectFactory<Missile>() {
			public Missile createObject() {
				return new Missile();
			}
		};

		alphaTimer = 1f;
		enemyMaxDistribution = 5;

		enemyPool = new Pool<Enemy>(enemyFactory, GameConstants.maximumEnemies);
		missilePool = new Pool<Missile>(missileFactory, GameConstants.maximumMissiles);
		deadEnemyPool = new Pool<Enemy>(deadEnemyFactory, GameConstants.maximumMissiles);

		enemyList = new ArrayList<Enemy>();
		explosionList = new ArrayList<Explosion>();
		missileList = new ArrayList<Missile>();

		score = 0;
		lives = GameConstants.lives;
		misses = GameConstants.misses;
		// Base speed is reset here because checkKillUpdate raises it during play.
		baseSpeed = SharedPrefs.highQualityTextures ? GameConstants.baseSpeed : GameConstants.baseSpeed / 2;
		variableSpeed = variableSpeedStart;
		timeToEnemy = 0f;
		enemyAdded = false;
		level = 1;

		areas = new ArrayList<ZoneArea>();
		// areas must exist before makeZones, since makeZones calls clearGame, which clears it.
		makeZones(level);

		alphaTime = 0f;
		isAlphaActive = true;
		displayAreaBox = 0;
		// Only two enemies may be on screen at first; checkKillUpdate raises this limit.
		enemyMaxCount = 2;
		enemyKills = 0;

		scoreToIncreaseLife = lifeIncrementAfterScore;
		killsToIncreaseVariableSpeed = killsVariableSpeedIncrement;
		killsToIncreaseBaseSpeed = killsBaseSpeedIncrement;
		killsLeftToIncreaseAlphaTimer = killsToIncreaseAlphaTimer;

		levelChangeTime = 0f;
		zoneChange = false;

	}

	// Generates the set of zones according to the current level
	private void makeZones(int level) {

		// clearGame drops every enemy, missile, explosion and zone, so a rebuild starts from an
		// empty field; enemyCount resets to match.
		clearGame();
		enemyCount = 0;
		// Odd levels use one full-width column of four bands, even levels two side-by-side
		// columns.
		if (level % 2 != 0) {

			int firstColumnColours[] = new int[4];
			for (int i = 0; i < 4; i++) {
				firstColumnColours[i] = i;
			}
			// Each swap picks j strictly below the slot 3 - i being filled, which yields a single
			// cycle of all four colours, so no colour stays at its own index. Example: [0,1,2,3]
			// with j = 1, 0, 0 gives [0,3,2,1], then [2,3,0,1], then [3,2,0,1].
			for (int i = 0; i < 3; i++) {
				int j = rand.nextInt(3 - i);
				int k = firstColumnColours[j];
				firstColumnColours[j] = firstColumnColours[3 - i];
				firstColumnColours[3 - i] = k;
			}

			// Bands stack downward from boxLeaveFromTop, one boxBandWidth each, e.g. band 1 spans
			// y 350 to 550 in high quality.
			for (int i = 0; i <= 3; i++) {
				areas.add(new ZoneArea(0, i * boxBandWidth + boxLeaveFromTop, touchAreaIncrement * 5 - 1, boxBandWidth,
						firstColumnColours[i]));
			}

		} else {
			int firstColumnColours[] = new int[4];
			int secondColumnColours[] = new int[4];
			for (int i = 0; i < 4; i++) {
				firstColumnColours[i] = i;
				secondColumnColours[i] = i;
			}

			for (int i = 0; i < 3; i++) {
				int j = rand.nextInt(3 - i);
				int k = firstColumnColours[j];
				firstColumnColours[j] = firstColumnColours[3 - i];
				firstColumnColours[3 - i] = k;
			}

			boolean loop;
			// Reshuffles the second column until no row shows the same colour in both columns;
			// each pass permutes the result of the previous pass.
			do {
				for (int i = 0; i < 3; i++) {
					int j = rand.nextInt(3 - i);
					int k = secondColumnColours[j];
					secondColumnColours[j] = secondColumnColours[3 - i];
					secondColumnColours[3 - i] = k;
				}

				loop = false;
				for (int i = 0; i < 4; i++) {
					if (firstColumnColours[i] == secondColumnColours[i]) {
						loop = true;
					}
				}
			} while (loop);

			// Zones 0-3 are the left column and 4-7 the right one, an index order that zoneChange
			// depends on.
			for (int i = 0; i <= 3; i++) {
				areas.add(new ZoneArea(0, i * boxBandWidth + boxLeaveFromTop, touchAreaIncrement * 5 / 2 - 1,
						boxBandWidth, firstColumnColours[i]));
			}

			for (int i = 0; i <= 3; i++) {
				areas.add(new ZoneArea(touchAreaIncrement * 5 / 2, i * boxBandWidth + boxLeaveFromTop, touchAreaIncrement
						* 5 - 1, boxBandWidth, secondColumnColours[i]));
			}
		}

	}

	@Override
	public void update(float deltaTime) {

		// A back press while playing pauses; in any other state it leaves for the main menu and
		// stops this frame.
		if (onBackPress) {
			if (gameState != GameState.Play) {
				game.setCurrentScreen(new MainMenuScreen(game));
				return;
			}

			this.gameState = GameState.Pause;
			onBackPress = false;
		}

		switch (gameState) {
		case Play:
			// While levelChange is set, the level-change animation replaces play and no enemies
			// move.
			if (levelChange) {
				updateLevelChange(deltaTime);
			} else {
				updatePlay(deltaTime);
			}
			break;
		case GameOver:
			updateGameOver(deltaTime);
			break;
		case Pause:
			updatePause(deltaTime);
			break;
		default:
			break;
		}
	}

	// Updates the play 'screen'
	private void updatePlay(float deltaTime) {
		// While the alpha button is spent, count frames for the strip highlight and time for the
		// cooldown.
		if (!isAlphaActive) {
			displayAreaBox++;
			alphaTime += deltaTime;
			if (alphaTime > alphaTimer) {
				isAlphaActive = true;
				alphaTime = 0.0f;
			}
		}

		// Only DOWN events in the bottom touch row act; touches above it are ignored.
		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent touchEvent = touchEvents.get(i);
			int kills;

			if (touchEvent.type == TouchEvent.TouchType.DOWN && touchEvent.y >= touchAreaTop) {

				// The row is split into five slots of touchAreaIncrement: red, yellow, blue,
				// green, then the alpha button from 4*touchAreaIncrement rightwards.
				if (touchEvent.x < touchAreaIncrement) {
					if ((kills = checkForEnemyKill(GameConstants.RED)) != 0) {
						if (!missiles) {
							enemyKills += kills;
							// Multi-kills pay more: k kills earn (2k - 1) steps, so 1, 2 and 3
							// kills give 1, 3 and 5 times scoreIncrement. In missile mode nothing
							// is counted here; missileListUpdate credits the kills on impact.
							score += (2 * kills - 1) * scoreIncrement;
							if (SharedPrefs.soundOn) {
								Assets.explosionSound.play(1);
							}
							// A true result means a level change has started; returning skips the
							// remaining touches and this frame's enemy, missile and spawn updates.
							if (checkKillUpdate()) {
								return;
							}
						}
					} else {
						// A colour tap that kills nothing costs one miss.
						decrementMisses();
						if (SharedPrefs.soundOn) {
							Assets.miss.play(1);
						}
					}
				} else if (touchEvent.x >= touchAreaIncrement && touchEvent.x < 2 * touchAreaIncrement) {
					if ((kills = checkForEnemyKill(GameConstants.YELLOW)) != 0) {
						if (!missiles) {
							enemyKills += kills;
							score += (2 * kills - 1) * scoreIncrement;
							if (SharedPrefs.soundOn) {
								Assets.explosionSound.play(1);
							}
							if (checkKillUpdate()) {
								return;
							}
						}
					} else {
						decrementMisses();
						if (SharedPrefs.soundOn) {
							Assets.miss.play(1);
						}
					}
				} else if (touchEvent.x >= 2 * touchAreaIncrement && touchEvent.x < 3 * touchAreaIncrement) {
					if ((kills = checkForEnemyKill(GameConstants.BLUE)) != 0) {
						if (!missiles) {
							enemyKills += kills;
							score += (2 * kills - 1) * scoreIncrement;
							if (SharedPrefs.soundOn) {
								Assets.explosionSound.play(1);
							}
							if (checkKillUpdate()) {
								return;
							}
						}
					} else {
						decrementMisses();
						if (SharedPrefs.soundOn) {
							Assets.miss.play(1);
						}
					}
				} else if (touchEvent.x >= 3 * touchAreaIncrement && touchEvent.x < 4 * touchAreaIncrement) {
					if ((kills = checkForEnemyKill(GameConstants.GREEN)) != 0) {
						if (!missiles) {
							enemyKills += kills;
							score += (2 * kills - 1) * scoreIncrement;
							if (SharedPrefs.soundOn) {
								Assets.explosionSound.play(1);
							}
							if (checkKillUpdate()) {
								return;
							}
						}
					} else {
						decrementMisses();
						if (SharedPrefs.soundOn) {
							Assets.miss.play(1);
						}
					}
				} else if (isAlphaActive) {
					displayAreaBox = 0;
					isAlphaActive = false;

					if ((kills = checkForEnemyKill()) != 0) {
						enemyKills += kills;
						// Alpha kills earn half steps with integer division, e.g. if
						// scoreIncrement were 10, two kills would give 3 * 5 = 15. They count at
						// once even in missile mode.
						score += (2 * kills - 1) * (scoreIncrement / 2);
						if (SharedPrefs.soundOn) {
							Assets.explosionSound.play(1);
						}
						if (checkKillUpdate()) {
							return;
						}
					} else {
						decrementMisses();
						if (SharedPrefs.soundOn) {
							Assets.miss.play(1);
						}
					}
				}
			}
		}

		// Order matters: explosions age, enemies move and may cost lives, then landed missiles are
		// credited.
		explosionListUpdate();
		enemyListUpdate(deltaTime);
		if (missiles) {
			int missileKills;
			if ((missileKills = missileListUpdate(deltaTime)) != 0) {
				enemyKills += missileKills;
				// All missiles landing in the same frame are scored together as one multi-kill.
				score += (2 * missileKills - 1) * scoreIncrement;
				if (SharedPrefs.soundOn) {
					Assets.explosionSound.play(1);
				}
				if (checkKillUpdate()) {
					return;
				}
			}
		}

		// Zone rotation is enabled from level 3; after each rotation the next interval is drawn at
		// random, 4 to 6 s on even levels and 2 to 3 s on odd ones.
		if (zoneChange) {
			zoneChangeTime += deltaTime;
			if (zoneChangeTime > zoneChangeTimer) {
				zoneChangeTime = 0;
				if (level % 2 == 0) {
					zoneChangeTimer = 4 + 2 * rand.nextFloat();
				} else {
					zoneChangeTimer = 2 + rand.nextFloat();
				}
				zoneChange();
			}
		}
		// Spawning runs last, after this frame's kills have lowered enemyCount.
		addEnemyCheck(deltaTime);
	}

	// Updates the level change animation
	private void updateLevelChange(float deltaTime) {
		// Touch events are fetched and discarded for the whole animation.
		game.getRenderView().getTouchEvents();

		// Zones are rebuilt once, on the first animation frame, which also clears the field.
		if (levelChangeCreateZone) {
			levelChangeCreateZone = false;
			makeZones(level);
		}
		levelChangeTime += deltaTime;
		// After levelChangeTimer (3 s), play resumes.
		if (levelChangeTime > levelChangeTimer) {
			levelChange = false;
			levelChangeTime = 0;
		}
	}

	// Updates the pause 'screen'
	private void updatePause(float deltaTime) {
		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent touchEvent = touchEvents.get(i);
			if (touchEvent.type == TouchEvent.TouchType.DOWN) {
				// The pause image is split horizontally: its upper half resumes, and its lower
				// half quits to the main menu.
				if (clicked(touchEvent, pauseX, pauseY, Assets.pause.getWidth(), (Assets.pause.getHeight()) / 2)) {
					gameState = GameState.Play;
				} else if (clicked(touchEvent, pauseX, pauseY + (Assets.pause.getHeight()) / 2, Assets.pause.getWidth(),
						(Assets.pause.getHeight()) / 2)) {
					game.setCurrentScreen(new MainMenuScreen(game));
					return;
				}
			}
		}
	}

	// Updates the gameOver 'screen'
	private void updateGameOver(float deltaTime) {
		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			TouchEvent touchEvent = touchEvents.get(i);
			if (touchEvent.type == TouchEvent.TouchType.DOWN) {
				if (clicked(touchEvent, gameOverX, gameOverY, Assets.gameOver.getWidth(),
						(Assets.gameOver.getHeight()) / 2)) {
					// The upper half restarts a new session in place; the lower half quits.
					clearGame();
					Init();
				} else if (clicked(touchEvent, gameOverX, gameOverY + (Assets.gameOver.getHeight()) / 2,
						Assets.gameOver.getWidth(), (Assets.gameOver.getHeight()) / 2)) {
					game.setCurrentScreen(new MainMenuScreen(game));
					return;
				}
			}
		}
	}

	// Updates the explosion list
	private void explosionListUpdate() {
		Iterator<Explosion> explosionIt = explosionList.iterator();
		while (explosionIt.hasNext()) {
			Explosion explosion = explosionIt.next();
			// An explosion is removed once its own update reports true.
			if (explosion.update()) {
				explosionIt.remove();
			}
		}
	}

	// Updates the Missile list
	private int missileListUpdate(float deltaTime) {
		int kills = 0;
		Iterator<Missile> missileIt = missileList.iterator();
		while (missileIt.hasNext()) {
			Missile missile = missileIt.next();

			// On impact, the explosion is placed at the frozen enemy copy, and both the copy and
			// the missile return to their pools; the return value is the number of impacts this
			// frame.
			if (missile.update(deltaTime)) {
				explosionList.add(new Explosion(missile.enemy.x - explosionXShift, (int) missile.enemy.y
						- enemyTextureHeight - explosionYShift));
				deadEnemyPool.free(missile.enemy);
				missilePool.free(missile);
				missileIt.remove();
				kills++;
			}
		}
		return kills;
	}

	// Updates the Enemy list
	private void enemyListUpdate(float deltaTime) {
		Iterator<Enemy> enemyIt = enemyList.iterator();
		while (enemyIt.hasNext()) {
			Enemy enemy = enemyIt.next();
			enemy.update(deltaTime);
			// An enemy that collides with the killedByEnemy line is removed and costs a whole life
			// rather than a miss.
			if (enemy.checkCollision(killedByEnemy)) {
				enemyPool.free(enemy);
				enemyIt.remove();
				enemyCount--;
				decrementLives();
				if (SharedPrefs.soundOn) {
					Assets.kill.play(1);
				}
			}
		}
	}

	// returns 0 if no enemy killed, 1 or more if enemies killed in the area below the zones
	private int checkForEnemyKill() {
		int kills = 0;
		Iterator<Enemy> enemyIt = enemyList.iterator();
		while (enemyIt.hasNext()) {
			Enemy enemy = enemyIt.next();
			// Enemy y is the sprite's bottom edge, since sprites are drawn at y minus the texture
			// height. The strip runs from just below the fourth band to touchAreaTop, e.g. y in
			// (950, 1136] in high quality, for any colour.
			if ((enemy.y > (boxLeaveFromTop + 4 * boxBandWidth)) && (enemy.y <= touchAreaTop)) {
				explosionList.add(new Explosion(enemy.x - explosionXShift, (int) enemy.y - enemyTextureHeight
						- explosionYShift));
				enemyPool.free(enemy);
				enemyIt.remove();
				kills++;
				enemyCount--;
			}
		}
		return kills;
	}

	// returns 0 if no enemy killed, 1 or more if enemies killed
	private int checkForEnemyKill(int colour) {
		int kills = 0;
		int len = areas.size();
		// Every zone of the colour is checked, two per colour on even levels; an enemy removed in
		// one zone is already gone from the list before the next.
		for (int i = 0; i < len; i++) {
			ZoneArea area = areas.get(i);
			if (area.colour == colour) {
				Iterator<Enemy> enemyIt = enemyList.iterator();
				while (enemyIt.hasNext()) {
					Enemy enemy = enemyIt.next();
					// A match needs the same colour, x within the zone's horizontal range, and
					// vertical overlap: bottom at or below the zone top and top above the zone
					// bottom. E.g. for a zone from 150 to 350, an enemy with its bottom at 160
					// qualifies even though most of it is above the zone.
					if ((enemy.colour == colour) && (enemy.x >= area.x) && (enemy.x <= (area.x + area.width))
							&& (enemy.y >= area.y) && (enemy.y - enemyTextureHeight < (area.y + area.height))) {
						if (missiles) {
							// The live enemy is replaced by a frozen copy from deadEnemyPool,
							// which the missile carries until impact. The missile starts on the
							// touch row at the centre of the slot whose index equals the colour
							// value, e.g. colour 2 starts at x 2*144 + 72 = 360.
							Missile missile = missilePool.newObject();
							Enemy deadEnemy = deadEnemyPool.newObject();
							deadEnemy.setData(enemy.x, enemy.y, enemy.colour, enemy.velocityX, enemy.velocityY, false);

							missile.setData(deadEnemy.colour * touchAreaIncrement + touchAreaIncrement / 2,
									touchAreaTop, 150.0f, deadEnemy.velocityY * 2, deadEnemy);
							missileList.add(missile);
							enemyPool.free(enemy);
							enemyIt.remove();
							enemyCount--;
							kills++;
						} else {
							explosionList.add(new Explosion(enemy.x - explosionXShift, (int) enemy.y - enemyTextureHeight
									- explosionYShift));
							enemyPool.free(enemy);
							enemyIt.remove();
							kills++;
							enemyCount--;
						}
					}

				}
			}
		}
		return kills;
	}

	// checks if kills exceed a certain amount, to add level/change speed etc
	private boolean checkKillUpdate() {
		// enemyKills is the session total and never resets between levels. Totals of 3 or 4 only
		// set enemyMaxCount to 3, and 7 to 9 only reset variableSpeed to two steps above its
		// start; a multi-kill that jumps past these values skips those branches.
		if ((enemyKills != 3 && enemyKills != 4)) {
			if (enemyKills < 7 || enemyKills >= 10) {
				// Level thresholds are cumulative: 20 kills for level 2, 125 for level 3 and 150
				// for level 4, with levels 3 and 4 also starting zone rotation. Returning true
				// skips this call's speed and life checks.
				if (level == 1) {
					if (enemyKills >= 20) {
						levelChange = true;
						levelChangeCreateZone = true;
						level = 2;
						return true;
					}
				} else if (level == 2) {
					if (enemyKills >= 125) {
						levelChange = true;
						levelChangeCreateZone = true;
						level = 3;
						zoneChange = true;
						return true;
					}
				} else if (level == 3) {
					if (enemyKills >= 150) {
						levelChange = true;
						levelChangeCreateZone = true;
						level = 4;
						zoneChange = true;
						return true;
					}
				}

				// Each milestone raises variable speed by one step up to its cap, admits one more
				// enemy up to maximumEnemies, and moves the milestone by
				// killsVariableSpeedIncrement. Only one step is applied per call, even if several
				// milestones were passed.
				if (enemyKills >= killsToIncreaseVariableSpeed) {
					variableSpeed += variableSpeedIncrement;
					if (variableSpeed > maximumVariableSpeed) {
						variableSpeed = maximumVariableSpeed;
					}
					killsToIncreaseVariableSpeed += killsVariableSpeedIncrement;

					enemyMaxCount += 1;
					if (enemyMaxCount > GameConstants.maximumEnemies) {
						enemyMaxCount = GameConstants.maximumEnemies;
					}
				}

				if (enemyKills >= killsToIncreaseBaseSpeed) {
					baseSpeed += baseSpeedIncrement;
					if (baseSpeed > maximumBaseSpeed) {
						baseSpeed = maximumBaseSpeed;
					}
					killsToIncreaseBaseSpeed += killsBaseSpeedIncrement;
				}

				// Crossing a score threshold grants a life and refills misses; the threshold
				// advances by lifeIncrementAfterScore, one step per call.
				if (score >= scoreToIncreaseLife) {
					lives++;
					misses = GameConstants.misses;
					scoreToIncreaseLife += lifeIncrementAfterScore;
				}

				// The alpha cooldown lengthens by 0.1 s per milestone, capped at 1.5 s.
				if (enemyKills >= killsLeftToIncreaseAlphaTimer) {
					alphaTimer += alphaTimerIncrement;
					if (alphaTimer > maxAlphaTimer) {
						alphaTimer = maxAlphaTimer;
					}
					killsLeftToIncreaseAlphaTimer += killsToIncreaseAlphaTimer;
				}

			} else {
				variableSpeed = variableSpeedStart + 2 * variableSpeedIncrement;
			}
		} else {
			enemyMaxCount = 3;
		}
		return false;
	}

	// Adds randomly to Enemy list after checking if some of the columns are
	// empty
	public void addEnemyCheck(float deltaTime) {

		timeToEnemy += deltaTime;
		// Spawning stops at enemyMaxCount; an empty field gets an enemy at once.
		if (enemyCount < enemyMaxCount) {
			if (enemyCount <= 0) {
				addEnemy();
			}

			else if (timeToEnemy >= .25) {

				// The regular gap grows with distance from enemyMaxDistribution: with 2 enemies it
				// is 1 + 3*0.3 = 1.9 s, and with 5 it is 1 s.
				timer = 1 + Math.abs(enemyCount - enemyMaxDistribution) * .3f;
				// After the 0.25 s minimum, each frame has a 1-in-50 chance of an early spawn.
				// There are never two early spawns in a row, because enemyAdded blocks them until
				// a regular spawn clears it.
				if (!enemyAdded && rand.nextInt(50) == 0) {
					addEnemy();
					enemyAdded = true;
					timeToEnemy = 0;
				} else {
					if (timeToEnemy > timer) {
						addEnemy();
						enemyAdded = false;
						timeToEnemy = 0;
					}
				}
			}
		}

	}

	// Decrements Miss Counter
	private void decrementMisses() {
		misses--;
		// Every GameConstants.misses failed taps cost one life and refill the counter.
		if (misses == 0) {
			misses = GameConstants.misses;
			decrementLives();
		}
	}

	// Decrements Lives, ends the game if 0
	private void decrementLives() {

		lives--;
		// Only the exact drop to zero ends the game; the high-score dialog appears if the score
		// beats highScores[4].
		if (lives == 0) {
			this.gameState = GameState.GameOver;
			if (SharedPrefs.highScores[4] < score) {
				new HighScoreDialog().show(game, score);
			}
		}
	}

	// Adds an enemy to the List according to the column status
	private void addEnemy() {
		boolean proceed = false;
		// There are twelve columns of enemyTextureWidth. A column is blocked while an enemy there
		// is still within distanceBetweenTwoEnemies of the top, so new spawns do not overlap.
		boolean columns[] = new boolean[12];
		for (int i = 0; i < 12; i++) {
			columns[i] = false;
		}

		Enemy placedEnemy;
		int len = enemyList.size();
		for (int i = 0; i < len; i++) {
			placedEnemy = enemyList.get(i);
			if (placedEnemy.y < distanceBetweenTwoEnemies) {
				// The column index is x / enemyTextureWidth, which is exact because spawns use
				// enemyTextureWidth * column.
				columns[placedEnemy.x / enemyTextureWidth] = true;
			}
		}

		for (int i = 0; i < 12; i++) {
			if (columns[i] == false) {
				proceed = true;
				break;
			}
		}
		if (proceed) {
			// Starts at a random column and walks right, wrapping at 12, to the first free one;
			// proceed guarantees one exists, so the walk ends.
			int column = rand.nextInt(12);
			while (columns[column] != false) {
				column++;
				if (column == 12) {
					column = 0;
				}
			}

			int colour = rand.nextInt(4);

			Enemy enemy = enemyPool.newObject();
			// rand.nextInt needs variableSpeed above zero; the second speed lies in [baseSpeed,
			// baseSpeed + variableSpeed).
			enemy.setData(enemyTextureWidth * column, 0, colour, baseSpeed, baseSpeed + rand.nextInt(variableSpeed), true);
			enemyList.add(enemy);
			enemyCount++;
		}

	}

	public void setGameState(GameState state) {
		this.gameState = state;
	}

	public GameState getGameState() {
		return gameState;
	}

	@Override
	public void draw(float deltaTime) {

		// Layers draw back to front: background, zones, enemies, missiles with their frozen
		// targets, then explosions.
		Assets.backgroundGame.draw(0, 0);
		drawZones();
		drawEnemies();
		drawMissiles();
		drawExplosion();
		// During cooldown the alpha button is greyed, and for the first few frames after firing,
		// the strip it cleared is highlighted.
		if (!isAlphaActive) {
			paint.setColor(Color.argb(175, 255, 255, 255));
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(alphaButtonRect, rectRadius, rectRadius, paint);

			if (displayAreaBox <= displayAreaBoxTimer) {
				paint.setColor(Color.argb(150, 255, 255, 255));
				canvas.drawRect(0, (boxLeaveFromTop + 4 * boxBandWidth), (touchAreaIncrement * 5 - 1),
						(touchAreaTop - 1), paint);
			}
		}

		switch (gameState) {
		case Play:
			// During a level change the background is drawn again over the field, hiding enemies,
			// and the zones fade in.
			if (levelChange) {
				canvas.drawBitmap(Assets.backgroundGame.getBitmap(), 0, 0, null);
				drawLevelChange();
			} else {
				drawPlay(deltaTime);
			}
			break;
		case Pause:
			if (levelChange) {
				canvas.drawBitmap(Assets.backgroundGame.getBitmap(), 0, 0, null);
				drawLevelChange();
			}
			drawPause();
			break;
		case GameOver:
			drawGameOver();

		default:
			break;
		}

	}

	// Draws the pause 'screen'
	private void drawPause() {
		Assets.pause.draw(pauseX, pauseY);
	}

	// Draws the GameOver 'screen'
	private void drawGameOver() {
		Assets.gameOver.draw(gameOverX, gameOverY);
	}

	// Draws the play 'screen'
	private void drawPlay(float deltaTime) {

	}

	// Draws the level change animation
	private void drawLevelChange() {
		float time = levelChangeTimer - levelChangeTime;
		// Alpha rises with elapsed time: 1.5 s into 3 s gives 255 - 127.5, cast to 127.
		drawZonesWithAlpha((int) (255 - (time / levelChangeTimer) * 255));
	}

	@Override
	public void drawFont(Canvas canvas) {
		// Text is drawn as a separate layer; a pause during a level change shows no HUD.
		switch (gameState) {
		case Play:
			if (levelChange) {
				drawLevelChangeFont(canvas);
			} else {
				drawHUD(canvas);
			}
			break;
		case Pause:
			if (!levelChange) {
				drawHUD(canvas);
			}
			break;
		case GameOver:
			drawHUD(canvas);
			break;
		default:
			break;
		}
	}

	// Draws the font and borders for the level Change animation
	private void drawLevelChangeFont(Canvas canvas) {
		float time = levelChangeTimer - levelChangeTime;
		paint.setColor(Color.argb(255, 250, 250, 250));
		paint.setTextSize(textSizeLevelChange);
		paint.setTextAlign(Paint.Align.CENTER);
		// The countdown shows the whole seconds remaining, rounded up: 2.4 s remaining shows 3,
		// and 0.5 s shows 1.
		canvas.drawText("New Level in ...  " + (int) (1 + time), canvas.getWidth() / 2, 3 * canvas.getHeight() / 8,
				paint);
	}

	// Draws the font and borders for the different game states
	private void drawHUD(Canvas canvas) {

		// Style, colour and alignment are set every time because the paint is shared with the
		// shape drawing.
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(textSize);

		canvas.drawText("SCORE: " + score, 0, textSize, paint);
		canvas.drawText("LEVEL: " + level, 0, 2 * textSize, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("LIVES: " + lives, canvas.getWidth() / 2, textSize, paint);

		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("MISSES: " + misses, canvas.getWidth(), textSize, paint);
		canvas.drawText("KILLS: " + enemyKills, canvas.getWidth(), 2 * textSize, paint);
	}

	// Draws the Explosion
	private void drawExplosion() {
		int len = explosionList.size();
		for (int i = 0; i < len; i++) {
			Assets.explosion.draw(explosionList.get(i).x, explosionList.get(i).y);
		}
	}

	// Draws the set of zones
	private void drawZones() {
		int len = areas.size();
		for (int i = 0; i < len; i++) {
			ZoneArea area = areas.get(i);
			// Fixed translucent tints, with yellow more opaque than the others.
			switch (area.colour) {
			case GameConstants.RED:
				paint.setColor(Color.argb(110, 255, 0, 0));
				break;
			case GameConstants.YELLOW:
				paint.setColor(Color.argb(150, 255, 255, 0));
				break;
			case GameConstants.BLUE:
				paint.setColor(Color.argb(110, 0, 0, 255));
				break;
			case GameConstants.GREEN:
				paint.setColor(Color.argb(110, 0, 255, 0));
				break;
			}
			canvas.drawRect(area.x, area.y, area.x + area.width, area.y + area.height, paint);
		}
	}

	// Draws the set of zones with an alpha value
	private void drawZonesWithAlpha(int alpha) {
		int len = areas.size();
		for (int i = 0; i < len; i++) {
			ZoneArea area = areas.get(i);
			switch (area.colour) {
			case GameConstants.RED:
				// Scales each tint's alpha by alpha/255, e.g. an alpha of 127 turns 110 into 54.
				paint.setColor(Color.argb((int) ((alpha / 255f) * 110), 255, 0, 0));
				break;
			case GameConstants.YELLOW:
				paint.setColor(Color.argb((int) ((alpha / 255f) * 150), 255, 255, 0));
				break;
			case GameConstants.BLUE:
				paint.setColor(Color.argb((int) ((alpha / 255f) * 110), 0, 0, 255));
				break;
			case GameConstants.GREEN:
				paint.setColor(Color.argb((int) ((alpha / 255f) * 110), 0, 255, 0));
				break;
			}
			canvas.drawRect(area.x, area.y, area.x + area.width, area.y + area.height, paint);
		}
	}

	// Rotates the colours of the zones within each column
	private void zoneChange() {

		// The first column shifts up: each band takes the colour below it and the top colour wraps
		// to the bottom, e.g. R,Y,B,G becomes Y,B,G,R.
		int colour = areas.get(0).colour;
		for (int i = 0; i < 3; i++) {
			areas.get(i).colour = areas.get(i + 1).colour;
		}
		areas.get(3).colour = colour;

		// On even levels the second column (indices 4-7) shifts the opposite way, with the bottom
		// colour wrapping to the top; odd levels have only four zones, so this is skipped.
		if (level % 2 == 0) {
			colour = areas.get(7).colour;
			for (int i = 7; i > 4; i--) {
				areas.get(i).colour = areas.get(i - 1).colour;
			}
			areas.get(4).colour = colour;
		}
	}

	// Draws the enemy List
	private void drawEnemies() {
		Enemy enemy;
		int len = enemyList.size();
		for (int j = 0; j < len; j++) {
			enemy = enemyList.get(j);
			switch (enemy.colour) {
			case GameConstants.RED:
				// Sprites are drawn with their bottom edge at y.
				Assets.enemyRed.draw(enemy.x, (int) enemy.y - enemyTextureHeight);
				break;
			case GameConstants.YELLOW:
				Assets.enemyYellow.draw(enemy.x, (int) enemy.y - enemyTextureHeight);
				break;
			case GameConstants.BLUE:
				Assets.enemyBlue.draw(enemy.x, (int) enemy.y - enemyTextureHeight);
				break;
			case GameConstants.GREEN:
				Assets.enemyGreen.draw(enemy.x, (int) enemy.y - enemyTextureHeight);
				break;
			}
		}

	}

	// Draws the Missiles List
	private void drawMissiles() {
		int len = missileList.size();
		for (int i = 0; i < len; i++) {
			Missile missile = missileList.get(i);
			Matrix m = new Matrix();
			// The angle in radians is converted to degrees and offset by 90 to orient the sprite;
			// rotation is about the bitmap's origin before it is moved to the missile position.
			m.postRotate((float) (missile.angle * (180.0 / Math.PI)) - 90);
			m.postTranslate(missile.x, missile.y);
			canvas.drawBitmap(Assets.missile.getBitmap(), m, null);

			// The frozen target is drawn with its killed sprite until the missile lands.
			Enemy killedEnemy = missile.enemy;
			switch (killedEnemy.colour) {
			case GameConstants.RED:
				Assets.enemyRedKilled.draw(killedEnemy.x, (int) killedEnemy.y - enemyTextureHeight);
				break;
			case GameConstants.YELLOW:
				Assets.enemyYellowKilled.draw(killedEnemy.x, (int) killedEnemy.y - enemyTextureHeight);
				break;
			case GameConstants.BLUE:
				Assets.enemyBlueKilled.draw(killedEnemy.x, (int) killedEnemy.y - enemyTextureHeight);
				break;
			case GameConstants.GREEN:
				Assets.enemyGreenKilled.draw(killedEnemy.x, (int) killedEnemy.y - enemyTextureHeight);
				break;
			}
		}
	}

	@Override
	public void pause() {
		// A lifecycle pause leaves a finished game on its game-over screen.
		if (gameState != GameState.GameOver)
			gameState = GameState.Pause;
	}

	@Override
	public void resume() {
	}

	/**
	 * Set with each level change so that updateLevelChange rebuilds the zones exactly once.
	 */
	boolean levelChangeCreateZone;

	@Override
	public boolean onBackPress() {
		// Only records the press; update acts on it in the next frame.
		onBackPress = true;
		return false;
	}

	@Override
	public void dispose() {
		clearGame();
		// Turns off anti-aliasing on the shared paint before the menu assets return.
		paint.setAntiAlias(false);
		Assets.unloadGame();
		Assets.loadMainMenu(game);
	}

	// Clears all the Lists
	public void clearGame() {
		// Enemies and missiles go back to their pools; explosions are plain objects and are simply
		// dropped.
		enemyListClear();
		missileListClear();
		explosionList.clear();
		areas.clear();
	}

	// Missile List clear
	private void missileListClear() {
		int len = missileList.size();
		for (int j = 0; j < len; j++) {
			// Each missile's frozen enemy is freed along with it, keeping both pools balanced.
			deadEnemyPool.free(missileList.get(j).enemy);
			missilePool.free(missileList.get(j));
		}
		missileList.clear();
	}

	// Enemy List clear
	private void enemyListClear() {
		int len = enemyList.size();
		for (int j = 0; j < len; j++) {
			enemyPool.free(enemyList.get(j));
		}
		enemyList.clear();
	}
}
