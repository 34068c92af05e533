/*
 * Draws the main menu (background, logo and the menu sheet) and turns a touch on the sheet into a
 * new screen. The sheet's five equal horizontal strips act as buttons; top to bottom they open
 * gameplay, high scores, settings, help and about. The constructor starts the music with its
 * volume and looping when music is enabled, and it runs on every return, since the other screens
 * build a new menu each time.
 */
package com.allania.invasionfree;

import android.graphics.Canvas;

import com.allania.engine.Game;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;

import java.util.List;

public class MainMenuScreen extends Screen {
	
	final int mainMenuItemWidth = Assets.mainMenu.getWidth();
	/**
	 * One button is a fifth of the sheet height, so strip k spans from mainMenuOptionsY + k × this
	 * height.
	 */
	final int mainMenuItemHeight = Assets.mainMenu.getHeight() / 5;

	final int invasionLogoX, invasionLogoY;
	final int mainMenuOptionsX, mainMenuOptionsY;

	public MainMenuScreen(Game game) {
		super(game);
		
		invasionLogoX = 0;
		if (SharedPrefs.highQualityTextures) {
			mainMenuOptionsX = 100;
			mainMenuOptionsY = 720;
			invasionLogoY = 200;
		}
		else {
			mainMenuOptionsX = 50;
			mainMenuOptionsY = 360;
			invasionLogoY = 100;
		}

		if (SharedPrefs.musicOn) {
			Assets.music.play();
			Assets.music.setVolume(AppConstants.MusicVolume);
			Assets.music.setLooping(true);
		}
	}

	@Override
	public void Init() {

	}

	@Override
	public void update(float deltaTime) {

		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();

		int len = touchEvents.size();
		// The first DOWN event that lands on a strip switches screen and returns, so later events
		// in the list are never examined.
		for (int i = 0; i < len; i++) {
			TouchEvent touchEvent = touchEvents.get(i);
			if (touchEvent.type == TouchEvent.TouchType.DOWN) {
				if (clicked(touchEvent, mainMenuOptionsX, mainMenuOptionsY, 
						mainMenuItemWidth, mainMenuItemHeight)) {
					game.setCurrentScreen(new GameplayScreen(game));
					return;
				}
					else if (clicked(touchEvent, mainMenuOptionsX, mainMenuOptionsY + mainMenuItemHeight, 
							mainMenuItemWidth, mainMenuItemHeight)) {
						game.setCurrentScreen(new HighScoreScreen(game));
						return;
					}
						else if (clicked(touchEvent, mainMenuOptionsX, mainMenuOptionsY + 2 * mainMenuItemHeight, 
								mainMenuItemWidth, mainMenuItemHeight)) {
							game.setCurrentScreen(new SettingsScreen(game));
							return;
						}
							else if (clicked(touchEvent, mainMenuOptionsX, mainMenuOptionsY + 3 * mainMenuItemHeight, 
									mainMenuItemWidth, mainMenuItemHeight)) {
								game.setCurrentScreen(new HelpScreen(game));
								return;
							}
								else if (clicked(touchEvent, mainMenuOptionsX, mainMenuOptionsY + 4 * mainMenuItemHeight, 
										mainMenuItemWidth, mainMenuItemHeight)) {
									game.setCurrentScreen(new AboutScreen(game));
									return;
								}
			}
		}

	}

	@Override
	public void draw(float deltaTime) {
		Assets.backgroundMainMenu.draw(0, 0);
		Assets.logo.draw(invasionLogoX, invasionLogoY);
		Assets.mainMenu.draw(mainMenuOptionsX, mainMenuOptionsY);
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
		
	}

	/**
	 * Sets nothing; Back on this screen is handled by the activity, which finishes.
	 */
	@Override
	public boolean onBackPress() {
		return false;
	}

}
