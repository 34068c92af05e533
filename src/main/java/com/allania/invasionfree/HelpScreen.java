/*
 * Shows the help page: a background, a back button, the Help title strip cut from the main-menu
 * sheet and the help image. Construction unloads the main-menu assets and loads the help ones, and
 * dispose reverses this, so the menu it returns to has its sheet again. A DOWN touch on the back
 * button, or the Back key flag set by onBackPress, switches to a new main menu.
 */
package com.allania.invasionfree;

import android.graphics.Canvas;

import com.allania.engine.Game;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;

import java.util.List;

public class HelpScreen extends Screen {
	
	final int backWidth = Assets.back.getWidth();
	final int backHeight = Assets.back.getHeight();
	
	final int helpX, helpY;
	final int detailsX, detailsY;
	final int backX, backY;
	
	boolean onBackPress = false;

	public HelpScreen(Game game) {
		super(game);
				
		// The low-quality coordinates are exactly half the high-quality ones.
		if (SharedPrefs.highQualityTextures) {
			helpX = 100; helpY = 192;
			detailsX = 100; detailsY = 300;
			backX = 296; backY = 1152;
		}
		else {
			helpX = 50; helpY = 96;
			detailsX = 50; detailsY = 150;
			backX = 148; backY = 576;
		}
		
		Assets.unloadMainMenu();
		Assets.loadHelp(game);
	}

	@Override
	public void Init() {
		
	}

	@Override
	public void update(float deltaTime) {

		// The Back key only sets a flag, so the screen change happens here on the next update
		// rather than inside the key callback.
		if (!onBackPress) {
			List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent touchEvent = touchEvents.get(i);
				if (touchEvent.type == TouchEvent.TouchType.DOWN) {
					if (clicked(touchEvent, backX, backY, backWidth, backHeight)) {
						game.setCurrentScreen(new MainMenuScreen(game));
						return;
					}
				}
			}
		}
		else {
			game.setCurrentScreen(new MainMenuScreen(game));
		}
	}

	@Override
	public void draw(float deltaTime) {
		Assets.backgroundHighScore.draw(0, 0);
		Assets.back.draw(backX, backY);
		
		// Draws the fourth of the sheet's five equal strips (source top at 3/5 of its height), the
		// same strip the main menu maps to this screen.
		Assets.mainMenu.draw(helpX, helpY,
				Assets.mainMenu.getWidth(), Assets.mainMenu.getHeight() / 5,
				0, Assets.mainMenu.getHeight() * 3 / 5,
				Assets.mainMenu.getWidth(), Assets.mainMenu.getHeight() / 5);

		Assets.help.draw(detailsX, detailsY);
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
		Assets.unloadHelp();
		Assets.loadMainMenu(game);
	}

	@Override
	public boolean onBackPress() {
		onBackPress =  true;
		return false;
	}

}
