/*
 * Like the flow parser but never editable: a pipe-wrapped, lowercased key found in edit or read
 * returns 10, one found in hide returns 100, and any other returns 0.
 */
package com.evtetec.form.formstatic.mode;

public class readerMode implements modeParseImpl{
	private static readerMode fm = null;
	private readerMode(){}
	public static readerMode getInstance(){
		if(fm==null){
			fm = new readerMode();
		}
		return fm;
	}
	public int getMode(String mode,String key,String edit,String read,String hide){
		if(edit.indexOf("|"+key.toLowerCase()+"|")!=-1){
			return 10;
		}else if(read.indexOf("|"+key.toLowerCase()+"|")!=-1){
			return 10;
		}else if(hide.indexOf("|"+key.toLowerCase()+"|")!=-1){
			return 100;
		}else{
			return 0;
		}
	}
}
