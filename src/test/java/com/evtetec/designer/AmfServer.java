package com.evtetec.designer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

/**
 * The webapp (src/main/webapp) started once for the test run in an embedded Jetty 9.4, and AMF calls on its
 * destinations, as the Flex client makes them.
 */
public final class AmfServer {
	private static Server server;
	private static String base;

	private AmfServer() {
	}

	/** http://localhost:port of the started webapp */
	public static synchronized String base() {
		if (server == null) {
			try {
				server = new Server();
				ServerConnector connector = new ServerConnector(server);
				connector.setHost("localhost");
				connector.setPort(0);
				server.addConnector(connector);
				WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
				webapp.setParentLoaderPriority(true);
				server.setHandler(webapp);
				server.start();
				base = "http://localhost:" + connector.getLocalPort();
			} catch (Exception e) {
				throw new IllegalStateException("webapp did not start", e);
			}
		}
		return base;
	}

	/** A new connection to the AMF channel: one HTTP session. */
	public static AMFConnection connect() {
		AMFConnection c = new AMFConnection();
		try {
			c.connect(base() + "/messagebroker/amf");
		} catch (ClientStatusException e) {
			throw new IllegalStateException(e);
		}
		return c;
	}

	/** One call on a new connection: "Destination.method". */
	public static Object call(String operation, Object... args) {
		AMFConnection c = connect();
		try {
			return call(c, operation, args);
		} finally {
			c.close();
		}
	}

	public static Object call(AMFConnection c, String operation, Object... args) {
		try {
			return c.call(operation, args);
		} catch (ClientStatusException | ServerStatusException e) {
			throw new IllegalStateException(operation + ": " + e, e);
		}
	}
}
