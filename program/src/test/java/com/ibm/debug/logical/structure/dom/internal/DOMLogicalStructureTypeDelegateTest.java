/*
 * Builds a fake debuggee entirely from dynamic proxies: a target with one always-suspended thread
 * that runs queued work at once, and objects whose sendMessage answers come from per-object
 * tables. The test asks the delegate which objects it serves, builds the logical value for an
 * element with one attribute and two child nodes, and checks the order, names and values of its
 * variables. Because every evaluation runs on the calling thread, getLogicalStructure returns a
 * finished value without a real VM.
 */
package com.ibm.debug.logical.structure.dom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IEvaluationRunnable;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DOM logical structure of an element in a Java debug session: its attributes and child nodes,
 * read by calling the DOM methods on the debuggee's objects in a suspended thread.
 */
public class DOMLogicalStructureTypeDelegateTest {

	/**
	 * Ensures a DebugPlugin default exists, and creates one only when none is registered.
	 */
	@BeforeClass
	public static void debugPlugin() {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	/**
	 * Fallback for every proxy: identity hashCode and equals, so proxies can serve as map keys,
	 * and null for any other method.
	 */
	private static Object identity(Object proxy, String name, Object[] args) {
		if (name.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
		if (name.equals("equals")) return Boolean.valueOf(proxy == args[0]);
		return null;
	}

	/** A debuggee value whose value string is the given text. */
	private static IJavaValue text(String text) {
		// isNull answers false so the value counts as present; the target's newValue also returns
		// these values, so an int argument comes back as its decimal string.
		return (IJavaValue) Proxy.newProxyInstance(IJavaValue.class.getClassLoader(), new Class[] { IJavaValue.class },
			(p, m, a) -> m.getName().equals("getValueString") ? text : m.getName().equals("isNull") ? Boolean.FALSE : identity(p, m.getName(), a));
	}

	private static IJavaDebugTarget target() {
		// A one-element array lets the thread's handler return the target, which is built after
		// the thread.
		IJavaDebugTarget[] target = new IJavaDebugTarget[1];
		IJavaThread thread = (IJavaThread) Proxy.newProxyInstance(IJavaThread.class.getClassLoader(), new Class[] { IJavaThread.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "isSuspended": return Boolean.TRUE;
			case "isStepping": case "isTerminated": return Boolean.FALSE;
			case "getDebugTarget": return target[0];
			case "getAdapter": return p;
			// Queued runnables and evaluations run immediately on the caller's thread with this
			// thread and a null progress monitor, so nothing waits on another thread.
			case "queueRunnable": ((Runnable) a[0]).run(); return null;
			case "runEvaluation": ((IEvaluationRunnable) a[0]).run((IJavaThread) p, null); return null;
			}
			return identity(p, m.getName(), a);
		});
		target[0] = (IJavaDebugTarget) Proxy.newProxyInstance(IJavaDebugTarget.class.getClassLoader(), new Class[] { IJavaDebugTarget.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getDebugTarget": case "getAdapter": return p;
			case "getThreads": return new IThread[] { thread };
			case "isTerminated": case "isDisconnected": return Boolean.FALSE;
			// Values the delegate creates in the debuggee, such as an item index, become text
			// values of the argument's string, so index 0 reads "0".
			case "newValue": return text(String.valueOf(a[0]));
			}
			return identity(p, m.getName(), a);
		});
		return target[0];
	}

