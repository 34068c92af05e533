package com.allania.engine;

import android.media.SoundPool;

/**
 * One effect loaded into the shared SoundPool of GameAudio.
 */
public class GameSound {
	SoundPool soundPool;
	int soundId;

	public GameSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	/**
	 * Volume from 0 to 1, on both channels.
	 */
	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	public void unload() {
		soundPool.unload(soundId);
	}
}
