package com.evtetec.template.form.entity;

import java.io.Serializable;

/**
 * Stand-in for the maker's platform: the runtime form of the template engine, loaded from a TF_HORIZON_FORM row.
 * Its callers only keep it in the platform cache, so it holds none of the form's members.
 */
public class Form implements Serializable {

	private static final long serialVersionUID = 1L;
}
