package com.evtetec.context;

/**
 * Stand-in for the maker's platform: access to the current request context.
 */
public class ContextFactory {

	private static final Context CONTEXT = new Context();

	public static Context getContext() {
		return CONTEXT;
	}
}
