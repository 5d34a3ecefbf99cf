package com.evtetec.authority.grant;

/**
 * Stand-in for the maker's platform: a granted resource; bizId is the resource's own id (e.g. a menu id).
 */
public class AuthResource {

	private String bizId;

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}
}
