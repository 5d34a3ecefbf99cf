/*
 * Default CA hooks that FormStaticFun forwards to when isOpenCA is true. Every check returns true,
 * encryption and decryption return their input unchanged, and the signing methods do nothing. Each
 * method is static and stateless, so changing a body here changes that behaviour at every
 * FormStaticFun call site.
 */
package com.evtetec.workflow.form;

import java.util.LinkedHashMap;

/**
 * 此类供第三方开发商CA认证开发对接用，默认方法不需处理，藉此类方便OA的跟version之差别处理。
 */
public class ImplCA {

    //获取CA授权签名信息
    public static void getCASign(LinkedHashMap hashMap,
                                  LinkedHashMap saveMap) { }
    //数字签名验证
    public static boolean checkSign(String dataid,String fieldName,String value) {
       return true;
    }
    //获取附件数字签名信息
    public static void getAttCASign(LinkedHashMap hashMap,
                                    LinkedHashMap saveMap) {
    }
    //数字签名验证
    public static boolean checkAttaSign(String signValue) {
        return true;
    }
    
    //文件解密（下载附件时）
    public static String getUnEncrypt(String value){
    	return value;
    }
    
  //文件加密（上传附件时）
    public static String getEncrypt(String value){
    	return value;
    }
    
	//文件是否需要加密
    public static boolean fileEncrypt(String id){
    	return true;
    }


}
