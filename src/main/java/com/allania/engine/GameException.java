package com.allania.engine;

public class GameException {
	/**
	 * Despite its name, this always throws, so callers never continue past it.
	 */
	public static void Log(String location,String text)
	{
		throw new RuntimeException(text);
	}
}
