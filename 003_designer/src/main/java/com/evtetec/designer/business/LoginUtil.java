/*
 * Logs a user in through a lazily created shared instance: each call builds a fresh
 * LoginAuthenticatorUtil, gives it a LoginAuthenticatorCommonImpl and the current Flex HTTP
 * request, and returns its boolean result.
 */
package com.evtetec.designer.business;

import com.evtetec.authority.LoginAuthenticator;
import com.evtetec.authority.LoginAuthenticatorCommonImpl;
import com.evtetec.authority.LoginAuthenticatorUtil;

import flex.messaging.FlexContext;

import javax.servlet.http.HttpServletRequest;

public class LoginUtil {

    /**
     * Volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginUtil singleClass=null;

    public static LoginUtil getInstance() {
        if (singleClass == null) {
            synchronized(LoginUtil.class){
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if (singleClass == null) {
                    singleClass = new LoginUtil();
                }
            }
        }
        return singleClass;
    }

    private LoginUtil()
    {
    }

    public boolean login(String loginName,String password){
        LoginAuthenticator  loginAuthenticator = new LoginAuthenticatorCommonImpl();
        LoginAuthenticatorUtil loginAuthenticatorUtil = new LoginAuthenticatorUtil();
        HttpServletRequest request = FlexContext.getHttpRequest();
        loginAuthenticatorUtil.setLoginAuthenticator(loginAuthenticator);
        loginAuthenticatorUtil.setRequest(request);
        loginAuthenticatorUtil.setVerifyType("0");
        boolean isOk = loginAuthenticatorUtil.login(loginName, password);
        return isOk;
    }

}
