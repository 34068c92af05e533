/*
 * Gameplay tuning values shared by the game code.
 */
package com.allania.invasionfree;

public class GameConstants {
	public static final int lives = 5;
	
	public static final int misses = 3;
	public static final int maximumEnemies = 20;
	public static final int maximumMissiles = 20;
	
	/**
	 * Colour indices 0 to 3.
	 */
	public static final int RED = 0;
	public static final int YELLOW = 1;
	public static final int BLUE = 2;
	public static final int GREEN = 3;
	
	/**
	 * These speed and timing fields are not final, so a change made at run time is seen by every
	 * reader and lasts as long as the process.
	 */
	public static int baseSpeed = 100;
	public static int variableSpeed = 50;
	public static int maximumBaseSpeed = 150;
	public static int maximumVariableSpeed = 150;
	
	public static int variableSpeedIncrement = 5;
	public static int baseSpeedIncrement = 10;
	
	public static int killsToIncreaseAlphaTimer = 50;
	
	public static int explosionFrames = 5;	
	public static String highScoreName = " ";
	
	static final int killsBaseSpeedIncrement = 30; // Increment baseSpeed after every 30 kills
	static final int killsVariableSpeedIncrement = 15; // Increment variableSpeed after every 15 kills
	static final int lifeIncrementAfterScore = 300;
	static final int scoreIncrement = 10;
	
	enum GameState {
		Pause, Play, GameOver
	}
}
