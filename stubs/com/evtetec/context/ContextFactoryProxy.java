package com.evtetec.context;

/**
 * Stand-in for the maker's platform: the setter view of the current request context.
 */
public class ContextFactoryProxy {

	public static ContextSetter getAbstractContext() {
		return ContextFactory.getContext();
	}
}
