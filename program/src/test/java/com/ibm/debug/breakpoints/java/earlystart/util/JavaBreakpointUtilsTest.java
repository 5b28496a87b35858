/*
 * Checks that applying default trace settings keeps the trace options and enabled flag already
 * stored on a breakpoint. The breakpoint is a proxy whose marker writes attributes into a plain
 * map and reads them back with a type check, so stored values can be inspected directly.
 */
package com.ibm.debug.breakpoints.java.earlystart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.model.IBreakpoint;
import org.junit.Test;

public class JavaBreakpointUtilsTest
{
	/** A breakpoint whose marker keeps its attributes as IMarker does: a typed read of a value of another type gives the default. */
	private static IBreakpoint breakpoint(Map<String, Object> attributes)
	{
		// The marker supports only setAttribute and the two-argument getAttribute. Any other call
		// throws, which fails the test if the utilities use another marker method.
		IMarker marker = (IMarker) Proxy.newProxyInstance(IMarker.class.getClassLoader(), new Class<?>[] { IMarker.class }, (proxy, method, args) -> {
			if (method.getName().equals("setAttribute"))
				return attributes.put((String) args[0], args[1]);
			if (method.getName().equals("getAttribute") && args.length == 2)
			{
				Object value = attributes.get(args[0]);
				// A stored Integer 44 read with a default of 0 gives 44. Read with a default of
				// false it gives false, because the classes differ.
				return value != null && value.getClass() == args[1].getClass() ? value : args[1];
			}
			throw new UnsupportedOperationException(method.getName());
		});
		// The breakpoint proxy answers only getMarker; every other method returns null.
		return (IBreakpoint) Proxy.newProxyInstance(IBreakpoint.class.getClassLoader(), new Class<?>[] { IBreakpoint.class },
				(proxy, method, args) -> method.getName().equals("getMarker") ? marker : null);
	}

	@Test
	public void traceSettingsOfTheBreakpointOutliveTheDefaults()
	{
		Map<String, Object> attributes = new HashMap<String, Object>();
		IBreakpoint breakpoint = breakpoint(attributes);
		JavaBreakpointUtils.setTraceOptions(breakpoint, 44);
		JavaBreakpointUtils.setTraceEnabled(breakpoint, true);

		JavaBreakpointUtils.setDefaultTraceSettings(breakpoint);

		assertTrue(JavaBreakpointUtils.getTraceEnabled(breakpoint));
		// Read straight from the map, so the stored value must still be the Integer 44 under the
		// "trace_opts" name.
		assertEquals(44, attributes.get("trace_opts"));
	}
}
