/*
 * Holds an enemy's position, colour, velocity and alive flag. update moves only y, by velocityY
 * times deltaTime, and checkCollision reports once y reaches a given line.
 */
package com.allania.invasionfree.game;

public class Enemy {
	
	public int colour, velocityX, velocityY, x;
	public float y;
	boolean isAlive;

	public void setData(int x, float y, int colour, int velX, int velY, boolean alive) {
		this.x = x;
		this.y = y;
		this.colour = colour;
		this.velocityX = velX;
		this.velocityY = velY;
		this.isAlive = alive;
	}

	public boolean update(float deltaTime) {		
		y += velocityY * deltaTime;
		return false;
	}
	
	public boolean checkCollision(int y) {
		if(this.y >= y)
			return true;
		return false;
	}
}
