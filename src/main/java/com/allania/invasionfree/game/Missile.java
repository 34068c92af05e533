/*
 * Steers a missile onto its enemy and steps the enemy too. update reports a hit when the missile
 * is within threshold on both axes, or by the tenth call.
 */
package com.allania.invasionfree.game;

public class Missile {

	public float x, y, angle;
	float velocityX, velocityY;
	public Enemy enemy;
	static int threshold = 10;
	int count;

	public void setData(float x, float y, float velX, float velY, Enemy enemy) {
		this.x = x;
		this.y = y;
		this.velocityX = velX;
		this.velocityY = velY;
		this.enemy = enemy;
		count = 0;
		angle = 0;
	}

	public boolean update(float deltaTime) {
		count++;
		return chaseEnemy(count, deltaTime);
	}

	private boolean chaseEnemy(int count, float deltaTime) {
		enemy.update(deltaTime);
		// Each call closes count tenths of the gap: a gap of 100 becomes 90, then 72, and the
		// tenth call lands exactly.
		y -= ((y - enemy.y) * count / 10.0f);
		x -= ((x - enemy.x) * count / 10.0f);

		angle = (float) Math.atan2(y - enemy.y, x - enemy.x);
		if ((Math.abs(this.y - enemy.y) <= threshold && Math.abs(this.x
				- enemy.x) <= threshold) || count >= 10)
			return true;
		return false;
	}
}
