package com.evtetec.config.info;

import com.evtetec.db.DBConfigInfoHelper;

/**
 * Stand-in for the maker's configuration library: the master server's settings
 * ("master.&lt;key&gt;" in hzdesigner-datasources.properties).
 */
public class ConfigurationInfo {

	public String getMasterServerInfo(String key) {
		return DBConfigInfoHelper.getProperty("master." + key);
	}
}
