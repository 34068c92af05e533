/*
 * Settings page with four on/off rows: music, sound, missiles and texture quality. The constructor
 * loads the settings assets, then derives every row and button position from the sprite sizes.
 * draw picks each button's on or off half from its flag, and update flips a flag when its button
 * gets a DOWN touch. Music responds at once by playing or stopping the track, while the texture
 * row only warns that it applies after a restart. The back button or a flagged Back key leads to a
 * new main menu, and dispose unloads the settings assets.
 */
package com.allania.invasionfree;

import android.graphics.Canvas;
import android.widget.Toast;

import com.allania.engine.Game;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;

import java.util.List;

public class SettingsScreen extends Screen {
	
	final int mainMenuWidth;
	final int mainMenuHeight;
	
	final int settingsMenuWidth;
	final int settingsMenuHeight;
	
	final int settingsButtonWidth;
	final int settingsButtonHeight;
	
	final int backWidth;
	final int backHeight;
	
	final int settingsX, settingsY;
	final int settingsMenuX, settingsMenuY[];
	final int settingsButtonX, settingsButtonY[];	

	final int backX, backY;
	
	boolean onBackPress = false;
	
	/**
	 * Texture flag as it was when the screen opened. The toast appears only when the toggled value
	 * differs from it, so toggling back to the starting value shows nothing.
	 */
	boolean textureSetting;
	
	public SettingsScreen(Game game) {
		super(game);
		
		Assets.loadSettings(game);
		textureSetting = Assets.highQualityTextures;
		
		// Sizes are read after the settings assets are loaded
		mainMenuWidth = Assets.mainMenu.getWidth();
		mainMenuHeight = Assets.mainMenu.getHeight() / 5;
		
		settingsMenuWidth = Assets.settingsMenu.getWidth();
		// settingsMenu holds four stacked row labels, each a quarter of its height.
		settingsMenuHeight = Assets.settingsMenu.getHeight() / 4;
		
		settingsButtonWidth = Assets.settingsButtons.getWidth() / 2;
		// settingsButtons holds two side-by-side halves: the left half is drawn for off and the
		// right half for on.
		settingsButtonHeight = Assets.settingsButtons.getHeight();
		
		backWidth = Assets.back.getWidth();
		backHeight = Assets.back.getHeight();
		
		if (SharedPrefs.highQualityTextures) {
			settingsX = 100; settingsY = 192;
			settingsMenuX = 50;
			backX = 296; backY = 1152;
		}
		else {
			settingsX = 50; settingsY = 96;
			settingsMenuX = 25;
			backX = 148; backY = 576;
		}
		
		// Rows start 1.25, 2.5, 3.75 and 5 strip heights below the title's top, with the casts
		// truncating; e.g. with a strip of 100 and settingsY 192 they start at 317, 442, 567 and
		// 692.
		settingsMenuY = new int[4];
		settingsMenuY[0] = settingsY + (int)(1.25f * mainMenuHeight);
		settingsMenuY[1] = settingsY + (int)(2.5f * mainMenuHeight);
		settingsMenuY[2] = settingsY + (int)(3.75f * mainMenuHeight);
		settingsMenuY[3] = settingsY + (5 * mainMenuHeight);
		
		// Buttons sit half a button width to the right of the row labels.
		settingsButtonX = settingsMenuX + settingsMenuWidth + (int)(settingsButtonWidth * 0.5f);
		
		settingsButtonY = new int[4];
		// Centres each button vertically in its row; e.g. an 80-high row and a 60-high button give
		// an offset of 10.
		settingsButtonY[0] = settingsMenuY[0] + (settingsMenuHeight - settingsButtonHeight)/2;
		settingsButtonY[1] = settingsMenuY[1] + (settingsMenuHeight - settingsButtonHeight)/2;
		settingsButtonY[2] = settingsMenuY[2] + (settingsMenuHeight - settingsButtonHeight)/2;
		settingsButtonY[3] = settingsMenuY[3] + (settingsMenuHeight - settingsButtonHeight)/2;
	}

	@Override
	public void Init() {
		
	}

