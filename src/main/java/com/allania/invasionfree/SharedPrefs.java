/*
 * Holds the game's setting flags and a five-entry high-score table in static fields and moves them
 * to and from the activity's private preferences. read loads each key, using a default when it is
 * absent. write reorders the scores into descending order and then saves every key in one commit.
 * addScore inserts a new result into the in-memory table.
 */
package com.allania.invasionfree;

import android.content.Context;
import android.content.SharedPreferences;

import com.allania.engine.Game;

/**
 * Static settings and high-score table shared by every screen. They are read once at startup and
 * written each time the activity pauses.
 */
public class SharedPrefs {
	public static boolean musicOn = true;
	public static boolean soundOn = true;
	public static boolean highQualityTextures = true;
	public static boolean missiles = true;
	
	/**
	 * Index 0 is the best score, and each entry pairs with highScoreNames at the same index.
	 */
	public static int highScores[] = new int [5]; // In Descending order
	public static String highScoreNames[] = {"", "", "", "", ""}; // In Descending order
	
	public static void read(Game game) {
		SharedPreferences prefs = game.getPreferences(Context.MODE_PRIVATE);
		soundOn = prefs.getBoolean("sound", true);
		musicOn = prefs.getBoolean("music", true);
		highQualityTextures = prefs.getBoolean("highQuality", true);
		missiles = prefs.getBoolean("missiles", true);
		
		highScores[0] = prefs.getInt("score1", 0);
		highScores[1] = prefs.getInt("score2", 0);
		highScores[2] = prefs.getInt("score3", 0);
		highScores[3] = prefs.getInt("score4", 0);
		highScores[4] = prefs.getInt("score5", 0);
		// A missing name defaults to a single space.
		highScoreNames[0] = prefs.getString("name1", " ");
		highScoreNames[1] = prefs.getString("name2", " ");
		highScoreNames[2] = prefs.getString("name3", " ");
		highScoreNames[3] = prefs.getString("name4", " ");
		highScoreNames[4] = prefs.getString("name5", " ");
	}
	
	/**
	 * Bubble sort into descending order: passes swap adjacent pairs that are out of order until a
	 * full pass swaps nothing; e.g. one pass turns [10, 30, 20] into [30, 20, 10] and a second
	 * pass ends the loop.
	 */
	private static void sortHighScores() {
		boolean swap = true;
		int swapInt;
		
		while (swap) {
			swap = false;
			for (int i = 1; i < highScores.length; i++) {
				if (highScores[i-1] < highScores[i]) {
					swapInt = highScores[i];
					highScores[i] = highScores[i - 1];
					highScores[i - 1] = swapInt;
					swap = true;
				}
			}
		}
	}
	
	public static void write(Game game) {
		sortHighScores();
		
		SharedPreferences prefs = game.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("sound", soundOn);
		edit.putBoolean("music", musicOn);
		edit.putBoolean("highQuality", highQualityTextures);
		edit.putBoolean("missiles", missiles);
		
		edit.putInt("score1", highScores[0]);
		edit.putInt("score2", highScores[1]);
		edit.putInt("score3", highScores[2]);
		edit.putInt("score4", highScores[3]);
		edit.putInt("score5", highScores[4]);
		edit.putString("name1", highScoreNames[0]);
		edit.putString("name2", highScoreNames[1]);
		edit.putString("name3", highScoreNames[2]);
		edit.putString("name4", highScoreNames[3]);
		edit.putString("name5", highScoreNames[4]);
		
		// commit writes the whole batch synchronously before write returns.
		edit.commit();
	}
	
	/**
	 * Inserts before the first entry strictly lower than score, shifts the lower entries and their
	 * names down one place and drops the last; e.g. [50, 40, 30, 20, 10] with 35 becomes [50, 40,
	 * 35, 30, 20]. A tie goes below the existing entry, and a score lower than or equal to every
	 * entry leaves the table unchanged.
	 */
	public static void addScore(String name, int score) {
		
		for (int i = 0; i < SharedPrefs.highScores.length; i++) {
			if (SharedPrefs.highScores[i] < score) {
				for (int j = SharedPrefs.highScores.length - 1; j > i; j--) {
					SharedPrefs.highScores[j] = SharedPrefs.highScores[j - 1];
					SharedPrefs.highScoreNames[j] = SharedPrefs.highScoreNames[j - 1];
				}
				
				SharedPrefs.highScores[i] = score;
				SharedPrefs.highScoreNames[i] = name;
				
				break;
			}
		}
		
	}
}
