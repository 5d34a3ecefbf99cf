/*
 * Helpers for form text labels. An instance joins a prefix and a message key with a dot, while the
 * static methods build an i18n:t tag or return the key or default value as given.
 */
package com.evtetec.workflow.form;

import com.evtetec.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class LangUtil {
    private HttpServletRequest request;
    private String prefix = "";

    public LangUtil(HttpServletRequest request) {
        this.request = request;       
    }
    public LangUtil(HttpServletRequest request,String prefix) {
        this.request = request;       
        setPrefix(prefix);
    }
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public String getPrefix() {       
        return prefix;
    }
    public String getMsg(String msg) {
        // An empty prefix leaves msg as it is; otherwise prefix form and msg title give
        // form.title. A null prefix set through setPrefix makes equals throw NullPointerException.
        msg = (prefix.equals("")?"":prefix+".") + msg;
        return msg;
    }
    
    public static String getFormViewMultiLanguageField(String objectId, String key, String defaultValue){
    	StringBuffer sb = new StringBuffer();
    	// objectId and key are joined with an underscore, so f1 and title give <i18n:t
    	// key="f1_title"/>. A defaultValue attribute is added only when a non-empty default is
    	// given.
    	sb.append("<i18n:t key=\"").append(objectId + "_").append(key).append("\"");
    	if(StringUtil.hasValue(defaultValue)){
    		sb.append(" defaultValue=\"").append(defaultValue).append("\"");
    	}
    	sb.append("/>");
    	
    	return sb.toString();
    }
    
    public static String getOutPutLanguageInfo(String key, HttpServletRequest request){
    	
    	return key;
    	
    	
    }
    
    public static String getOutPutLanguageInfo(String objectId, String key, String defaultValue, HttpServletRequest request){
    	
    	return defaultValue;
    	
    }
    
    public static String getOutPutLanguageInfo(String key){
    	return key;
    	
    	
    }
}
