package com.allania.engine;

public class GameException {
	/**
	 * Always throws, so callers never continue past it.
	 */
	public static void fail(String location,String text)
	{
		throw new RuntimeException(text);
	}
}
