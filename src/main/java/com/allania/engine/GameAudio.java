/*
 * Loads sound effects and music from the app's assets. Every GameSound is backed by one SoundPool
 * that plays up to Constants.MAX_AUDIOSAMPLES streams on the music stream.
 */
package com.allania.engine;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class GameAudio {
	AssetManager assetManager;
	SoundPool soundPool;

	public GameAudio(Game game) {
		// Ties the hardware volume keys to the stream the SoundPool plays on.
		game.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assetManager = game.getAssets();
		this.soundPool = new SoundPool(Constants.MAX_AUDIOSAMPLES, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * GameException.fail throws, so a missing asset ends in a RuntimeException, not a null result.
	 */
	public GameSound newSound(String filename) {
		int soundID;
		GameSound gameSound = null;
		try {
			AssetFileDescriptor element = assetManager.openFd(filename);
			soundID = soundPool.load(element, 0);
			// The descriptor is closed as soon as load returns, and only the sound id is kept.
			element.close();
			gameSound = new GameSound(soundPool, soundID);
		} catch (IOException e) {
			GameException.fail("GameAudio", "Failed to load Sound :" + filename);
		}
		return gameSound;
	}

	public GameMusic newMusic(String filename) {
		GameMusic gameMusic = null;
		try {
			AssetFileDescriptor afd = assetManager.openFd(filename);
			// Unlike newSound, the descriptor stays open and is handed to GameMusic.
			gameMusic = new GameMusic(afd);
		} catch (IOException e) {
			GameException.fail("GameAudio", "Failed to load Music :" + filename);
		}
		return gameMusic;

	}
}
