/*
 * Lists the five stored high scores as text under the High Scores title strip. The constructor
 * loads the high-score assets and sets a font on the paint borrowed from the game's graphics; Init
 * turns anti-aliasing on and dispose turns it off and unloads the assets. Each frame, draw paints
 * the images and sets colour, alignment and size on that shared paint, then drawFont writes the
 * rows with it. The back button or a flagged Back key leads to a new main menu.
 */
package com.allania.invasionfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.allania.engine.Game;
import com.allania.engine.Screen;
import com.allania.engine.TouchEvent;

import java.util.List;

public class HighScoreScreen extends Screen {
	
	final int backWidth = Assets.back.getWidth();
	final int backHeight = Assets.back.getHeight();
	final int fontSize;
	
	final int highScoresX, highScoresY;
	final int backX, backY;
	
	boolean onBackPress = false;
	
	Paint paint;
	Canvas canvas;
	Typeface font;
	
	/**
	 * Recomputed on every drawFont call from the current canvas scale.
	 */
	float startHighScoresX, endHighScoresX, startHighScoresY; // for Font Drawing

	public HighScoreScreen(Game game) {
		super(game);
		
		paint = game.getGraphics().getPaint();
		canvas = game.getGraphics().getCanvas();		
		font = Typeface.createFromAsset(game.getAssets(),
			"font/font.otf");
		paint.setTypeface(font);
		
		Assets.loadHighScore(game);
		// The dimension resource is converted to whole pixels by the resource system.
		fontSize = game.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.txtSizeHighScore);
		
		if (SharedPrefs.highQualityTextures) {
			highScoresX = 100; highScoresY = 192;
			backX = 296; backY = 1152;
		}
		else {
			highScoresX = 50; highScoresY = 96;
			backX = 148; backY = 576;
		}
	}

	@Override
	public void Init() {
		paint.setAntiAlias(true);
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getRenderView().getTouchEvents();
		
		if (!onBackPress) {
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
		// Title is strip 1 of the five (source top at 1/5 of the sheet height), the menu button
		// that opens this screen.
		Assets.mainMenu.draw(highScoresX, highScoresY,
				Assets.mainMenu.getWidth(), Assets.mainMenu.getHeight() / 5,
				0, Assets.mainMenu.getHeight() / 5,
				Assets.mainMenu.getWidth(), Assets.mainMenu.getHeight() / 5);
		paint.setColor(Color.CYAN);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(fontSize);
	}

	@Override
	public void drawFont(Canvas canvas) {
		String name;
		// Layout values are in framebuffer units while text goes straight to the real canvas, so
		// they are scaled by canvas size over game size; e.g. a 1080-wide canvas over a 720-wide
		// game gives 1.5.
		final float scaleX = (float) canvas.getWidth() / game.getWidth();
		final float scaleY = (float) canvas.getHeight() / game.getHeight();
		
		// The left margin is half the scaled title x, and the right edge mirrors it, e.g. 100 ×
		// 1.5 / 2 = 75 px in from each side; the first baseline sits two strips below the title's
		// top.
		startHighScoresX = (highScoresX * scaleX) / 2f;
		startHighScoresY = (highScoresY + Assets.mainMenu.getHeight() * 2 / 5) * scaleY;
		endHighScoresX = canvas.getWidth() - startHighScoresX;
		
		for (int i = 0; i < SharedPrefs.highScores.length; i++) {
			paint.setTextAlign(Paint.Align.LEFT);
			// Names are cut to at most 19 characters
			if (SharedPrefs.highScoreNames[i].length() < 19)
				name = SharedPrefs.highScoreNames[i];
			else
				name = SharedPrefs.highScoreNames[i].substring(0, 19);
			// Each row's baseline is 1.5 font sizes below the previous one, and alignment is reset
			// per column because the paint is shared.
			canvas.drawText((i + 1) + ": " + name, startHighScoresX, startHighScoresY + (1.5f * fontSize * i), paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(Integer.toString(SharedPrefs.highScores[i]), endHighScoresX, startHighScoresY + (1.5f * fontSize * i), paint);
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		paint.setAntiAlias(false);
		Assets.unloadHighScore();
	}

	@Override
	public boolean onBackPress() {
		onBackPress = true;
		return false;
	}

}
