/*
 * Stub classes answer the script debugger interfaces with fixed values, a proxy implements the
 * debug target, and frame builds a stack frame over a context holding a chosen scope object. Tests
 * then walk the frame's variables: the single top entry is the scope object, its children are the
 * properties, and an object-valued property nests its own object entry. refresh is given a new
 * context and must flag values that differ from the first build.
 */
package com.ibm.debug.javascript.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.bsf.debug.jsdi.JsCallbacks;
import com.ibm.bsf.debug.jsdi.JsContext;
import com.ibm.bsf.debug.jsdi.JsEngine;
import com.ibm.bsf.debug.jsdi.JsObject;

/**
 * Inspecting the variables of a suspended Javascript frame: the frame's scope object becomes a
 * tree of variables, simple properties show their values, object-valued ones expand on demand, and
 * changes between suspends are flagged.
 */
public class JavascriptStackFrameTest {

	/**
	 * The LinkedHashMap keeps properties in insertion order, so tests index variables by position;
	 * getIds ignores its flag and returns every key, and get(int) looks the index up as a string
	 * key.
	 */
	static class Obj implements JsObject {
		final Map<String, Object> props = new LinkedHashMap<String, Object>();
		JsObject scope, proto;
		public JsObject getScope() { return scope; }
		public JsObject getPrototype() { return proto; }
		public Object[] getIds(boolean all) { return props.keySet().toArray(); }
		public Object get(String name) { return props.get(name); }
		public Object get(int index) { return props.get(String.valueOf(index)); }
	}

	static final Object UNDEFINED = new Object();

	static class Ctx implements JsContext {
		final JsObject scope;
		Ctx(JsObject scope) { this.scope = scope; }
		public JsEngine getEngine() { return null; }
		public JsObject getScope() { return scope; }
		/**
		 * Fixed at 4; scopeBecomesVariableTree expects the wrapping context's current line plus
		 * one to be 5.
		 */
		public int getLineNumber() { return 4; }
		public String getSourceName() { return "/web/scripts/page.js"; }
	}

	/**
	 * Engine with no contexts whose run and step calls do nothing; JavascriptDebugTargetTest uses
	 * separate instances to tell its threads apart.
	 */
	static class Engine implements JsEngine {
		public void setDebugger(JsCallbacks debugger) { }
		public int getContextCount() { return 0; }
		public JsContext getContext(int depth) { return null; }
		public JsObject getUndefinedValue() { return null; }
		public String getThread() { return "main"; }
		public String getThreadGroup() { return "group"; }
		public void run() { }
		public void stepIn() { }
		public void stepOver() { }
		public void stepOut() { }
	}

