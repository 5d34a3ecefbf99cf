package com.evtetec.db.xconnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.db.DBConfigInfoHelper;

/**
 * Stand-in for the maker's data-access library: a JDBC connection to a configured datasource.
 */
public class ConnectionFactory {

	public static Connection getConnection(String identifier) throws InvalidIdentifierException {
		DatabaseConnectionInfo info = DBConfigInfoHelper.getDatabaseConnectionInfo(identifier);
		try {
			return DriverManager.getConnection(info.getUrl(), info.getUser(), info.getPassword());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
