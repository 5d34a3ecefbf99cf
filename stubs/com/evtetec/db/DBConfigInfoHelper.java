package com.evtetec.db;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.db.xconnection.InvalidIdentifierException;

/**
 * Stand-in for the maker's data-access library: the datasources named in
 * hzdesigner-datasources.properties (class path) and the default one.
 */
public class DBConfigInfoHelper {
	private static final String CONFIG_FILE = "hzdesigner-datasources.properties";

	private static Properties props;
	private static LinkedHashMap infos;

	private static synchronized void load() {
		if (infos != null)
			return;
		props = new Properties();
		try (InputStream in = DBConfigInfoHelper.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
			props.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException("无法读取数据源配置 " + CONFIG_FILE, e);
		}
		infos = new LinkedHashMap();
		for (String id : props.getProperty("datasources", "").split(",")) {
			id = id.trim();
			if (id.length() == 0)
				continue;
			infos.put(id.toLowerCase(), new DatabaseConnectionInfo(id, props.getProperty(id + ".type"), props.getProperty(id + ".url"),
					props.getProperty(id + ".user"), props.getProperty(id + ".password"), props.getProperty(id + ".jndi")));
		}
	}

	public static String getProperty(String key) {
		load();
		return props.getProperty(key);
	}

	public static String getDefaultDatabaseIdentifier() {
		return getProperty("default");
	}

	public static DatabaseConnectionInfo getDatabaseConnectionInfo(String identifier) throws InvalidIdentifierException {
		load();
		if (identifier == null || identifier.trim().length() == 0)
			identifier = getDefaultDatabaseIdentifier();
		DatabaseConnectionInfo info = (DatabaseConnectionInfo) infos.get(identifier.trim().toLowerCase());
		if (info == null)
			throw new InvalidIdentifierException(identifier);
		return info;
	}

	public static String getDatabaseType(String identifier) throws InvalidIdentifierException {
		return getDatabaseConnectionInfo(identifier).getDatabaseType();
	}

	public static List<DatabaseConnectionInfo> getAllDatabaseConnectionInfo() {
		load();
		return new ArrayList<DatabaseConnectionInfo>(infos.values());
	}
}
