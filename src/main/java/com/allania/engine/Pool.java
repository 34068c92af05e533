package com.allania.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps freed objects for reuse, so the game loop makes fewer new ones.
 */
public class Pool<T> {
	public interface PoolObjectFactory<T> {
		public T createObject();
	}

	private final List<T> freeObjects;
	private final PoolObjectFactory<T> factory;
	private final int maxSize;

	public Pool(PoolObjectFactory<T> factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	/**
	 * Hands back a freed object when one is kept, else a new one from the factory.
	 */
	public T newObject() {
		if (freeObjects.isEmpty())
			return factory.createObject();
		return freeObjects.remove(freeObjects.size() - 1);
	}

	/**
	 * Keeps the object only while fewer than maxSize are kept.
	 */
	public void free(T object) {
		if (freeObjects.size() < maxSize)
			freeObjects.add(object);
	}
}
