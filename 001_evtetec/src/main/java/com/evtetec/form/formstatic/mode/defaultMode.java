/*
 * Lazy singleton parser that ignores the key and lists, returning the first three characters of
 * mode as an integer; for example, "010x" gives 10.
 */
package com.evtetec.form.formstatic.mode;

public class defaultMode implements modeParseImpl{
	private static defaultMode fm = null;
	private defaultMode(){}
	public static defaultMode getInstance(){
		if(fm==null){
			fm = new defaultMode();
		}
		return fm;
	}
	public int getMode(String mode,String key,String edit,String read,String hide){
		return Integer.parseInt(mode.substring(0, 3));
	}
}
