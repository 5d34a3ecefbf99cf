/*
 * Lazily created singleton strategy that reads the mode from the first three digits of formmode.
 */
package com.evtetec.workflow.form.mode;

public class readerMode implements modeParseImpl {
	private static readerMode fm;
	
	private readerMode(){};
	
	public static readerMode getInstance(){
		if(fm==null){
			fm=new readerMode();
		}
		return fm;
	}
	
	public int getMode(String formmode,String sqlfieldname,String editablefields,String reqfields,String hiddenfields){
			int tmp=Integer.parseInt(formmode.substring(0,3));
			// Mode 1, e.g. "001", becomes 10; any other value passes through unchanged.
			if(tmp==1)
				return 10;
			else
				return tmp;
	};
}
