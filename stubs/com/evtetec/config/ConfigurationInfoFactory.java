package com.evtetec.config;

import com.evtetec.config.info.ConfigurationInfo;

/**
 * Stand-in for the maker's configuration library: the platform configuration.
 */
public class ConfigurationInfoFactory {
	private static final ConfigurationInfo info = new ConfigurationInfo();

	public static ConfigurationInfo getConfigurationInfo() {
		return info;
	}
}
