package com.ibm.debug.sca.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.junit.Test;

/**
 * The SCA debug manager shows each outbound SCA reference call as one SCA runtime frame, which
 * takes the place of the reference proxy frame, knows the calling component frame, and stays
 * the same object across suspends until the thread ends.
 */
public class SCADebugManagerTest {

	private static WSAThread thread() {
		return new WSAThread(null, null) {
			protected List computeStackFrames() {
				return Collections.EMPTY_LIST;
			}
		};
	}

	private static IWSAStackFrame runtimeFrame() {
		return (IWSAStackFrame) Proxy.newProxyInstance(IWSAStackFrame.class.getClassLoader(),
			new Class[] { IWSAStackFrame.class }, (proxy, m, args) -> {
				switch (m.getName()) {
				case "hashCode": return Integer.valueOf(System.identityHashCode(proxy));
				case "equals": return Boolean.valueOf(proxy == args[0]);
				}
				return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
			});
	}

	@Test
	public void referenceCallBecomesOneRuntimeFrameKeptUntilTheThreadEnds() {
		SCADebugManager manager = new SCADebugManager();
		WSAThread thread = thread();
		IWSAStackFrame invoker = runtimeFrame();
		SCAReferenceWrapperStackFrame proxyFrame = new SCAReferenceWrapperStackFrame(thread, null);
		SCAJavaStackFrame caller = new SCAJavaStackFrame(thread);
		IWSAStackFrame servlet = runtimeFrame();
		List<IWSAStackFrame> frames = Arrays.asList(invoker, proxyFrame, caller, servlet);

		List<IWSAStackFrame> shown = manager.getLogicalStackFrames(thread, frames);
		assertEquals(4, shown.size());
		assertSame(invoker, shown.get(0));
		assertTrue(shown.get(1) instanceof SCARuntimeStackFrame);
		SCARuntimeStackFrame call = (SCARuntimeStackFrame) shown.get(1);
		assertSame(proxyFrame, call.getReferenceWrapperFrame());
		assertSame(caller, call.getSourceFrame());
		assertEquals(Arrays.asList(proxyFrame), Arrays.asList(call.getChildFrames()));
		assertSame(caller, shown.get(2));
		assertSame(servlet, shown.get(3));

		// the next suspend shows the same runtime frame for the same reference call
		assertSame(call, manager.getLogicalStackFrames(thread, frames).get(1));

		// once the thread has ended its frames are forgotten
		manager.handleDebugEvents(new DebugEvent[] { new DebugEvent(thread, DebugEvent.TERMINATE) });
		assertNotSame(call, manager.getLogicalStackFrames(thread, frames).get(1));
	}
}
