package com.evtetec.template.common.service;

/**
 * Stand-in for the maker's platform: the template engine's running-number (serial) service.
 */
public interface IAutoNumberService {

	/**
	 * Resets the running number of a number format after the format is saved.
	 */
	public void resetSerialNumber(String formatId);
}
