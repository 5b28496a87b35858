/*
 * Stands up a fake Java debug session from dynamic proxies: a target with one suspended thread
 * that runs evaluations at once, class types that carry only an interface list, and objects that
 * answer sendMessage from a table keyed by selector plus signature. One test checks which objects
 * the EMF delegate accepts, that the logical value is reused, and which children it reads. The
 * other leaves the table empty to see how a failed read is shown.
 */
package com.ibm.debug.logical.structure.emf.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IEvaluationRunnable;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaPrimitiveValue;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EMF logical structure over the Java debug model: which values get it, the logical value it
 * builds (cached per target), and its children read by sending messages to the debuggee object.
 */
public class EMFLogicalStructureTypeDelegateTest {

	/**
	 * Ensures a DebugPlugin default exists, and creates one only when none is registered.
	 */
	@BeforeClass
	public static void debugPlugin() {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	/**
	 * Identity hashCode and equals keep proxies usable as keys; any other method answers null.
	 */
	private static Object identity(Object proxy, String name, Object[] args) {
		if (name.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
		if (name.equals("equals")) return Boolean.valueOf(proxy == args[0]);
		return null;
	}

	/**
	 * An interface type that knows only its fully qualified name.
	 */
	private static IJavaInterfaceType iface(String name) {
		return (IJavaInterfaceType) Proxy.newProxyInstance(IJavaInterfaceType.class.getClassLoader(),
			new Class[] { IJavaInterfaceType.class }, (p, m, a) -> m.getName().equals("getName") ? name : identity(p, m.getName(), a));
	}

	/**
	 * A class type whose getAllInterfaces lists the given names in the order given.
	 */
	private static IJavaClassType classType(String... interfaces) {
		IJavaInterfaceType[] types = new IJavaInterfaceType[interfaces.length];
		for (int i = 0; i < interfaces.length; i++) types[i] = iface(interfaces[i]);
		return (IJavaClassType) Proxy.newProxyInstance(IJavaClassType.class.getClassLoader(),
			new Class[] { IJavaClassType.class }, (p, m, a) -> m.getName().equals("getAllInterfaces") ? types : identity(p, m.getName(), a));
	}

	/**
	 * An int primitive whose getIntValue and value string agree, so 12 reads "12".
	 */
	private static IJavaPrimitiveValue intValue(int v) {
		return (IJavaPrimitiveValue) Proxy.newProxyInstance(IJavaPrimitiveValue.class.getClassLoader(),
			new Class[] { IJavaPrimitiveValue.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getIntValue": return Integer.valueOf(v);
				case "getValueString": return String.valueOf(v);
				}
				return identity(p, m.getName(), a);
			});
	}

	/** A live target with one suspended thread that runs queued evaluations at once. */
	private static IJavaDebugTarget target() {
		// A one-element array lets the thread hand back the target, which is built after it.
		IJavaDebugTarget[] target = new IJavaDebugTarget[1];
		IJavaThread thread = (IJavaThread) Proxy.newProxyInstance(IJavaThread.class.getClassLoader(),
			new Class[] { IJavaThread.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "isSuspended": return Boolean.TRUE;
				case "isStepping": case "isTerminated": return Boolean.FALSE;
				case "getDebugTarget": return target[0];
				case "getAdapter": return p;
				// Queued runnables and evaluations run immediately on the caller's thread with a
				// null progress monitor, so their results are ready when the delegate call
				// returns.
				case "queueRunnable": ((Runnable) a[0]).run(); return null;
				case "runEvaluation": ((IEvaluationRunnable) a[0]).run((IJavaThread) p, null); return null;
				}
				return identity(p, m.getName(), a);
			});
		target[0] = (IJavaDebugTarget) Proxy.newProxyInstance(IJavaDebugTarget.class.getClassLoader(),
			new Class[] { IJavaDebugTarget.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getDebugTarget": case "getAdapter": return p;
				case "getThreads": return new IThread[] { thread };
				case "isTerminated": case "isDisconnected": return Boolean.FALSE;
				}
				return identity(p, m.getName(), a);
			});
		return target[0];
	}

	/** A debuggee object of the given type; messages are answered from the given method table. */
	private static IJavaObject object(IDebugTarget target, IJavaClassType type, java.util.Map<String, IJavaValue> methods) {
		return (IJavaObject) Proxy.newProxyInstance(IJavaObject.class.getClassLoader(),
			new Class[] { IJavaObject.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getDebugTarget": return target;
				// Returns the proxy itself for any class it implements, otherwise null.
				case "getAdapter": return ((Class<?>) a[0]).isInstance(p) ? p : null;
				case "getJavaType": return type;
				// The key is the selector followed by the signature; arguments are ignored, and a
				// missing key yields null.
				case "sendMessage": return methods.get(a[0] + a[1].toString());
				}
				return identity(p, m.getName(), a);
			});
	}

	@Test
	public void resourceDiagnosticGetsLogicalStructureWithItsFourFields() throws Exception {
		IJavaDebugTarget target = target();
		java.util.Map<String, IJavaValue> methods = new java.util.HashMap<>();
		// Location and message also answer with int values; the assertions below read only the
		// names of column and line and the value of line.
		methods.put("getColumn()I", intValue(7));
		methods.put("getLine()I", intValue(12));
		methods.put("getLocation()Ljava/lang/String;", intValue(0));
		methods.put("getMessage()Ljava/lang/String;", intValue(0));
		// JDT names nested interfaces with '$'
		IJavaObject diagnostic = object(target, classType("java.io.Serializable", "org.eclipse.emf.ecore.resource.Resource$Diagnostic"), methods);
		// The same methods without the Resource$Diagnostic interface, so this object must not get
		// a structure.
		IJavaObject plain = object(target, classType("java.io.Serializable"), methods);

		EMFLogicalStructureTypeDelegate delegate = new EMFLogicalStructureTypeDelegate();
		assertTrue(delegate.providesLogicalStructure(diagnostic));
		assertFalse(delegate.providesLogicalStructure(plain));

		IValue logical = delegate.getLogicalStructure(diagnostic);
		// The diagnostic interface selects the ResourceDiagnosticValue kind.
		assertTrue(logical instanceof ResourceDiagnosticValue);
		// the logical value is kept for the target and reused
		assertSame(logical, delegate.getLogicalStructure(diagnostic));

		IVariable[] children = logical.getVariables();
		// Column comes first and line second; line shows 12, and its reference type name is int.
		assertEquals(4, children.length);
		assertEquals("column", children[0].getName());
		assertEquals("line", children[1].getName());
		assertEquals("12", children[1].getValue().getValueString());
		assertEquals("int", children[1].getReferenceTypeName());
	}

	@Test
	public void failedEvaluationShowsOneErrorChild() throws Exception {
		IJavaDebugTarget target = target();
		// the debuggee resource answers no message
		IJavaObject resource = object(target, classType("org.eclipse.emf.ecore.resource.Resource"), new java.util.HashMap<>());
		IValue logical = new EMFLogicalStructureTypeDelegate().getLogicalStructure(resource);
		// A plain Resource gets a ResourceValue, and with every sendMessage returning null,
		// reading its children yields one ErrorVariable in place of its fields.
		assertTrue(logical instanceof ResourceValue);
		IVariable[] children = logical.getVariables();
		assertEquals(1, children.length);
		assertTrue(children[0] instanceof ErrorVariable);
	}
}