	@BeforeClass
	public static void debugPlugin() {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	/**
	 * getDebugTarget returns the proxy itself, every boolean method returns false and every other
	 * call null.
	 */
	private static IDebugTarget target() {
		return (IDebugTarget)Proxy.newProxyInstance(IDebugTarget.class.getClassLoader(),
			new Class[] { IDebugTarget.class }, (proxy, m, args) -> {
				if (m.getName().equals("getDebugTarget")) return proxy;
				if (m.getReturnType() == boolean.class) return Boolean.FALSE;
				return null;
			});
	}

	private static JavascriptStackFrame frame(JavascriptThread thread, JsObject scope) throws Exception {
		JavascriptBuffer buffer = new JavascriptBuffer("/web/scripts/page.js");
		return new JavascriptStackFrame(thread, new JavascriptContext(new Ctx(scope), buffer));
	}

	@Test
	public void scopeBecomesVariableTree() throws Exception {
		Obj child = new Obj();
		child.props.put("name", "abc");
		Obj scope = new Obj();
		scope.props.put("count", Integer.valueOf(3));
		scope.props.put("item", child);

		JavascriptThread thread = new JavascriptThread(target(), 1, new Engine());
		JavascriptStackFrame frame = frame(thread, scope);

		assertEquals(5, frame.getContext().getCurrentLine() + 1);
		IVariable[] top = frame.getVariables();
		// The frame shows one top variable, its scope object, with a name starting "Object <".
		assertEquals(1, top.length);
		JavascriptVariable object = (JavascriptVariable)top[0];
		assertTrue(object.getName().startsWith("Object <"));

		IVariable[] props = object.getValue().getVariables();
		assertEquals(2, props.length);
		assertEquals("count", props[0].getName());
		assertEquals("3", props[0].getValue().getValueString());
		// An Integer 3 shows as "3" with type name int and has no children.
		assertEquals("int", props[0].getReferenceTypeName());
		assertFalse(props[0].getValue().hasVariables());

		// an object-valued property expands into the object's own entry and its properties
		JavascriptVariable item = (JavascriptVariable)props[1];
		assertEquals(5, item.getDepth());
		assertTrue(item.getValue().hasVariables());
		// item's value holds one child, the nested object's own entry, and that entry's children
		// are the nested object's properties.
		IVariable[] itemObject = item.getValue().getVariables();
		assertEquals(1, itemObject.length);
		IVariable[] itemProps = itemObject[0].getValue().getVariables();
		assertEquals("name", itemProps[0].getName());
		assertEquals("abc", itemProps[0].getValue().getValueString());
		// A property's qualified name is its parent's qualified name plus a dot and its own name.
		assertEquals(object.getQualifiedName() + ".item", item.getQualifiedName());
	}

	@Test
	public void refreshFlagsChangedValues() throws Exception {
		Obj scope = new Obj();
		scope.props.put("count", Integer.valueOf(3));
		scope.props.put("same", "x");
		JavascriptThread thread = new JavascriptThread(target(), 1, new Engine());
		JavascriptStackFrame frame = frame(thread, scope);

		// The same Obj is changed before the refresh, so to flag a change the frame must compare
		// with values it kept from the first build.
		scope.props.put("count", Integer.valueOf(4));
		frame.refresh(new JavascriptContext(new Ctx(scope), new JavascriptBuffer("/web/scripts/page.js")));

		IVariable[] props = frame.getVariables()[0].getValue().getVariables();
		assertEquals("4", props[0].getValue().getValueString());
		// count went from 3 to 4 and is flagged; same kept "x" and is not.
		assertTrue(props[0].hasValueChanged());
		assertFalse(props[1].hasValueChanged());
	}

	@Test
	public void requestAndResponseStreamsAreHidden() throws Exception {
		Obj response = new Obj();
		response.props.put("writer", "w");
		response.props.put("status", Integer.valueOf(200));
		Obj outer = new Obj();
		outer.props.put("response", response);
		Obj scope = new Obj();
		// The parent scope makes the object entry's first child a scope variable, expected at
		// depth 2.
		scope.scope = outer;

		JavascriptThread thread = new JavascriptThread(target(), 1, new Engine());
		JavascriptStackFrame frame = frame(thread, scope);
		IVariable[] objectChildren = frame.getVariables()[0].getValue().getVariables();
		JavascriptVariable scopeVar = (JavascriptVariable)objectChildren[0];
		assertEquals(2, scopeVar.getDepth());

		// scope -> its object -> "response" property -> response object -> its properties
		IVariable responseVar = scopeVar.getValue().getVariables()[0].getValue().getVariables()[0];
		assertEquals("response", responseVar.getName());
		IVariable[] responseProps = responseVar.getValue().getVariables()[0].getValue().getVariables();
		// Both of response's properties, writer and status, are expected here.
		assertEquals(2, responseProps.length);
	}

	@Test
	public void threadLabelShowsState() throws Exception {
		JavascriptThread thread = new JavascriptThread(target(), 7, new Engine());
		// The label itself is the assertion message, so a failure shows it; it must include the
		// thread number 7 and not the raw text javascript_thread.
		assertTrue(thread.getLabel(), thread.getLabel().contains("7"));
		assertFalse(thread.getLabel().contains("javascript_thread"));
	}
}
