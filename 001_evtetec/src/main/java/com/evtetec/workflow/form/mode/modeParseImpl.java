/*
 * Contract for turning form settings and one field name into an integer mode.
 */
package com.evtetec.workflow.form.mode;

public interface modeParseImpl {
	public int getMode(String formmode,String sqlfieldname,String editablefields,String reqfields,String hiddenfields);
}
