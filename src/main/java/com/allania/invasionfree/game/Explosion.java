/*
 * Counts down an explosion's lifetime in frames. update returns true on the call after
 * explosionFrames calls.
 */
package com.allania.invasionfree.game;

import com.allania.invasionfree.GameConstants;

public class Explosion {

	public int x, y;
	int timeToDie;

	public Explosion(int x, int y) {
		this.x = x;
		this.y = y;
		this.timeToDie = GameConstants.explosionFrames;
	}

	public boolean update() {
		timeToDie--;
		if (timeToDie < 0)
			return true;
		return false;
	}

}
