/*
 * Holds every image and sound in a static field. Assets are loaded in groups per screen and
 * released by a matching unload method. Each load picks the high or low image folder from
 * SharedPrefs.highQualityTextures at the moment it runs. Each unload frees only the non-null
 * entries of its group and sets them to null, so running it again, or before the load, does
 * nothing. The back button, title strip, sounds and music form a separate essentials group that
 * outlives the per-screen groups.
 */
package com.allania.invasionfree;

import com.allania.engine.Game;
import com.allania.engine.GameBitmap;
import com.allania.engine.GameGraphics;
import com.allania.engine.GameMusic;
import com.allania.engine.GameSound;

public class Assets {
	public static GameBitmap allania;
	public static GameBitmap backgroundMainMenu;
	public static GameBitmap backgroundHighScore;
	public static GameBitmap settingsMenu;
	public static GameBitmap backgroundGame;
	public static GameBitmap help;
	public static GameBitmap about;
	public static GameBitmap gameOver;
	
	// Small buttons
	public static GameBitmap settingsButtons;
	/**
	 * back loads with the essentials, and pause loads with the game group.
	 */
	public static GameBitmap back, pause;
	public static GameBitmap mainMenu;
	/**
	 * Loaded with the essentials, whatever the texture quality.
	 */
	public static GameSound explosionSound, miss, kill;
	public static GameMusic music;
	public static GameBitmap missile;
	public static GameBitmap logo;
	
	public static GameBitmap enemyRed, enemyBlue, enemyGreen, enemyYellow;
	public static GameBitmap enemyRedKilled, enemyBlueKilled, enemyGreenKilled,enemyYellowKilled;
	
	public static GameBitmap planet, explosion;
	
	/**
	 * Snapshot of the quality flag taken by loadEssentials and written back to SharedPrefs by
	 * unloadEssentials.
	 */
	public static boolean highQualityTextures;
	
