/*
 * Feeds DOMCache proxy targets and values and drives its event handling by calling
 * handleDebugEvents directly instead of going through the debug plugin's event dispatch. One test
 * checks caching, suspend counting and the clearing on termination; the other checks the single
 * child of a top-level error value.
 */
package com.ibm.debug.logical.structure.dom.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DOM logical-structure cache: values are kept per live debug target, user-visible suspends
 * are counted (implicit evaluations are not), and a terminated target's entries are dropped.
 */
public class DOMCacheTest {

	/**
	 * Makes sure a DebugPlugin default exists before any test runs, and creates one only when none
	 * is registered.
	 */
	@BeforeClass
	public static void debugPlugin() {
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	/**
	 * The terminated flag lives in a one-element array so the test can flip it after the proxy is
	 * built. Identity hashCode and equals let the proxy act as a map key; any other boolean method
	 * answers false and the rest answer null.
	 */
	private static IJavaDebugTarget target(final boolean[] terminated) {
		return (IJavaDebugTarget)Proxy.newProxyInstance(IJavaDebugTarget.class.getClassLoader(),
			new Class[] { IJavaDebugTarget.class }, (proxy, m, args) -> {
				switch (m.getName()) {
				case "getDebugTarget": case "getAdapter": return proxy;
				case "isTerminated": return Boolean.valueOf(terminated[0]);
				case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
				case "equals": return Boolean.valueOf(proxy == args[0]);
				}
				return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
			});
	}

	/**
	 * A value proxy that reports the given target and compares by identity, so each one is a
	 * separate key.
	 */
	private static IJavaValue value(final IDebugTarget target) {
		return (IJavaValue)Proxy.newProxyInstance(IJavaValue.class.getClassLoader(),
			new Class[] { IJavaValue.class }, (proxy, m, args) -> {
				switch (m.getName()) {
				case "getDebugTarget": return target;
				case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
				case "equals": return Boolean.valueOf(proxy == args[0]);
				}
				return null;
			});
	}

	/**
	 * Delivers one event as a single-element batch straight to the cache's listener method.
	 */
	private static void fire(Object source, int kind, int detail) {
		DOMCache.getInstance().handleDebugEvents(new DebugEvent[] { new DebugEvent(source, kind, detail) });
	}

	@Test
	public void cachesValuesAndCountsSuspendsPerTarget() throws Exception {
		boolean[] terminated = { false };
		IJavaDebugTarget target = target(terminated);
		IJavaValue javaValue = value(target);
		DOMValue logical = new ErrorValue(target);
		DOMCache cache = DOMCache.getInstance();

		cache.putValue(javaValue, logical);
		assertSame(logical, cache.getValue(javaValue));

		// Only the breakpoint suspend is counted, and the implicit-evaluation suspend leaves the
		// count at 1.
		fire(target, DebugEvent.SUSPEND, DebugEvent.BREAKPOINT);
		fire(target, DebugEvent.SUSPEND, DebugEvent.EVALUATION_IMPLICIT);
		assertEquals(1, cache.getSuspendCount(target));

		// Termination removes the cached value and resets the count to 0, even though isTerminated
		// still answers false at this point.
		fire(target, DebugEvent.TERMINATE, DebugEvent.UNSPECIFIED);
		assertNull(cache.getValue(javaValue));
		assertEquals(0, cache.getSuspendCount(target));

		// nothing is cached for a dead target
		terminated[0] = true;
		cache.putValue(javaValue, logical);
		assertNull(cache.getValue(javaValue));
	}

	@Test
	public void topLevelErrorShowsOneEmptyEntry() throws Exception {
		IJavaDebugTarget target = target(new boolean[] { false });
		// A top-level error value has exactly one child, named by the shared error message, with
		// an empty value string.
		IVariable[] children = new TopLevelErrorValue(target).getVariables();
		assertEquals(1, children.length);
		assertEquals(DOMMessages.dom_common_error_see_log, children[0].getName());
		assertEquals("", children[0].getValue().getValueString());
	}
}
