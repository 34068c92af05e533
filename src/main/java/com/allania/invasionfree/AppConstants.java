/*
 * Frame buffer sizes for low and high texture quality, where high doubles both sides, plus music
 * volume and splash length.
 */
package com.allania.invasionfree;

public class AppConstants {
	public static final int FBWidthLow = 360;
	public static final int FBHeightLow = 640;
	public static final int FBWidthHigh = 720;
	public static final int FBHeightHigh = 1280;
	
	public static final float MusicVolume = 0.25f;
	public static final float splashTime = 1.5f;
}
