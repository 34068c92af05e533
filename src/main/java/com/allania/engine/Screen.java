/*
 * Base class for each game state. Game calls Init when the screen is installed, calls pause and
 * dispose when it is replaced, and forwards the activity's pause and resume.
 */
package com.allania.engine;

import android.graphics.Canvas;

public abstract class Screen {
	protected final Game game;

	/**
	 * Hit test on a half-open box: with x 148 and width 64, touch x 148 counts and 212 doesn't.
	 * The same holds for y.
	 */
	public static boolean clicked(TouchEvent touchEvent, int x, int y, int width, int height) {
		if (touchEvent.x >= x && touchEvent.x < x + width && touchEvent.y >= y && touchEvent.y < y + height)
			return true;
		else
			return false;
	}

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void Init();

	public abstract void update(float deltaTime);

	public abstract void draw(float deltaTime);

	public abstract void drawFont(Canvas canvas);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract boolean onBackPress();
}
