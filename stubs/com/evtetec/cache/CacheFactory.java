package com.evtetec.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's platform: the platform cache factory.
 * One in-memory map for the whole application: keeps what is put, forgets what is removed.
 */
public class CacheFactory {

	private static final ICache CACHE = new ICache() {
		private final Map map = Collections.synchronizedMap(new HashMap());

		public void put(String key, Object value) {
			map.put(key, value);
		}

		public void remove(String key) {
			map.remove(key);
		}
	};

	public static ICache getCache() {
		return CACHE;
	}
}
