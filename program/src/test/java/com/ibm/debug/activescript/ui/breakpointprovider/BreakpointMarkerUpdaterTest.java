/*
 * Checks that updating a breakpoint marker after an edit stores the script block from the
 * breakpoint's own line on the breakpoint. The marker and its resource are dynamic proxies backed
 * by one attribute map, so the test can see what the updater writes. A stub breakpoint manager is
 * swapped into the debug plugin by reflection, so the updater finds only this breakpoint. Text
 * tools map DOM text nodes to offsets in the page. The order is: save the plugin's manager,
 * replace it, run the update, then restore the manager and clear the tools after the test.
 */
package com.ibm.debug.activescript.ui.breakpointprovider;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.internal.debug.breakpoints.ActiveScriptBreakpoint;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;
import com.ibm.sed.editor.extensions.SourceEditingTextTools;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.internal.core.BreakpointManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class BreakpointMarkerUpdaterTest {

	/**
	 * The manager the debug plugin held before the test replaced it, written back after the test.
	 * If the test stops before reading it, null is written back.
	 */
	private Object previousManager;

	@After
	public void clearTextToolsAndBreakpoints() throws Exception {
		ActiveScriptDebugUIPlugin.setSourceEditingTextTools(null);
		// Restores only when a default plugin instance exists; the test creates one when there is
		// none.
		if (DebugPlugin.getDefault() != null)
			breakpointManagerField().set(DebugPlugin.getDefault(), previousManager);
	}

	/**
	 * Opens the plugin's private breakpoint manager field for reading and writing by reflection.
	 * Each call looks the field up again.
	 */
	private static Field breakpointManagerField() throws Exception {
		Field field = DebugPlugin.class.getDeclaredField("fBreakpointManager");
		field.setAccessible(true);
		return field;
	}

	/** A breakpoint on the page's second line keeps the script block of that line after an edit. */
	@Test
	public void breakpointKeepsScriptBlockOfItsOwnLine() throws Exception {
		final String text = "<html>\n<script>a=1;</script>\n<script>b=2;</script>\n</html>\n";
		final Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes()));
		IDocument document = new org.eclipse.jface.text.Document(text);
		final String file = "/pages/index.html";
		final Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IMarker.LINE_NUMBER, Integer.valueOf(2));
		// The type name attribute holds the page path in the operating system's form.
		attributes.put(ActiveScriptBreakpoint.TYPE_NAME, new Path(file).toOSString());
		// The resource proxy answers only getLocation, with the page path; every other call
		// returns null.
		final IResource resource = (IResource) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IResource.class },
				(proxy, method, args) -> method.getName().equals("getLocation") ? new Path(file) : null);
		// The marker proxy reports that it exists and returns the proxy resource. getAttribute
		// reads the shared map, and setAttributes writes each name and value pair into that same
		// map.
		final IMarker marker = (IMarker) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IMarker.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "exists":
						return Boolean.TRUE;
					case "getResource":
						return resource;
					case "getAttribute":
						// For example, getAttribute(LINE_NUMBER) gives 2, a missing name with a
						// default of 0 gives 0, and a missing name with no default gives null.
						return attributes.containsKey(args[0]) ? attributes.get(args[0]) : args.length > 1 ? args[1] : null;
					case "setAttributes":
						for (int i = 0; i < ((String[]) args[0]).length; i++)
							attributes.put(((String[]) args[0])[i], ((Object[]) args[1])[i]);
						return null;
					default:
						return null;
					}
				});
		// A one-element array, so the anonymous manager below can reach the breakpoint that is
		// created after it.
		final ActiveScriptBreakpoint[] breakpoint = new ActiveScriptBreakpoint[1];
		// Constructing a DebugPlugin registers it as the default instance, which the reflective
		// reads and writes below need.
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
		previousManager = breakpointManagerField().get(DebugPlugin.getDefault());
		// The stub manager skips the real initialization. getBreakpoints returns only this test's
		// breakpoint for the active script model and an empty array for any other model.
		breakpointManagerField().set(DebugPlugin.getDefault(), new BreakpointManager() {
			public void ensureInitialized() {
			}

			public IBreakpoint[] getBreakpoints(String modelIdentifier) {
				return ActiveScriptDebugModel.getPluginIdentifier().equals(modelIdentifier) ? new IBreakpoint[] { breakpoint[0] }
						: new IBreakpoint[0];
			}
		});
		// The breakpoint is created once the stub manager is in place and is bound to the proxy
		// marker before the updater runs.
		breakpoint[0] = new ActiveScriptBreakpoint();
		breakpoint[0].setMarker(marker);
		ActiveScriptDebugUIPlugin.setSourceEditingTextTools(new SourceEditingTextTools() {
			public Document getDOMDocument(IMarker m) {
				return dom;
			}

			public int getStartOffset(Node node) {
				// A text node maps to where its text first occurs in the page; any other node
				// gives -1. For "a=1;" that is offset 15.
				return node instanceof Text ? text.indexOf(((Text) node).getData()) : -1;
			}
		});

		new BreakpointMarkerUpdater().updateMarker(marker, document, new Position(0));

		assertEquals("a=1;", breakpoint[0].getScript());
		assertEquals(text.indexOf("a=1;"), breakpoint[0].getScriptCharStart());
	}
}
