package com.evtetec.datasource.config;

/**
 * Stand-in for the maker's configuration library: one configured datasource.
 */
public class DatabaseConnectionInfo {
	private String identifier;
	private String databaseType;
	private String url;
	private String user;
	private String password;
	private String jndiName;

	public DatabaseConnectionInfo(String identifier, String databaseType, String url, String user, String password, String jndiName) {
		this.identifier = identifier;
		this.databaseType = databaseType;
		this.url = url;
		this.user = user;
		this.password = password;
		this.jndiName = jndiName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getJndiName() {
		return jndiName;
	}
}
