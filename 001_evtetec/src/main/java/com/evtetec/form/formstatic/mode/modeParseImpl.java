/*
 * Common method shared by the default, flow and reader mode parsers.
 */
package com.evtetec.form.formstatic.mode;

public interface modeParseImpl {
	public int getMode(String mode,String key,String edit,String read,String hide);
}
