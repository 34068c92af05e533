package com.allania.invasionfree.game;

/**
 * One coloured band. colour is a GameConstants colour index and may be rewritten as zones rotate.
 */
public class ZoneArea {
	public int x, y, width, height, colour;

	public ZoneArea(int x, int y, int width, int height, int colour) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.colour = colour;
	}
}
