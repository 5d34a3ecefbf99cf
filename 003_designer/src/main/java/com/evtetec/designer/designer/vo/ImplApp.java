/*
 * Contract for objects that can report an application id string.
 */
package com.evtetec.designer.designer.vo;

public abstract interface ImplApp {
	public abstract String getAppid();
}
