/*
 * Shared engine limits; MAX_AUDIOSAMPLES caps simultaneous SoundPool streams.
 */
package com.allania.engine;

public class Constants {
	public static final int MAX_TOUCHEVENTS = 40;
	public static final int MAX_TOUCHPOINTS = 10;
	public static final int MAX_AUDIOSAMPLES = 15;
}
