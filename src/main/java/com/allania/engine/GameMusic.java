package com.allania.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Streams one music file through a MediaPlayer. play works again after stop or pause.
 */
public class GameMusic {
	MediaPlayer mediaPlayer;
	boolean isPrepared;

	public GameMusic(AssetFileDescriptor afd) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
			isPrepared = true;
		} catch (IOException e) {
			GameException.fail("GameMusic", "Failed to load Music");
		}
	}

	/**
	 * Playing music keeps playing. After stop the player is prepared again first.
	 */
	public void play() {
		if (mediaPlayer.isPlaying())
			return;
		try {
			if (!isPrepared) {
				mediaPlayer.prepare();
				isPrepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			GameException.fail("GameMusic", "Failed to play Music");
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	public void stop() {
		if (isPrepared) {
			mediaPlayer.stop();
			isPrepared = false;
		}
	}

	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public void unload() {
		stop();
		mediaPlayer.release();
	}
}
