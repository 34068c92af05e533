/*
 * Shows the about page with a back button and a tappable link area. update reacts only to DOWN
 * touches. It returns to the main menu when back is tapped or when the system back flag is set,
 * and it opens an app chooser for viewing the link when the link area is hit.
 */
package com.allania.invasionfree;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;

import com.allania.engine.Game;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;

import java.util.List;

public class AboutScreen extends Screen {
	boolean onBackPress = false;
	final int backWidth;
	final int backHeight;
	final int aboutX;
	final int aboutY;
	final int detailsX;
	final int detailsY;
	final int backX;
	final int backY;
	final int hyperlinkY;
	final int hyperlinkWidth;
	final int hyperlinkHeight;

	public AboutScreen(Game game) {
		super(game);
		Assets.loadAbout(game);
		backWidth = Assets.back.getWidth();
		backHeight = Assets.back.getHeight();

		// The high-quality coordinates are exactly double the low ones, which matches the doubled
		// frame buffer sizes in AppConstants.
		if (SharedPrefs.highQualityTextures) {
			aboutX = 100;
			aboutY = 192;
			detailsX = 100;
			detailsY = 350;
			backX = 296;
			backY = 1152;
			hyperlinkY = 664;
			hyperlinkWidth = 520;
			hyperlinkHeight = 50;
		} else {
			aboutX = 50;
			aboutY = 96;
			detailsX = 50;
			detailsY = 175;
			backX = 148;
			backY = 576;
			hyperlinkY = 332;
			hyperlinkWidth = 260;
			hyperlinkHeight = 25;
		}
	}

	@Override
	public void Init() {

	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();
		// onBackPress only sets this flag, so the screen change itself happens here inside update.
		if (onBackPress) {
			game.setCurrentScreen(new MainMenuScreen(game));
		} else {
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent touchEvent = touchEvents.get(i);

				if (touchEvent.type != TouchEvent.TouchType.DOWN) {
					continue;
				}

				// Return at once, because setCurrentScreen has already disposed this screen and
				// unloaded its image.
				if (clicked(touchEvent, backX, backY, backWidth, backHeight)) {
					game.setCurrentScreen(new MainMenuScreen(game));
					return;
				} else if (clicked(touchEvent, detailsX, detailsY + hyperlinkY, hyperlinkWidth, hyperlinkHeight)) {
					Intent visitAllania = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example"));
					game.startActivity(Intent.createChooser(visitAllania, "Open URL using..."));
				}
			}
		}
	}

	@Override
	public void draw(float deltaTime) {
		Assets.backgroundMainMenu.draw(0, 0);
		Assets.back.draw(backX, backY);
		// Uses the bottom fifth of the mainMenu strip as the title: source y starts at four fifths
		// of its height, and source and destination are both one fifth tall.
		Assets.mainMenu.draw(aboutX, aboutY, Assets.mainMenu.getWidth(), Assets.mainMenu.getHeight() / 5, 0, Assets.mainMenu.getHeight() * 4 / 5, Assets.mainMenu.getWidth(), Assets.mainMenu.getHeight() / 5);
		Assets.about.draw(detailsX, detailsY);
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
		// Only the about image is freed here; the background, back and mainMenu images belong to
		// other load groups.
		Assets.unloadAbout();
	}

	@Override
	public boolean onBackPress() {
		onBackPress = true;
		return false;
	}

}