	/** A debuggee object implementing the interfaces; messages (name, signature, index) answer from the table. */
	private static IJavaObject object(IJavaDebugTarget target, Map<String, IJavaValue> methods, String... interfaces) {
		// Each interface name gets its own type proxy, and the class type exposes them only
		// through getAllInterfaces; the object offers no other type information.
		IJavaInterfaceType[] types = new IJavaInterfaceType[interfaces.length];
		for (int i = 0; i < interfaces.length; i++) {
			String name = interfaces[i];
			types[i] = (IJavaInterfaceType) Proxy.newProxyInstance(IJavaInterfaceType.class.getClassLoader(), new Class[] { IJavaInterfaceType.class },
				(p, m, a) -> m.getName().equals("getName") ? name : identity(p, m.getName(), a));
		}
		IJavaClassType type = (IJavaClassType) Proxy.newProxyInstance(IJavaClassType.class.getClassLoader(), new Class[] { IJavaClassType.class },
			(p, m, a) -> m.getName().equals("getAllInterfaces") ? types : identity(p, m.getName(), a));
		return (IJavaObject) Proxy.newProxyInstance(IJavaObject.class.getClassLoader(), new Class[] { IJavaObject.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getDebugTarget": return target;
			// Adapts to any class the proxy implements by returning itself, otherwise null.
			case "getAdapter": return ((Class<?>) a[0]).isInstance(p) ? p : null;
			case "getJavaType": return type;
			case "isNull": return Boolean.FALSE;
			// The key joins selector and signature, then the first argument's value string when
			// arguments are given: item at index 1 looks up "item(I)Lorg/w3c/dom/Node;1". An
			// unknown key yields null.
			case "sendMessage": return methods.get(a[0] + "" + a[1] + (a[2] == null ? "" : ((IJavaValue[]) a[2])[0].getValueString()));
			}
			return identity(p, m.getName(), a);
		});
	}

	@Test
	public void elementShowsItsAttributesAndChildNodes() throws Exception {
		IJavaDebugTarget target = target();
		Map<String, IJavaValue> attr = new HashMap<>(), textNode = new HashMap<>(), child = new HashMap<>();
		Map<String, IJavaValue> attrs = new HashMap<>(), children = new HashMap<>(), element = new HashMap<>();
		// Node types use the DOM codes: 2 for an attribute, 3 for text and 1 for an element.
		attr.put("getNodeName()Ljava/lang/String;", text("id"));
		attr.put("getNodeType()S", text("2"));
		// Node values carry their quotes, and the assertions expect the quotes to come through
		// unchanged.
		attr.put("getNodeValue()Ljava/lang/String;", text("\"7\""));
		textNode.put("getNodeName()Ljava/lang/String;", text("#text"));
		textNode.put("getNodeType()S", text("3"));
		textNode.put("getNodeValue()Ljava/lang/String;", text("\"hello\""));
		child.put("getNodeName()Ljava/lang/String;", text("item"));
		child.put("getNodeType()S", text("1"));
		IJavaObject childElement = object(target, child, "org.w3c.dom.Element");
		// The attribute map and the child list report their lengths, one and two, and their items
		// are keyed by index.
		attrs.put("getLength()I", text("1"));
		attrs.put("item(I)Lorg/w3c/dom/Node;0", object(target, attr, "org.w3c.dom.Attr"));
		children.put("getLength()I", text("2"));
		children.put("item(I)Lorg/w3c/dom/Node;0", object(target, textNode, "org.w3c.dom.Text"));
		children.put("item(I)Lorg/w3c/dom/Node;1", childElement);
		element.put("getNodeName()Ljava/lang/String;", text("order"));
		element.put("getAttributes()Lorg/w3c/dom/NamedNodeMap;", object(target, attrs, "org.w3c.dom.NamedNodeMap"));
		element.put("getChildNodes()Lorg/w3c/dom/NodeList;", object(target, children, "org.w3c.dom.NodeList"));
		// The element lists java.io.Serializable first, so the Element interface must be found
		// even when it is not the first interface.
		IJavaObject order = object(target, element, "java.io.Serializable", "org.w3c.dom.Element");

		DOMLogicalStructureTypeDelegate delegate = new DOMLogicalStructureTypeDelegate();
		assertTrue(delegate.providesLogicalStructure(order));
		// A NamedNodeMap is not an element, so no structure is offered for it.
		assertFalse(delegate.providesLogicalStructure(object(target, attrs, "org.w3c.dom.NamedNodeMap")));

		IValue logical = delegate.getLogicalStructure(order);
		// The logical value's string is the element name wrapped in angle brackets.
		assertEquals("<order>", logical.getValueString());
		// kept until the target suspends again
		assertSame(logical, delegate.getLogicalStructure(order));

		IVariable[] variables = logical.getVariables();
		// Attributes come before child nodes: @id, then #text, then item; the attribute name gains
		// an @ prefix, while the text node keeps its DOM name.
		assertEquals(3, variables.length);
		assertEquals("@id", variables[0].getName());
		assertEquals("\"7\"", variables[0].getValue().getValueString());
		assertEquals("#text", variables[1].getName());
		assertEquals("\"hello\"", variables[1].getValue().getValueString());
		// a child element keeps its Java value, so it opens under the same structure
		assertEquals("item", variables[2].getName());
		assertSame(childElement, variables[2].getValue());
	}
}
