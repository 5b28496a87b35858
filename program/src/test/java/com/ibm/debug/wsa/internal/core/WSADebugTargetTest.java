/*
 * Uses a WSADebugTarget subclass built with null arguments. Its createThread wraps each sub thread
 * in a WSAGeneralThread, records the wrapper in the fThreads map and the fWSAThreads list, and
 * counts calls. The tests cover three things: groupEvents splitting events into runs that share a
 * source, getWSAThread reusing a wrapper until threadTerminated drops it from both collections,
 * and WSAJavaElementDebugTarget.filterDebugEvents passing on create events.
 */
package com.ibm.debug.wsa.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IThread;
import org.junit.Test;

/**
 * Routing of the sub target's debug events: events are grouped by source, and each sub thread gets
 * one WSA thread wrapper, which is forgotten when the thread ends.
 */
public class WSADebugTargetTest {

	/** A target whose wrappers are plain objects counted per creation. */
	private static class CountingTarget extends WSADebugTarget {
		/**
		 * Incremented on each createThread call, so the test can tell a reused wrapper from a new
		 * one.
		 */
		int created = 0;

		CountingTarget() {
			super(null, null);
		}

		/**
		 * Fills both collections that threadTerminated is expected to empty later.
		 */
		protected WSAThread createThread(IThread thread) {
			created++;
			WSAThread wsaThread = new WSAGeneralThread(this, thread);
			fThreads.put(thread, wsaThread);
			fWSAThreads.add(wsaThread);
			return wsaThread;
		}

		/**
		 * Returning null keeps any Java sub target out of these tests.
		 */
		public WSAJavaDebugTarget getWSAJavaDebugTarget() {
			return null;
		}
	}

	@Test
	public void consecutiveEventsOfOneSourceFormOneGroup() {
		Object a = new Object();
		Object b = new Object();
		DebugEvent[] events = { new DebugEvent(a, DebugEvent.SUSPEND), new DebugEvent(a, DebugEvent.CHANGE),
				new DebugEvent(b, DebugEvent.RESUME), new DebugEvent(a, DebugEvent.TERMINATE) };

		// Groups are Vectors of events. Source a reappearing after b starts a third group, giving
		// a,a | b | a rather than merging into the first.
		Enumeration groups = new CountingTarget().groupEvents(events);

		Vector first = (Vector) groups.nextElement();
		assertEquals(2, first.size());
		assertSame(events[1], first.get(1));
		assertSame(events[2], ((Vector) groups.nextElement()).get(0));
		assertSame(events[3], ((Vector) groups.nextElement()).get(0));
		assertEquals(false, groups.hasMoreElements());
	}

	@Test
	public void aSubThreadGetsOneWrapperUntilItEnds() {
		CountingTarget target = new CountingTarget();
		// hashCode is always 1 and equals compares identity, so the proxy works as a map key;
		// every other method returns null.
		IThread subThread = (IThread) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IThread.class }, (proxy, method, args) -> method.getName().equals("hashCode") ? (Object) 1
						: method.getName().equals("equals") ? (Object) (proxy == args[0]) : null);

		WSAThread wrapper = target.getWSAThread(subThread);
		// The second lookup finds the wrapper in fThreads, so createThread runs only once.
		assertSame(wrapper, target.getWSAThread(subThread));
		assertEquals(1, target.created);

		// threadTerminated takes the wrapper, not the sub thread, yet the removal is checked by
		// the sub thread key.
		target.threadTerminated(wrapper);
		assertNull(target.fThreads.get(subThread));
		assertEquals(0, target.fWSAThreads.size());
	}

	@Test
	public void anElementTargetPassesOnEachCreateEventOnce() {
		Object[] subTarget = new Object[1];
		// One handler serves both proxies. It answers getDebugTarget with the sub target and
		// getThreads with an empty array. The one-element array lets the lambda read the proxy
		// assigned after it.
		java.lang.reflect.InvocationHandler handler = (proxy, method, args) -> method.getName().equals("hashCode") ? (Object) 1
				: method.getName().equals("equals") ? (Object) (proxy == args[0])
				: method.getName().equals("getDebugTarget") ? subTarget[0]
				: method.getName().equals("getThreads") ? new IThread[0] : null;
		subTarget[0] = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IJavaElementDebugTarget.class }, handler);
		IThread subThread = (IThread) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IThread.class }, handler);
		WSAJavaElementDebugTarget target = new WSAJavaElementDebugTarget(null, (IJavaElementDebugTarget) subTarget[0], null);
		DebugEvent[] events = { new DebugEvent(subTarget[0], DebugEvent.CREATE), new DebugEvent(subThread, DebugEvent.CREATE) };

		// Both create events must come back in their order, each exactly once.
		assertArrayEquals(events, target.filterDebugEvents(events));
	}
}
