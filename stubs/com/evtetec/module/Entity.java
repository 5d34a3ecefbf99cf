package com.evtetec.module;

import java.io.Serializable;

/**
 * Stand-in for the maker's platform: base of the platform's domain objects (an id).
 */
public class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
