/*
 * Mutable record of one touch: its kind, position and pointer id.
 */
package com.allania.engine;

public class TouchEvent {
	public enum TouchType {
		DOWN, UP, MOVE
	}

	public TouchType type;
	public int x, y;
	public int pointer;

}
