package com.evtetec.designer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import com.evtetec.designer.business.LoginUtil;
import com.evtetec.db.Rows;

import flex.messaging.FlexContext;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * The webapp (src/main/webapp) started once for the test run in an embedded Jetty 9.4, and AMF calls on its
 * destinations, as the Flex client makes them. The licence refuses every sign-in over AMF, so a test that needs
 * a signed-in user begins behind it: the test-only servlet /test-signin runs the program's sign-in (LoginUtil, through the
 * sign-in stand-in) on its request, the part of FlexService.Login that lies behind the licence check.
 */
public final class AmfServer {
	private static Server server;
	private static String base;

	private AmfServer() {
	}

	/** http://localhost:port of the started webapp */
	private static synchronized String base() {
		// Started on first use and kept for the rest of the run; synchronized so tests calling at
		// once start only one server.
		if (server == null) {
			try {
				server = new Server();
				ServerConnector connector = new ServerConnector(server);
				connector.setHost("localhost");
				// Port 0 lets the system pick a free port; the real one is read back only after
				// start().
				connector.setPort(0);
				server.addConnector(connector);
				WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
				// Parent-first class loading, so the webapp and the test share one copy of each
				// class on the test classpath.
				webapp.setParentLoaderPriority(true);
				webapp.addServlet(new ServletHolder(new SignIn()), "/test-signin");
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
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern("com\\.evtetec\\..*"); // the designer's VOs in answers, as the server allows them
		SerializationContext.getSerializationContext().setDeserializationValidator(validator); // the answer reader checks this thread's
		try {
			c.connect(base() + "/messagebroker/amf");
		} catch (ClientStatusException e) {
			throw new IllegalStateException(e);
		}
		return c;
	}

	/**
	 * A connection in an HTTP session that the sign-in stand-in has signed in: a new user (TO_HORIZON_USER) of that id and
	 * name, whose login name and password are its id.
	 */
	public static AMFConnection signIn(String userId, String name) {
		Rows.sql("insert into TO_HORIZON_USER(ID,NAME,LOGIN_NAME,PASSWORD) values(?,?,?,?)", userId, name, userId, userId);
		try {
			// The user id is sent as both login name and password, as in the row just inserted; it
			// is appended unencoded, so ids must need no URL encoding.
			HttpURLConnection http = (HttpURLConnection) new URL(base() + "/test-signin?name=" + userId + "&pwd=" + userId).openConnection();
			if (http.getResponseCode() != 200)
				throw new IllegalStateException("sign-in refused: " + userId);
			// Only the cookie's name=value is kept, without the attributes after the first ';'.
			// Every AMF call on the connection then runs in that signed-in session.
			String cookie = http.getHeaderField("Set-Cookie").split(";")[0];
			AMFConnection c = connect();
			c.addHttpRequestHeader("Cookie", cookie);
			return c;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static class SignIn extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			FlexContext.setThreadLocalHttpRequest(req); // as the MessageBrokerServlet does for a remoting call
			try {
				resp.setStatus(LoginUtil.getInstance().login(req.getParameter("name"), req.getParameter("pwd")) ? 200 : 403);
			} finally {
				// Cleared so the request thread does not keep this request for a later one.
				FlexContext.setThreadLocalHttpRequest(null);
			}
		}
	}

	/** One call on a new connection: "Destination.method". */
	public static Object call(String operation, Object... args) {
		AMFConnection c = connect();
		try {
			return call(c, operation, args);
		} finally {
			// Closed even when the call fails, so a one-off call never leaves a connection open.
			c.close();
		}
	}

	public static Object call(AMFConnection c, String operation, Object... args) {
		try {
			return c.call(operation, args);
		} catch (ClientStatusException | ServerStatusException e) {
			// Client and server faults both become unchecked exceptions that name the operation.
			throw new IllegalStateException(operation + ": " + e, e);
		}
	}
}
