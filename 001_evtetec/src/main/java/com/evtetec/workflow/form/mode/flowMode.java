/*
 * Singleton strategy that sets a field's mode from pipe-delimited name lists and ignores formmode.
 */
package com.evtetec.workflow.form.mode;

public class flowMode implements modeParseImpl {
	private static flowMode fm;
	
	private flowMode(){};
	
	public static flowMode getInstance(){
		if(fm==null){
			fm=new flowMode();
		}
		return fm;
	}
	
	public int getMode(String formmode,String sqlfieldname,String editablefields,String reqfields,String hiddenfields){
		// Editable wins over required, and required over hidden. Only the field name is
		// lowercased, so each list must be lowercase and wrapped in pipes, e.g. "|name|age|".
		if(editablefields.indexOf("|"+sqlfieldname.toLowerCase()+"|")!=-1){
			return 1;  //允许用户编辑
		}
		
		if(reqfields.indexOf("|"+sqlfieldname.toLowerCase()+"|")!=-1){
			return 10;
		}
		
		if(hiddenfields.indexOf("|"+sqlfieldname.toLowerCase()+"|")!=-1){
			return 100;//隐藏
		}
		
		return 0;
	}
}
