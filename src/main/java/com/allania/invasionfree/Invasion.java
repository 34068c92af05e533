package com.allania.invasionfree;

import android.os.Bundle;

import com.allania.engine.Game;
import com.allania.engine.Screen;

public class Invasion extends Game {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set current screen to be the SplashScreen
		SharedPrefs.read(this);
		// The game size depends on the saved texture setting, so SharedPrefs.read must come before
		// Init.
		int w, h;
		if (SharedPrefs.highQualityTextures) {
			w = AppConstants.FBWidthHigh; h = AppConstants.FBHeightHigh;
		}
		else {
			w = AppConstants.FBWidthLow; h = AppConstants.FBHeightLow;
		}
		Init(w, h);
		setStartScreen(new SplashScreen(this));
	}

	@Override
	public void onPause() {
		if (SharedPrefs.musicOn && Assets.music != null) {
			Assets.music.pause();
		}
		super.onPause();
		// Assets are freed only when the activity is finishing. Settings and scores are saved on
		// every pause, since the process may be killed in the background.
		if (isFinishing()) {
			Assets.unloadMainMenu();
			Assets.unloadEssentials();
		}
		SharedPrefs.write(this);
	}
	
	@Override
	public void onResume() {
		if (SharedPrefs.musicOn && Assets.music != null) {
			Assets.music.play();
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		Screen currentScreen = getCurrentScreen();
		
		// On the main menu the activity finishes, but the screen is still told about the back
		// press afterwards.
		if (currentScreen instanceof MainMenuScreen) {
			finish();
		}
		
		currentScreen.onBackPress();
	}
}
