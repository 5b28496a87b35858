// Stand-in for the COM servers of the Windows script host and script debugger that the COM stand-in registers:
// the process and machine debug managers (debug applications, their nodes, documents, code contexts, threads,
// stack frames and properties) and the JScript and VBScript engines. An engine runs its script's statements line
// by line (`var NAME = VALUE`, `Dim NAME`, `NAME = VALUE` set a variable; VALUE is a literal, another variable's
// name, or numbers and names joined by + - * /); with a debugger connected to its application it stops at
// breakpoints, after steps and when a break was asked for, calls the debugger's onHandleBreakPoint and waits for
// ResumeFromBreakPoint. The browser object (InternetExplorer.Application) is an automation object (Visible, Navigate,
// Quit) whose debug application holds the document of the page navigated to last (a file path or URL), runs
// the lines of the page's <script> blocks and then closes.
package org.eclipse.swt.internal.ole.win32;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.internal.win32.OS;

class ScriptEngine implements COM.Server {
	private static final GUID CLSID_JSCRIPT = guid("{F414C260-6AC0-11CF-B6D1-00AA00BBBB58}"); //$NON-NLS-1$
	private static final GUID CLSID_VBSCRIPT = guid("{B54F3741-5B07-11CF-A4B0-00AA004A55E8}"); //$NON-NLS-1$
	private static final GUID CLSID_PDM = guid("{78A51822-51F4-11D0-8F20-00805F2CD064}"); //$NON-NLS-1$
	private static final GUID CLSID_MDM = guid("{0C0A3666-30C9-11D0-8F20-00805F2CD064}"); //$NON-NLS-1$
	private static final GUID CLSID_BROWSER = guid("{0002DF01-0000-0000-C000-000000000046}"); //$NON-NLS-1$
	private static final GUID IID_SITE_DEBUG = guid("{51973C11-CB0C-11d0-B5C9-00A0244A0E7A}"); //$NON-NLS-1$
	private static final int E_FAIL = COM.E_FAIL;
	private static final int S_FALSE = 1;

	/** The applications added to the process debug manager, which the machine debug manager lists. */
	private static final List<Application> applications = new ArrayList<Application>();

	private static GUID guid(String s) {
		GUID guid = new GUID();
		COM.IIDFromString(s.toCharArray(), guid);
		return guid;
	}

