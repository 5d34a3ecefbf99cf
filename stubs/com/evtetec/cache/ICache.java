package com.evtetec.cache;

/**
 * Stand-in for the maker's platform: the platform cache (compiled forms and views by id).
 */
public interface ICache {

	public void put(String key, Object value);

	public void remove(String key);
}
