// Stand-in for the BSF remote debugging API's BSFConnect (outside product, not on any registry): only the members this program calls.
// The wire protocol of the real product is not rebuilt: connect opens a loopback-or-given socket to a script host
// (BSFScriptHost, started by the user) and hands back a debug manager that talks to it with a plain line protocol.
// Registering a Javascript debugger asks the host for its engine, which is reported to the debugger; the engine
// stands at the script's entry until the debugger starts it, and reports its stops (breakpoint hits and finished steps) with its one frame: the script, the 0-based line and the
// script's variables as the frame's scope.
package com.ibm.bsf.debug;

import com.ibm.bsf.debug.jsdi.JsCallbacks;
import com.ibm.bsf.debug.jsdi.JsContext;
import com.ibm.bsf.debug.jsdi.JsEngine;
import com.ibm.bsf.debug.jsdi.JsObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

public class BSFConnect {
	private static Socket fSocket;

	public static synchronized BSFDebugManager connect(String host, int port) throws RemoteException {
		disconnect();
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 10000);
			fSocket = socket;
			return new RemoteManager(socket);
		} catch (IOException e) {
			try { socket.close(); } catch (IOException e1) { }
			throw new ConnectException("No BSF debug manager at " + host + ":" + port, e);
		}
	}

	public static synchronized void disconnect() {
		if (fSocket != null) {
			try { fSocket.close(); } catch (IOException e) { }
			fSocket = null;
		}
	}

	private static class RemoteManager implements BSFDebugManager {
		private final Socket socket;
		private final PrintWriter out;
		private final BufferedReader in;
		private BSFDebugger debugger;
		private Engine engine;

		RemoteManager(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
			this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		}

		synchronized void send(String command) {
			out.println(command);
		}

		/**
		 * Only a Javascript debugger gets the host's engine, which is reported, with its first stop
		 * (its entry) or its end, before this returns; the host's later events are read on a thread
		 * of their own.
		 */
		public synchronized void registerDebugger(String lang, BSFDebugger debugger) throws RemoteException {
			if (!"javascript".equals(lang) || this.debugger != null)
				return;
			this.debugger = debugger;
			send("register");
			try {
				String line;
				while ((line = in.readLine()) != null) {
					event(line);
					if (line.equals("end") || line.equals("ended"))
						break;
				}
			} catch (IOException e) {
				throw new ConnectException("No engine from the BSF debug manager", e);
			}
			Thread reader = new Thread(this::readEvents, "BSF debug manager " + socket.getRemoteSocketAddress());
			reader.setDaemon(true);
			reader.start();
		}

		public void setEntryExit(String uri, boolean on) {
			send("entry " + (on ? "on" : "off"));
		}

		public void placeBreakpointAtLine(int id, String uri, int line) {
			if (engine != null && engine.uri.equals(uri))
				send("break " + id + " " + line);
		}

		public void removeBreakpoint(String uri, int id) {
			if (engine != null && engine.uri.equals(uri))
				send("clear " + id);
		}

		private void readEvents() {
			try {
				String line;
				while ((line = in.readLine()) != null)
					event(line);
			} catch (IOException e) {
				// the host or this side closed the connection
			}
		}

		private Context stop;

		private void event(String line) throws RemoteException {
			String[] words = line.split(" ", 4);
			if (words[0].equals("engine")) {
				engine = new Engine(this, words[2] + (words.length > 3 ? " " + words[3] : ""));
				engine.context = new Context(engine, Integer.parseInt(words[1]), "entry");
				debugger.createdEngine("javascript", engine);
			} else if (words[0].equals("stopped")) {
				stop = new Context(engine, Integer.parseInt(words[2]), words[1]);
			} else if (words[0].equals("var") && stop != null) {
				stop.scope.properties.put(words[1], words[2].equals("s") ? words[3] : BSFScriptHost.number(words[3]));
			} else if (words[0].equals("end") && stop != null) {
				engine.stopped(stop);
				stop = null;
			} else if (words[0].equals("ended")) {
				engine.context = null;
				debugger.deletedEngine(engine);
			}
		}

		public String toString() {
			return "BSFDebugManager[" + socket + "]";
		}
	}

	/** The host's engine: its one frame while stopped, and the run and step commands. */
	private static class Engine implements JsEngine {
		private final RemoteManager manager;
		final String uri;
		private JsCallbacks callbacks;
		volatile Context context;
		private final Scope undefined = new Scope();

		Engine(RemoteManager manager, String uri) {
			this.manager = manager;
			this.uri = uri;
		}

		void stopped(Context stop) throws RemoteException {
			context = stop;
			if (stop.kind.equals("breakpoint"))
				callbacks.handleBreakpointHit(stop);
			else
				callbacks.handleSteppingDone(stop);
		}

		/** The debugger is ready: the host starts running the script. */
		public void setDebugger(JsCallbacks debugger) {
			callbacks = debugger;
			manager.send("start");
		}
		public int getContextCount() { return context == null ? 0 : 1; }
		public JsContext getContext(int depth) { return depth == 0 ? context : null; }
		public JsObject getUndefinedValue() { return undefined; }
		public String getThread() { return "main"; }
		public String getThreadGroup() { return "main"; }
		public void run() { resume("run"); }
		public void stepIn() { resume("stepIn"); }
		public void stepOver() { resume("stepOver"); }
		public void stepOut() { resume("stepOut"); }

		private void resume(String command) {
			context = null;
			manager.send(command);
		}
	}

	/** A frame of the engine: where it stopped and its variables. */
	private static class Context implements JsContext {
		private final Engine engine;
		private final int line;
		final String kind;
		final Scope scope = new Scope();

		Context(Engine engine, int line, String kind) {
			this.engine = engine;
			this.line = line;
			this.kind = kind;
		}
		public JsEngine getEngine() { return engine; }
		public JsObject getScope() { return scope; }
		public int getLineNumber() { return line; }
		public String getSourceName() { return engine.uri; }
	}

	/** The script's variables, as the properties of the frame's scope object. */
	private static class Scope implements JsObject {
		final Map<String, Object> properties = new LinkedHashMap<>();
		public JsObject getScope() { return null; }
		public JsObject getPrototype() { return null; }
		public Object[] getIds(boolean all) { return properties.keySet().toArray(); }
		public Object get(String name) { return properties.get(name); }
		public Object get(int index) { return properties.get(String.valueOf(index)); }
	}
}
