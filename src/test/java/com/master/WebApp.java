package com.master;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.htmlunit.WebClient;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * The program as `mvn jetty:run` starts it (src/main/webapp, its web.xml and jetty-env.xml, context
 * /MasterWeb), once per test run, on the PostgreSQL database of jetty-env.xml's settings, with the schema
 * loaded. A Browser is one user session.
 */
public final class WebApp {

	private static Server server;
	private static String base;

	private WebApp() {
	}

	public static synchronized String url(String path) {
		// Started once per JVM; synchronized, so test classes running at the same time cannot
		// start two servers.
		if (server == null) {
			try {
				// The schema is loaded before start, so the program finds its tables while
				// starting.
				run("/sql/postgresql.sql");
				// Port 0 lets the system pick a free port, read back after start.
				server = new Server(0);
				WebAppContext context = new WebAppContext("src/main/webapp", "/MasterWeb");
				// Classes are looked up on the test classpath first, so the tests and the program
				// share one copy of each class.
				context.setParentLoaderPriority(true);
				// EnvConfiguration and PlusConfiguration apply jetty-env.xml's JNDI entries, such
				// as the data source.
				context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new MetaInfConfiguration(), new WebXmlConfiguration(), new EnvConfiguration(),
						new PlusConfiguration(), new JettyWebXmlConfiguration() });
				// the webjars' META-INF/resources, as the WEB-INF/lib jars of jetty:run
				context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/org/webjars/.*\\.jar$");
				// Jasper creates tag handlers through an InstanceManager; SimpleInstanceManager
				// does no injection.
				context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
				context.setAttribute("org.eclipse.jetty.containerInitializers",
						Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
				// Registers and starts Jasper's initializer, so the JSPs can compile.
				context.addBean(new ServletContainerInitializersStarter(context), true);
				// A startup failure throws from start() instead of leaving a context that answers
				// 503.
				context.setThrowUnavailableOnStartupException(true);
				server.setHandler(context);
				server.start();
				base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			} catch (Exception e) {
				throw new IllegalStateException("MasterWeb did not start", e);
			}
		}
		return base + path;
	}

	/** The database of jetty-env.xml's settings. */
	public static Connection connection() throws Exception {
		PGSimpleDataSource ds = new PGSimpleDataSource();
		// Each setting can be overridden by a system property, for example -Ddb.port=5433.
		ds.setServerNames(new String[] { System.getProperty("db.host", "127.0.0.1") });
		ds.setPortNumbers(new int[] { Integer.parseInt(System.getProperty("db.port", "5432")) });
		ds.setDatabaseName(System.getProperty("db.name", "test"));
		ds.setUser(System.getProperty("db.user", "postgres"));
		ds.setPassword(System.getProperty("db.password", ""));
		// A new connection on every call; the caller closes it.
		return ds.getConnection();
	}

	/** Runs a SQL script of the classpath (main or test resources) once the program (and so its schema) is up. */
	public static void script(String resource) throws Exception {
		// Starts the program, and so loads the schema, before the script runs.
		url("");
		run(resource);
	}

	private static void run(String resource) throws Exception {
		try (InputStream in = WebApp.class.getResourceAsStream(resource);
				Connection conn = connection(); Statement st = conn.createStatement()) {
			// The whole script goes in one execute, where PostgreSQL runs its statements one after
			// another. A missing resource leaves in null, and readAllBytes then throws
			// NullPointerException.
			st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Runs one statement with parameters. */
	public static int update(String sql, Object... values) throws Exception {
		try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			// JDBC parameters count from 1.
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			return ps.executeUpdate();
		}
	}

	/** The first column of each row of a query with parameters. */
	public static List<String> column(String sql, Object... values) throws Exception {
		List<String> result = new ArrayList<String>();
		try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					result.add(rs.getString(1));
			}
		}
		return result;
	}

	/**
	 * A browser engine with JavaScript on, as a user's browser: a script error or a failing request throws. Its
	 * cookies are one user session; close it after use.
	 */
	public static WebClient webClient() {
		WebClient client = new WebClient();
		// Script errors and 4xx/5xx answers throw, so a broken page fails the test.
		client.getOptions().setThrowExceptionOnScriptError(true);
		client.getOptions().setThrowExceptionOnFailingStatusCode(true);
		client.getOptions().setCssEnabled(false);
		return client;
	}

	/** One user session: keeps the cookies, follows no redirect by itself. */
	public static class Browser {
		/**
		 * Redirects are never followed, so tests can check a 302 and its Location.
		 */
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NEVER).build();

		public HttpResponse<String> get(String path) throws Exception {
			return client.send(HttpRequest.newBuilder(URI.create(url(path))).build(),
					HttpResponse.BodyHandlers.ofString());
		}

		/** Posts the name/value pairs as a form. */
		public HttpResponse<String> post(String path, String... nameValues) throws Exception {
			StringBuilder form = new StringBuilder();
			// nameValues holds name, value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < nameValues.length; i += 2) {
				if (form.length() > 0)
					form.append('&');
				// Names and values are URL-encoded in UTF-8, with a space as '+'.
				form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			return client.send(HttpRequest.newBuilder(URI.create(url(path)))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
					HttpResponse.BodyHandlers.ofString());
		}

		/**
		 * Posts a multipart form, as a browser uploads a file: the file under field fileField, then more fields as
		 * name, value, ...
		 */
		public HttpResponse<String> upload(String path, String fileField, String fileName, byte[] content, String... nameValues)
				throws Exception {
			// The boundary must not occur in the content; the nanoTime suffix makes a clash
			// unlikely.
			String boundary = "----MasterWeb" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int i = 0; i < nameValues.length; i += 2)
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
						+ nameValues[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(content);
			// The CRLF ends the file part, and the "--" after the boundary ends the body.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return client.send(HttpRequest.newBuilder(URI.create(url(path)))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
		}

		/** GET, then each redirect the program answers with, in the same session. */
		public HttpResponse<String> follow(String path) throws Exception {
			HttpResponse<String> response = get(path);
			// Only 302 is followed; any other status, such as 301 or 303, is returned as is.
			while (response.statusCode() == 302) {
				String location = response.headers().firstValue("Location").get();
				// Keeps the path from /MasterWeb on, as url prefixes the server base.
				response = get(location.substring(location.indexOf("/MasterWeb")));
			}
			return response;
		}
	}
}
