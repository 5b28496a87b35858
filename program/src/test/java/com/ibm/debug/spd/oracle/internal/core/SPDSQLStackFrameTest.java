/*
 * Builds an Oracle SQL frame on a proxy debug target and checks that a frame for routine "R1",
 * which nothing has registered, has no specific name.
 */
package com.ibm.debug.spd.oracle.internal.core;

import static org.junit.Assert.assertNull;

import com.ibm.debug.spd.oracle.internal.psmd.PSMDStackFrame;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.junit.Test;

/** An Oracle SQL stack frame asked about its routine. */
public class SPDSQLStackFrameTest {

	@Test
	public void aFrameWithoutARoutineHasNoSpecificName() {
		// Every method of this launch answers null.
		ILaunch launch = (ILaunch) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunch.class }, (proxy, method, args) -> null);
		// The target proxy returns itself as its debug target and the proxy launch as its launch;
		// every other method answers null.
		IDebugTarget target = (IDebugTarget) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDebugTarget.class }, (proxy, method, args) -> {
					if (method.getName().equals("getDebugTarget"))
						return proxy;
					return method.getName().equals("getLaunch") ? launch : null;
				});
		SPDSQLStackFrame frame = new SPDSQLStackFrame(target, new PSMDStackFrame("1", "R1", "0"));

		assertNull(frame.getSpecific());
	}
}