	static GUID classId(String progId) {
		if ("InternetExplorer.Application".equals(progId)) //$NON-NLS-1$
			return CLSID_BROWSER;
		return "JScript".equals(progId) ? CLSID_JSCRIPT : "VBScript".equals(progId) ? CLSID_VBSCRIPT : null; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A new object of the class clsid, its address; 0 when the class is not registered. */
	static int create(GUID clsid) {
		if (COM.IsEqualGUID(clsid, CLSID_JSCRIPT) || COM.IsEqualGUID(clsid, CLSID_VBSCRIPT))
			return new ScriptEngine(COM.IsEqualGUID(clsid, CLSID_VBSCRIPT)).address;
		if (COM.IsEqualGUID(clsid, CLSID_PDM))
			return COM.register(new ProcessDebugManager());
		if (COM.IsEqualGUID(clsid, CLSID_MDM))
			return COM.register(new MachineDebugManager());
		if (COM.IsEqualGUID(clsid, CLSID_BROWSER))
			return new Browser().address;
		return 0;
	}

	private static int out(Object[] args, int index, int value) {
		((int[]) args[index])[0] = value;
		return COM.S_OK;
	}

	private static int bstr(String s) {
		return COM.SysAllocString(s.toCharArray());
	}

	private static String text(Object chars) {
		if (chars == null)
			return ""; //$NON-NLS-1$
		String s = new String((char[]) chars);
		return s.indexOf('\0') >= 0 ? s.substring(0, s.indexOf('\0')) : s;
	}

	/** An enumerator over addresses (IEnumRemoteDebugApplications, IEnumDebugApplicationNodes, IEnumDebugCodeContexts). */
	static class Enumerator implements COM.Server {
		final List<Integer> items;
		int next;

		Enumerator(List<Integer> items) {
			this.items = items;
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: // Next(celt, out[], fetched)
					if (next >= items.size()) {
						out(args, 2, 0);
						return S_FALSE;
					}
					((int[]) args[1])[0] = items.get(next++).intValue();
					return out(args, 2, 1);
				case 4: next += ((Integer) args[0]).intValue(); return COM.S_OK;
				case 5: next = 0; return COM.S_OK;
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	static class ProcessDebugManager implements COM.Server {
		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: // CreateApplication
					return out(args, 0, new Application().address);
				case 5: { // AddApplication(app, cookie)
					Application app = Application.at(((Integer) args[0]).intValue());
					synchronized (applications) {
						applications.add(app);
						return out(args, 1, applications.size());
					}
				}
				case 6: // RemoveApplication(cookie)
					synchronized (applications) {
						int index = ((Integer) args[0]).intValue() - 1;
						if (index >= 0 && index < applications.size())
							applications.set(index, null);
					}
					return COM.S_OK;
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	static class MachineDebugManager implements COM.Server {
		public int call(int slot, Object[] args) {
			if (slot == 5) { // EnumApplications
				List<Integer> items = new ArrayList<Integer>();
				synchronized (applications) {
					for (Application app : applications)
						if (app != null)
							items.add(Integer.valueOf(app.address));
				}
				return out(args, 0, COM.register(new Enumerator(items)));
			}
			return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
		}
	}

	/** A debug application (IRemoteDebugApplication and IDebugApplication): the documents and the one script thread. */
	static class Application implements COM.Server {
		private static final Map<Integer, Application> all = new ConcurrentHashMap<Integer, Application>();
		final int address = COM.register(this);
		final int thread = COM.register(new ScriptThread(this));
		final List<Integer> nodes = new ArrayList<Integer>();
		final int root = COM.register(new Node(this, null));
		String name = ""; //$NON-NLS-1$
		volatile int debugger;
		volatile boolean causeBreak;
		int resumeAction = -1;
		/** The statement the thread stopped at; null while it runs. */
		volatile Document document;
		volatile int line;
		volatile Map<String, String> variables;

		Application() {
			all.put(Integer.valueOf(address), this);
		}

		static Application at(int address) {
			return all.get(Integer.valueOf(address));
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: // ResumeFromBreakPoint(thread, action, errorAction)
					synchronized (this) {
						resumeAction = ((Integer) args[1]).intValue();
						notifyAll();
					}
					return COM.S_OK;
				case 4: causeBreak = true; return COM.S_OK;
				case 5: debugger = ((Integer) args[0]).intValue(); return COM.S_OK;
				case 6: // DisconnectDebugger: a stopped script goes on
					debugger = 0;
					synchronized (this) {
						resumeAction = 1;
						notifyAll();
					}
					return COM.S_OK;
				case 7: return out(args, 0, debugger);
				case 9: return COM.S_OK; // QueryAlive
				case 11: return out(args, 0, bstr(name));
				case 12: return out(args, 0, root);
				case 14: name = text(args[0]); return COM.S_OK;
				case 19: { // Close
					int connected = debugger;
					if (connected != 0)
						COM.VtblCall(7, connected); // IApplicationDebugger.onClose
					return COM.S_OK;
				}
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}

		/** Stops at a statement when a debugger is connected; returns the resume action (1 continue when none). */
		int handleBreak(Document doc, int lineIndex, Map<String, String> vars, int reason) {
			int connected = debugger;
			if (connected == 0)
				return 1;
			synchronized (this) {
				resumeAction = -1;
			}
			causeBreak = false;
			document = doc;
			line = lineIndex;
			variables = new LinkedHashMap<String, String>(vars);
			COM.VtblCall(6, connected, Integer.valueOf(thread), Integer.valueOf(reason), Integer.valueOf(0));
			synchronized (this) {
				try {
					while (resumeAction < 0)
						wait();
				} catch (InterruptedException e) {
					resumeAction = 0;
				}
			}
			document = null;
			return resumeAction;
		}
	}

	/** IRemoteDebugApplicationThread: its stack is the one frame of the global code while stopped. */
	static class ScriptThread implements COM.Server {
		final Application app;

		ScriptThread(Application app) {
			this.app = app;
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: return out(args, 0, (int) Thread.currentThread().getId());
				case 4: return out(args, 0, app.address);
				case 5: { // EnumStackFrames
					Document doc = app.document;
					if (doc == null)
						return E_FAIL;
					Frame frame = new Frame(doc, app.line, app.variables);
					return out(args, 0, COM.register(new FrameEnumerator(COM.register(frame))));
				}
				case 6: // GetDescription(description, long description)
					out(args, 0, bstr("Script thread")); //$NON-NLS-1$
					return out(args, 1, bstr(app.name));
				case 8: return out(args, 0, app.document != null ? 1 : 0); // GetState: 1 suspended
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	/** IEnumDebugStackFrames: fills DebugStackFrameDescriptor structures (frame, min, limit, final, final object). */
	static class FrameEnumerator implements COM.Server {
		final int frame;
		boolean done;

		FrameEnumerator(int frame) {
			this.frame = frame;
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3:
					if (done)
						return out(args, 2, 0) + S_FALSE;
					done = true;
					OS.MoveMemory(((Integer) args[1]).intValue(), new int[] {frame, 0, 0, 1, 0}, 20);
					return out(args, 2, 1);
				case 5: done = false; return COM.S_OK;
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	/** IDebugStackFrame of the global code; its property's members are the script's variables. */
	static class Frame implements COM.Server {
		final Document doc;
		final int line;
		final Map<String, String> variables;

		Frame(Document doc, int line, Map<String, String> variables) {
			this.doc = doc;
			this.line = line;
			this.variables = variables;
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: return out(args, 0, doc.codes.get(Integer.valueOf(doc.context(line))).intValue());
				case 4: return out(args, 1, bstr("Global code")); //$NON-NLS-1$
				case 5: return out(args, 1, bstr(doc.vbscript ? "VBScript" : "JScript")); //$NON-NLS-1$ //$NON-NLS-2$
				case 7: return out(args, 0, COM.register(new Property(variables)));
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	/** IDebugProperty of a scope: EnumMembers lists its variables. */
	static class Property implements COM.Server {
		final Map<String, String> variables;

		Property(Map<String, String> variables) {
			this.variables = variables;
		}

		public int call(int slot, Object[] args) {
			if (slot == 6)
				return out(args, 3, COM.register(new PropertyEnumerator(variables)));
			return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
		}
	}

	/** IEnumDebugPropertyInfo: fills DebugPropertyInfo structures (fields, name, type, value, full name, attributes, property). */
	static class PropertyEnumerator implements COM.Server {
		final List<Map.Entry<String, String>> entries;
		int next;

		PropertyEnumerator(Map<String, String> variables) {
			entries = new ArrayList<Map.Entry<String, String>>(variables.entrySet());
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: {
					int celt = ((Integer) args[0]).intValue();
					int at = ((Integer) args[1]).intValue();
					int fetched = 0;
					for (; fetched < celt && next < entries.size(); fetched++, next++) {
						Map.Entry<String, String> e = entries.get(next);
						String value = e.getValue();
						String type = value.startsWith("\"") ? "String" : value.matches("-?[0-9.]+") ? "Number" : "Object"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						OS.MoveMemory(at + 28 * fetched, new int[] {0x3F, bstr(e.getKey()), bstr(type), bstr(value), bstr(e.getKey()), 0, 0}, 28);
					}
					if (args[2] != null)
						out(args, 2, fetched);
					return fetched == celt ? COM.S_OK : S_FALSE;
				}
				case 4: next += ((Integer) args[0]).intValue(); return COM.S_OK;
				case 5: next = 0; return COM.S_OK;
				case 7: return out(args, 0, entries.size());
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	/** IDebugApplicationNode: the application's root (no document) or a script document's node. */
	static class Node implements COM.Server {
		final Application app;
		final Document doc;

		Node(Application app, Document doc) {
			this.app = app;
			this.doc = doc;
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 3: return out(args, 1, bstr(doc != null ? doc.name : app.name));
				case 5: return doc == null ? E_FAIL : out(args, 0, doc.address);
				case 6: // EnumChildren
					synchronized (app.nodes) {
						return out(args, 0, COM.register(new Enumerator(doc == null ? new ArrayList<Integer>(app.nodes) : new ArrayList<Integer>())));
					}
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	/** The browser's automation object (IDispatch, IWebBrowser2); its pages' scripts run on a thread of their own. */
	static class Browser implements COM.Server {
		private static final String[] NAMES = {"Visible", "Navigate", "Quit"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final int address = COM.register(this);
		Application app;

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 0: // QueryInterface: IDispatch and IWebBrowser2, no connection points
					if (COM.IsEqualGUID((GUID) args[0], COM.IIDIConnectionPointContainer))
						return COM.E_NOINTERFACE;
					return out(args, 1, address);
				case 5: { // GetIDsOfNames(iid, names, count, lcid, ids)
					String[] names = (String[]) args[1];
					for (int i = 0; i < names.length; i++) {
						int id = java.util.Arrays.asList(NAMES).indexOf(names[i]);
						if (id < 0)
							return 0x80020006; // DISP_E_UNKNOWNNAME
						((int[]) args[4])[i] = id + 1;
					}
					return COM.S_OK;
				}
				case 6: { // Invoke(id, iid, lcid, flags, params, result, exception, argument error)
					DISPPARAMS params = (DISPPARAMS) args[4];
					if (((Integer) args[0]).intValue() == 2 && params.cArgs > 0) { // Navigate(url): the first argument is last
						int[] variant = new int[4];
						OS.MoveMemory(variant, params.rgvarg + 16 * (params.cArgs - 1), 16);
						int[] length = new int[1];
						OS.MoveMemory(length, variant[2] - 4, 4);
						char[] url = new char[length[0] / 2];
						OS.MoveMemory(url, variant[2], length[0]);
						navigate(new String(url));
					}
					return COM.S_OK;
				}
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}

		private void navigate(String url) {
			if (app == null) {
				app = new Application();
				app.name = "Microsoft Internet Explorer"; //$NON-NLS-1$
				synchronized (applications) {
					applications.add(app);
				}
			}
			String text = ""; //$NON-NLS-1$
			if (!url.startsWith("about:")) { //$NON-NLS-1$
				try {
					java.io.File file = new java.io.File(url);
					text = new String(file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath())
							: new java.net.URL(url).openStream().readAllBytes());
				} catch (java.io.IOException e) {
					return;
				}
			}
			final Document doc = new Document(url, text, false);
			synchronized (app.nodes) {
				app.nodes.clear(); // the browser shows one page: the page before leaves its application
				app.nodes.add(Integer.valueOf(COM.register(new Node(app, doc))));
			}
			new Thread("Page " + url) { //$NON-NLS-1$
				public void run() {
					execute(app, doc, true);
					if (!url.startsWith("about:")) //$NON-NLS-1$
						app.call(19, null); // Close: the page's script has run, as the script host closes after its script
				}
			}.start();
		}
	}

	/** IDebugDocumentText of a parsed script: positions are character offsets, lines count from 0. */
	static class Document implements COM.Server {
		final int address = COM.register(this);
		final String name;
		final String text;
		final boolean vbscript;
		final List<Integer> lineStarts = new ArrayList<Integer>();
		final Set<Integer> breakpoints = ConcurrentHashMap.newKeySet();
		final Map<Integer, Integer> contexts = new ConcurrentHashMap<Integer, Integer>();
		/** The code context of each document context. */
		final Map<Integer, Integer> codes = new ConcurrentHashMap<Integer, Integer>();

		Document(String name, String text, boolean vbscript) {
			this.name = name;
			this.text = text;
			this.vbscript = vbscript;
			lineStarts.add(Integer.valueOf(0));
			for (int i = 0; i < text.length(); i++)
				if (text.charAt(i) == '\n')
					lineStarts.add(Integer.valueOf(i + 1));
		}

		/** The document context of a line (IDebugDocumentContext, with its one code context). */
		int context(int line) {
			Integer address = contexts.get(Integer.valueOf(line));
			if (address == null) {
				final int[] self = new int[1];
				final int code = COM.register(new COM.Server() { // IDebugCodeContext
					public int call(int slot, Object[] args) {
						if (slot == 3)
							return out(args, 0, self[0]);
						if (slot == 4) { // SetBreakPoint: 0 deleted, 1 disabled, 2 enabled
							if (((Integer) args[0]).intValue() == 2)
								breakpoints.add(Integer.valueOf(line));
							else
								breakpoints.remove(Integer.valueOf(line));
							return COM.S_OK;
						}
						return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
					}
				});
				self[0] = COM.register(new COM.Server() { // IDebugDocumentContext
					public int call(int slot, Object[] args) {
						if (slot == 3)
							return out(args, 0, Document.this.address);
						if (slot == 4) {
							List<Integer> items = new ArrayList<Integer>();
							items.add(Integer.valueOf(code));
							return out(args, 0, COM.register(new Enumerator(items)));
						}
						return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
					}
				});
				address = Integer.valueOf(self[0]);
				codes.put(address, Integer.valueOf(code));
				contexts.put(Integer.valueOf(line), address);
			}
			return address.intValue();
		}

		int lineOf(int position) {
			int line = 0;
			while (line + 1 < lineStarts.size() && lineStarts.get(line + 1).intValue() <= position)
				line++;
			return line;
		}

		public int call(int slot, Object[] args) {
			switch (slot) {
				case 0: // QueryInterface: IDebugDocumentInfo, IDebugDocument, IDebugDocumentText share one table
					return out(args, 1, address);
				case 3: return out(args, 1, bstr(name));
				case 5: return out(args, 0, 0);
				case 6: out(args, 0, text.length()); return out(args, 1, lineStarts.size());
				case 7: { // GetPositionOfLine
					int line = ((Integer) args[0]).intValue();
					return line < 0 || line >= lineStarts.size() ? COM.E_INVALIDARG : out(args, 1, lineStarts.get(line).intValue());
				}
				case 8: { // GetLineOfPosition
					int position = ((Integer) args[0]).intValue();
					int line = lineOf(position);
					out(args, 1, line);
					return out(args, 2, position - lineStarts.get(line).intValue());
				}
				case 10: { // GetPositionOfContext
					for (Map.Entry<Integer, Integer> e : contexts.entrySet()) {
						if (e.getValue().intValue() == ((Integer) args[0]).intValue()) {
							int line = e.getKey().intValue();
							out(args, 1, lineStarts.get(line).intValue());
							int end = line + 1 < lineStarts.size() ? lineStarts.get(line + 1).intValue() : text.length();
							return out(args, 2, end - lineStarts.get(line).intValue());
						}
					}
					return COM.E_INVALIDARG;
				}
				case 11: // GetContextOfPosition
					return out(args, 2, context(lineOf(((Integer) args[0]).intValue())));
				default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
			}
		}
	}

	final int address = COM.register(this);
	final int parse = COM.register(new COM.Server() { // IActiveScriptParse
		public int call(int slot, Object[] args) {
			if (slot == 3) // InitNew
				return COM.S_OK;
			if (slot == 5) { // ParseScriptText
				code.append(text(args[0]));
				return COM.S_OK;
			}
			return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
		}
	});
	final boolean vbscript;
	final StringBuilder code = new StringBuilder();
	Application app;

	ScriptEngine(boolean vbscript) {
		this.vbscript = vbscript;
	}

	/** IActiveScript. */
	public int call(int slot, Object[] args) {
		switch (slot) {
			case 0: // QueryInterface: IActiveScriptParse
				return out(args, 1, parse);
			case 3: { // SetScriptSite: the site's IActiveScriptSiteDebug names the debug application
				int[] siteDebug = new int[1];
				if (COM.VtblCall(0, ((Integer) args[0]).intValue(), IID_SITE_DEBUG, siteDebug) == COM.S_OK) {
					int[] application = new int[1];
					if (COM.VtblCall(4, siteDebug[0], application) == COM.S_OK)
						app = Application.at(application[0]);
				}
				return COM.S_OK;
			}
			case 5: // SetScriptState: 1 started runs the script
				if (((Integer) args[0]).intValue() == 1)
					run();
				return COM.S_OK;
			case 7: return COM.S_OK; // Close
			default: return slot < 3 ? COM.S_OK : COM.E_NOTIMPL;
		}
	}

	private void run() {
		Document doc = new Document(app != null ? app.name : "script", code.toString(), vbscript); //$NON-NLS-1$
		if (app != null) {
			synchronized (app.nodes) {
				app.nodes.add(Integer.valueOf(COM.register(new Node(app, doc))));
			}
		}
		execute(app, doc, false);
	}

	/** A literal, a variable's value, or numbers and variables joined by + - * / computed (* and / first). */
	private static String value(String expression, Map<String, String> variables) {
		if (variables.containsKey(expression))
			return variables.get(expression);
		if (!expression.matches("[\\w$.]+(\\s*[-+*/]\\s*[\\w$.]+)+")) //$NON-NLS-1$
			return expression;
		String[] tokens = expression.replaceAll("\\s+", "").split("(?=[-+*/])|(?<=[-+*/])"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		double total = 0, term = 0;
		int sign = 1;
		for (int i = 0; i < tokens.length; i += 2) {
			double x;
			try {
				x = Double.parseDouble(variables.containsKey(tokens[i]) ? variables.get(tokens[i]) : tokens[i]);
			} catch (NumberFormatException e) {
				return expression;
			}
			char op = i == 0 ? '+' : tokens[i - 1].charAt(0);
			if (op == '*')
				term *= x;
			else if (op == '/')
				term /= x;
			else {
				total += sign * term;
				term = x;
				sign = op == '-' ? -1 : 1;
			}
		}
		total += sign * term;
		return total == Math.rint(total) ? Long.toString((long) total) : Double.toString(total);
	}

	/** Runs the document's statements; of an HTML page (html) only the lines inside its <script> blocks. */
	static void execute(Application app, Document doc, boolean html) {
		Map<String, String> variables = new LinkedHashMap<String, String>();
		String[] lines = doc.text.split("\r?\n", -1); //$NON-NLS-1$
		boolean stepping = false;
		boolean inScript = !html;
		for (int i = 0; i < lines.length; i++) {
			String statement = lines[i].trim();
			if (html) {
				String lower = statement.toLowerCase();
				boolean opens = lower.contains("<script"); //$NON-NLS-1$
				if (lower.contains("</script")) //$NON-NLS-1$
					inScript = false;
				else if (opens)
					inScript = true;
				if (opens || !inScript)
					continue;
				if (statement.startsWith("<!--") || statement.startsWith("-->")) //$NON-NLS-1$ //$NON-NLS-2$
					continue;
			}
			if (statement.endsWith(";")) //$NON-NLS-1$
				statement = statement.substring(0, statement.length() - 1).trim();
			if (statement.length() == 0 || statement.startsWith("//") || statement.startsWith("'") //$NON-NLS-1$ //$NON-NLS-2$
					|| statement.toLowerCase().startsWith("rem ")) //$NON-NLS-1$
				continue;
			if (app != null) {
				boolean atBreakpoint = doc.breakpoints.contains(Integer.valueOf(i));
				if (stepping || atBreakpoint || app.causeBreak) {
					// BREAKREASON: 0 step, 1 breakpoint, 5 debugger halt
					int action = app.handleBreak(doc, i, variables, atBreakpoint ? 1 : stepping ? 0 : 5);
					if (action == 0)
						return;
					stepping = action == 2 || action == 3;
				}
			}
			String lower = statement.toLowerCase();
			if (lower.startsWith("var ") || lower.startsWith("dim ")) //$NON-NLS-1$ //$NON-NLS-2$
				statement = statement.substring(4).trim();
			int eq = statement.indexOf('=');
			String name = (eq < 0 ? statement : statement.substring(0, eq)).trim();
			if (!name.matches("[A-Za-z_$][A-Za-z0-9_$]*")) //$NON-NLS-1$
				continue;
			String value = eq < 0 ? "undefined" : value(statement.substring(eq + 1).trim(), variables); //$NON-NLS-1$
			if (eq >= 0 || !variables.containsKey(name))
				variables.put(name, value);
		}
	}
}
