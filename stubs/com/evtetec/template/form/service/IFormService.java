package com.evtetec.template.form.service;

import com.evtetec.template.form.entity.Form;

import java.util.List;

/**
 * Stand-in for the maker's platform: the template engine's form service.
 */
public interface IFormService {

	/**
	 * The runtime forms of those ids that exist.
	 */
	public List<Form> getForms(String[] formIds);
}
