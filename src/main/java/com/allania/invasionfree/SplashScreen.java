/*
 * Draws a centred splash image while a background task loads the essential and main-menu assets,
 * then switches to the main menu once loading has finished and the splash time has passed after
 * it. The task and the frame loop share only the volatile loaded flag.
 */
package com.allania.invasionfree;

import android.graphics.Canvas;
import android.os.AsyncTask;

import com.allania.engine.Game;
import com.allania.engine.Screen;

public class SplashScreen extends Screen {

	volatile boolean assetsLoaded;
	final float timeToMainScreen = AppConstants.splashTime;
	final int x, y;
	float timer;

	public SplashScreen(Game game) {
		super(game);

		assetsLoaded = false;
		timer = 0;
		Assets.loadSplash(game);
		// Centres the image; for example, a width of 480 and an image width of 200 give x = 140.
		x = (game.getWidth() - Assets.allania.getWidth()) / 2;
		y = (game.getHeight() - Assets.allania.getHeight()) / 2;

		AsyncTask<Void, Void, Void> loadAssets = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				Assets.loadEssentials(game);
				Assets.loadMainMenu(game);
				assetsLoaded = true;
				return null;
			}

		};
		loadAssets.execute();
	}

	@Override
	public void Init() {
	}

	@Override
	public void update(float deltaTime) {
		// The timer starts only after loading ends, so the splash lasts at least the load time
		// plus splashTime.
		if (assetsLoaded) {
			timer += deltaTime;
			if (timer > timeToMainScreen) {
				game.setCurrentScreen(new MainMenuScreen(game));
			}
		}
	}

	@Override
	public void draw(float deltaTime) {
		Assets.allania.draw(x, y);
	}

	@Override
	public void drawFont(Canvas canvas) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		Assets.unloadSplash();
	}

	@Override
	public boolean onBackPress() {
		this.game.finish();
		return true;
	}

}
