/*
 * Lazy singleton parser that maps a field key, lowercased and wrapped in pipes, to 1 if it is in
 * edit, else to 10 for read, else to 100 for hide, else to 0.
 */
package com.evtetec.form.formstatic.mode;

public class flowMode implements modeParseImpl{
	private static flowMode fm = null;
	private flowMode(){}
	public static flowMode getInstance(){
		if(fm==null){
			fm = new flowMode();
		}
		return fm;
	}
	public int getMode(String mode,String key,String edit,String read,String hide){
		if(edit.indexOf("|"+key.toLowerCase()+"|")!=-1){
			return 1;
		}else if(read.indexOf("|"+key.toLowerCase()+"|")!=-1){
			return 10;
		}else if(hide.indexOf("|"+key.toLowerCase()+"|")!=-1){
			return 100;
		}else{
			return 0;
		}
	}
}
