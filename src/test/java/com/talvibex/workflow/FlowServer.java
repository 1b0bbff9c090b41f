package com.talvibex.workflow;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.master.WebApp;
import com.master.util.EAFManualUtil;
import com.sun.net.httpserver.HttpServer;
import com.syvaza.display.DisplayData;
import com.syvaza.feature.FT035_ProcessButton;
import com.syvaza.feature.FT045_MicroflowAR;
import com.talvibex.microflow.MicroflowProcessAction;
import com.talvibex.service.workflow.WorkflowService;

/**
 * A local HTTP listener standing for the BPM and micro-flow REST servers of the process buttons and micro-flows of
 * MTX_EN (matrix-entity.sql, matrix-flow.sql): it keeps each request as "METHOD uri body" and answers the JSON set in
 * answer. open() turns on FT035_ProcessButton and FT045_MicroflowAR and points WORKFLOW_REST_URL (the process
 * buttons' and the to-do list's, /todolist/init) and MICROFLOW_REST_URL (under /mf) at it; these are read once (the
 * feature singletons when made, the URLs when their class loads), so they are set again as then. close() sets them
 * back.
 */
public final class FlowServer implements AutoCloseable {

	/**
	 * Same order as the values array of open().
	 */
	private static final String[] SWITCHES = { "FT035_ProcessButton", "FT045_MicroflowAR", "WORKFLOW_REST_URL", "MICROFLOW_REST_URL" };

	/**
	 * The handler runs on the server's thread while tests read from theirs, hence a thread-safe
	 * list and a volatile answer.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public volatile String answer = "{}";
	private final HttpServer server;
	/**
	 * Holds what DisplayData.feature returned for each switch in open(); close() puts these back.
	 */
	private final Map<String, String> before = new HashMap<String, String>();

	private FlowServer() throws Exception {
		// Port 0 lets the system pick a free port, read back in open(); backlog 0 means the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request is recorded before the answer is sent, so a test sees it once its call
			// returns.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	/** Starts the program with the rows of MTX_EN and its flows, and a listener the switches point at. */
	public static FlowServer open() throws Exception {
		WebApp.url("/");
		WebApp.script("/sql/matrix-entity.sql");
		WebApp.script("/sql/matrix-flow.sql");
		FlowServer flow = new FlowServer();
		String url = "http://127.0.0.1:" + flow.server.getAddress().getPort() + "/bpm";
		// In SWITCHES order. The micro-flow URL sits under /mf, so its requests show as
		// /bpm/mf/....
		String[] values = { "Y", "Y", url, url + "/mf" };
		for (int i = 0; i < SWITCHES.length; i++)
			flow.before.put(SWITCHES[i], DisplayData.feature(SWITCHES[i], values[i]));
		reread();
		return flow;
	}

	/** Sets a switch (null removes it) as open() does. */
	public static void feature(String name, String value) throws Exception {
		DisplayData.feature(name, value);
		reread();
	}

	private static void reread() throws Exception {
		for (Class<?> singleton : new Class<?>[] { FT035_ProcessButton.class, FT045_MicroflowAR.class }) {
			Field me = singleton.getDeclaredField("me");
			me.setAccessible(true);
			// Clearing the cached instance makes the feature class build a new one on next use,
			// which reads the switch again.
			me.set(null, null);
		}
		// These static URLs keep the value read when their class loaded, so they are assigned
		// again after every change.
		WorkflowProcessAction.WORKFLOW_URL = EAFManualUtil.getConstantValue("WORKFLOW_REST_URL");
		WorkflowService.WORKFLOW_URL = WorkflowProcessAction.WORKFLOW_URL;
		MicroflowProcessAction.MICROFLOW_URL = EAFManualUtil.getConstantValue("MICROFLOW_REST_URL");
	}

	@Override
	public void close() throws Exception {
		// Stops at once without waiting for open exchanges.
		server.stop(0);
		for (String name : SWITCHES)
			DisplayData.feature(name, before.get(name));
		reread();
	}
}