	public static void loadSplash(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			allania = g.newBitmap("image/high/allania.png"); // High Res
		} else {
			allania = g.newBitmap("image/low/allania.png"); // Low Res
		}
		
	}

	public static void unloadSplash() {
		if(allania != null) {
			allania.unload();
			allania = null;
		}
	}
	
	public static void loadEssentials(Game game) {
		// Records the quality in force while the essentials load, so unloadEssentials can restore
		// it even if SharedPrefs changes in the meantime.
		highQualityTextures = SharedPrefs.highQualityTextures;
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			back = g.newBitmap("image/high/back.png"); // High Res
			mainMenu = g.newBitmap("image/high/mainmenu.png");
		} else {
			back = g.newBitmap("image/low/back.png"); // Low Res
			mainMenu = g.newBitmap("image/low/mainmenu.png");
		}
		// Sounds and music come in one version only and don't depend on texture quality.
		explosionSound = game.getAudio().newSound("sound/explosion.ogg");
		miss = game.getAudio().newSound("sound/miss.ogg");
		kill = game.getAudio().newSound("sound/kill.ogg");		
		music = game.getAudio().newMusic("music/music.ogg");
	}

	public static void unloadEssentials() {
		// Puts SharedPrefs back to the quality the essentials were loaded with, before freeing
		// them.
		SharedPrefs.highQualityTextures = highQualityTextures;
		if(back != null){
			back.unload();
			back = null;
		}
		if(mainMenu != null) {
			mainMenu.unload();
			mainMenu = null;
		}
		if(explosionSound != null) {
			explosionSound.unload();
			explosionSound = null;
		}
		if(miss != null) {
			miss.unload();
			miss = null;
		}
		if(kill != null) {
			kill.unload();
			kill = null;
		}
		if(music != null) {
			music.unload();
			music = null;
		}
	}
	
	/**
	 * AboutScreen draws backgroundMainMenu without loading it, so this group must still be loaded
	 * while that screen is shown.
	 */
	public static void loadMainMenu(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			backgroundMainMenu = g.newBitmap("image/high/backgroundmain.png"); // High Res
			logo = g.newBitmap("image/high/logo.png");
		} else {
			backgroundMainMenu = g.newBitmap("image/low/backgroundmain.png"); // Low Res
			logo = g.newBitmap("image/low/logo.png");
		}
	}
	
	public static void unloadMainMenu(){
		if(backgroundMainMenu != null) {
			backgroundMainMenu.unload();
			backgroundMainMenu = null;
		}
		if(logo != null) {
			logo.unload();
			logo = null;
		}
	}
	/**
	 * Fills the same backgroundHighScore field that loadHelp also fills.
	 */
	public static void loadHighScore(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			backgroundHighScore = g.newBitmap("image/high/backgroundhighscore.png"); // High Res
		} else {
			backgroundHighScore = g.newBitmap("image/low/backgroundhighscore.png"); // Low Res
		}	
	}
	
	public static void unloadHighScore() {
		if(backgroundHighScore != null){
			backgroundHighScore.unload();
			backgroundHighScore = null;
		}
	}
	
	public static void loadSettings(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			settingsMenu = g.newBitmap("image/high/settingsmenu.png"); // High Res
			settingsButtons = g.newBitmap("image/high/settingsbuttons.png");
		} else {
			settingsMenu = g.newBitmap("image/low/settingsmenu.png"); // Low Res
			settingsButtons = g.newBitmap("image/low/settingsbuttons.png");
		}
	}
	
	public static void unloadSettings() {
		if(settingsMenu != null){
			settingsMenu.unload();
			settingsMenu = null;
		}
		if(settingsButtons != null){
			settingsButtons.unload();
			settingsButtons = null;
		}
	}
	
	/**
	 * Also loads the high-score background into the field that loadHighScore uses. unloadHelp then
	 * frees whatever that field holds at that point.
	 */
	public static void loadHelp(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			help = g.newBitmap("image/high/help.png"); // High Res
			backgroundHighScore = g.newBitmap("image/high/backgroundhighscore.png");
		} else {
			help = g.newBitmap("image/low/help.png"); // Low Res
			backgroundHighScore = g.newBitmap("image/low/backgroundhighscore.png");
		}	
		}
	
	public static void unloadHelp() {
		if(help != null){
			help.unload();
			help = null;
		}
		if(backgroundHighScore != null){
			backgroundHighScore.unload();
			backgroundHighScore = null;
		}
	}
	
	/**
	 * The image here is the one AboutScreen loads in its constructor and frees in dispose.
	 */
	public static void loadAbout(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			about = g.newBitmap("image/high/about.png"); // High Res
		} else {
			about = g.newBitmap("image/low/about.png"); // Low Res
		}			
	}
	
	public static void unloadAbout() {
		if(about != null){
			about.unload();
			about = null;
		}
	}
	
	/**
	 * In high quality, the killed sprites and the missile load only when SharedPrefs.missiles is
	 * set; otherwise those fields stay null.
	 */
	public static void loadGame(Game game) {
		GameGraphics g = game.getGraphics();
		if(SharedPrefs.highQualityTextures) {
			backgroundGame = g.newBitmap("image/high/game/backgroundgame.png"); // High Res
			enemyRed = g.newBitmap("image/high/game/enemyred.png");
			enemyBlue = g.newBitmap("image/high/game/enemyblue.png");
			enemyGreen = g.newBitmap("image/high/game/enemygreen.png");
			enemyYellow = g.newBitmap("image/high/game/enemyyellow.png");
			
			if(SharedPrefs.missiles) {
				enemyRedKilled = g.newBitmap("image/high/game/enemyredkilled.png");
				enemyBlueKilled = g.newBitmap("image/high/game/enemybluekilled.png");
				enemyGreenKilled = g.newBitmap("image/high/game/enemygreenkilled.png");
				enemyYellowKilled = g.newBitmap("image/high/game/enemyyellowkilled.png");
				missile = g.newBitmap("image/high/game/missile.png");
			}

			explosion = g.newBitmap("image/high/game/explosion.png");		
			pause = g.newBitmap("image/high/game/pause.png");
			gameOver = g.newBitmap("image/high/game/gameover.png");
		} else {
			backgroundGame = g.newBitmap("image/low/game/backgroundgame.png"); // Low Res
			enemyRed = g.newBitmap("image/low/game/enemyred.png");
			enemyBlue = g.newBitmap("image/low/game/enemyblue.png");
			enemyGreen = g.newBitmap("image/low/game/enemygreen.png");
			enemyYellow = g.newBitmap("image/low/game/enemyyellow.png");
			
			enemyRedKilled = g.newBitmap("image/low/game/enemyredkilled.png");
			enemyBlueKilled = g.newBitmap("image/low/game/enemybluekilled.png");
			enemyGreenKilled = g.newBitmap("image/low/game/enemygreenkilled.png");
			enemyYellowKilled = g.newBitmap("image/low/game/enemyyellowkilled.png");
			
			missile = g.newBitmap("image/low/game/missile.png");
			explosion = g.newBitmap("image/low/game/explosion.png");		
			pause = g.newBitmap("image/low/game/pause.png");
			gameOver = g.newBitmap("image/low/game/gameover.png");
		}	
		}
	
	/**
	 * The null checks also cover the killed sprites and missile that loadGame may have skipped.
	 */
	public static void unloadGame() {
		if(backgroundGame != null){
			backgroundGame.unload();
			backgroundGame = null;
		}
		if(enemyRed != null){
			enemyRed.unload();
			enemyRed = null;
		}
		if(enemyBlue != null){
			enemyBlue.unload();
			enemyBlue = null;
		}
		if(enemyGreen != null){
			enemyGreen.unload();
			enemyGreen = null;
		}
		if(enemyYellow != null){
			enemyYellow.unload();
			enemyYellow = null;
		}
		
		if(enemyRedKilled != null){
			enemyRedKilled.unload();
			enemyRedKilled = null;
		}
		if(enemyBlueKilled != null){
			enemyBlueKilled.unload();
			enemyBlueKilled = null;
		}
		if(enemyGreenKilled != null){
			enemyGreenKilled.unload();
			enemyGreenKilled = null;
		}
		if(enemyYellowKilled != null){
			enemyYellowKilled.unload();
			enemyYellowKilled = null;
		}
		
		if(missile != null){
			missile.unload();
			missile = null;
		}
		if(explosion != null){
			explosion.unload();
			explosion = null;
		}
		if(pause != null){
			pause.unload();
			pause = null;
		}
		if(gameOver != null){
			gameOver.unload();
			gameOver = null;
		}
	}
}
