/*
 * Lazily created singleton strategy whose mode comes only from the leading digits of formmode.
 */
package com.evtetec.workflow.form.mode;

public class defaultMode implements modeParseImpl{
	private static defaultMode fm;
	
	private defaultMode(){};
	
	public static defaultMode getInstance(){
		if(fm==null){
			fm=new defaultMode();
		}
		return fm;
	};
	
	public int getMode(String formmode,String sqlfieldname,String editablefields,String reqfields,String hiddenfields){
		// For example "010x" gives 10; a formmode shorter than three characters or not numeric
		// there throws.
		return Integer.parseInt(formmode.substring(0,3));
	}
}