	@Override
	public void update(float deltaTime) {
			
		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();

		// The Back key flag set by onBackPress is acted on here on the next update, before any
		// touch is examined.
		if (onBackPress) {
			game.setCurrentScreen(new MainMenuScreen(game));
		}
		else {	
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent touchEvent = touchEvents.get(i);
				if (touchEvent.type == TouchEvent.TouchType.DOWN) {
					// Only the back button returns early; every other DOWN event in the list is
					// still checked against the toggle buttons.
					if (clicked(touchEvent, backX, backY, backWidth, backHeight)) {
						game.setCurrentScreen(new MainMenuScreen(game));
						return;
					}
					
					if (clicked(touchEvent, settingsButtonX, settingsButtonY[0], settingsButtonWidth, settingsButtonHeight)) {
						SharedPrefs.musicOn = !SharedPrefs.musicOn;
						// Volume and looping are set each time the music is switched on.
						if (SharedPrefs.musicOn) {
							Assets.music.play();
							Assets.music.setVolume(AppConstants.MusicVolume);
							Assets.music.setLooping(true);
						}
						else
							Assets.music.stop();
					}
					else if (clicked(touchEvent, settingsButtonX, settingsButtonY[1], settingsButtonWidth, settingsButtonHeight))
						SharedPrefs.soundOn = !SharedPrefs.soundOn;
					else if (clicked(touchEvent, settingsButtonX, settingsButtonY[2], settingsButtonWidth, settingsButtonHeight))
						SharedPrefs.missiles = !SharedPrefs.missiles;
					else if (clicked(touchEvent, settingsButtonX, settingsButtonY[3], settingsButtonWidth, settingsButtonHeight)) {
						Assets.highQualityTextures = !Assets.highQualityTextures;
						if (textureSetting != Assets.highQualityTextures)
							displayMessage("Textures will take effect next time the game starts!");
					}
				}
			}
		}
	}

	@Override
	public void draw(float deltaTime) {
		Assets.backgroundMainMenu.draw(0, 0);
		Assets.back.draw(backX, backY);
		
		// Title is strip 2 of the main-menu sheet, the button that opens this screen.
		Assets.mainMenu.draw(settingsX, settingsY, mainMenuWidth, mainMenuHeight, 
				0, mainMenuHeight * 2, mainMenuWidth, mainMenuHeight);
		
		// Music row
		Assets.settingsMenu.draw(settingsMenuX, settingsMenuY[0], 
				settingsMenuWidth, settingsMenuHeight,
				0, 0,
				settingsMenuWidth, settingsMenuHeight);
		// Sound row
		Assets.settingsMenu.draw(settingsMenuX, settingsMenuY[1], 
				settingsMenuWidth, settingsMenuHeight,
				0, settingsMenuHeight,
				settingsMenuWidth, settingsMenuHeight);
		// Missiles row
		Assets.settingsMenu.draw(settingsMenuX, settingsMenuY[2], 
				settingsMenuWidth, settingsMenuHeight,
				0, settingsMenuHeight * 2,
				settingsMenuWidth, settingsMenuHeight);
		// Textures row
		Assets.settingsMenu.draw(settingsMenuX, settingsMenuY[3], 
				settingsMenuWidth, settingsMenuHeight,
				0, settingsMenuHeight * 3,
				settingsMenuWidth, settingsMenuHeight);
		
		// Draw On/Off State for appropriate button...
		if (SharedPrefs.musicOn) {
			// Source x of one button width selects the right, "on" half.
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[0], 
					settingsButtonWidth, settingsButtonHeight,
					settingsButtonWidth, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		else {
			// Source x 0 selects the left, "off" half.
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[0], 
					settingsButtonWidth, settingsButtonHeight,
					0, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		
		if (SharedPrefs.soundOn) {
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[1], 
					settingsButtonWidth, settingsButtonHeight,
					settingsButtonWidth, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		else {
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[1], 
					settingsButtonWidth, settingsButtonHeight,
					0, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		
		if (SharedPrefs.missiles) {
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[2], 
					settingsButtonWidth, settingsButtonHeight,
					settingsButtonWidth, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		else {
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[2], 
					settingsButtonWidth, settingsButtonHeight,
					0, 0,
					settingsButtonWidth, settingsButtonHeight);
		}	
		
		if (Assets.highQualityTextures) {
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[3], 
					settingsButtonWidth, settingsButtonHeight,
					settingsButtonWidth, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		else {
			Assets.settingsButtons.draw(settingsButtonX, settingsButtonY[3], 
					settingsButtonWidth, settingsButtonHeight,
					0, 0,
					settingsButtonWidth, settingsButtonHeight);
		}
		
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
		Assets.unloadSettings();
	}

	@Override
	public boolean onBackPress() {
		onBackPress = true;
		return false;
	}

	/**
	 * Toasts are made on the activity's UI thread, so the message is posted there with
	 * runOnUiThread instead of being shown directly from update.
	 */
	protected void displayMessage(final String msg) {
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(game, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
