/*
 * Checks which functions ContextualIRVisitor descends into for a target offset, using proxy
 * functions that report only an eglLocation annotation.
 */
package com.ibm.debug.egl.common.internal.eval;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ibm.etools.edt.core.ir.api.Annotation;
import com.ibm.etools.edt.core.ir.api.Function;

public class ContextualIRVisitorTest {

	/**
	 * Builds a proxy Function whose getAnnotation answers only for eglLocation. That annotation's
	 * getValue looks up offset and length, and a null stands for a missing value.
	 */
	private static Function function(final Integer offset, final Integer length) {
		final Map<String, Object> values = new HashMap<String, Object>();
		values.put("offset", offset);
		values.put("length", length);
		final Annotation location = (Annotation) Proxy.newProxyInstance(Annotation.class.getClassLoader(), new Class[] { Annotation.class },
			(proxy, method, args) -> "getValue".equals(method.getName()) ? values.get(args[0]) : null);
		return (Function) Proxy.newProxyInstance(Function.class.getClassLoader(), new Class[] { Function.class },
			(proxy, method, args) -> "getAnnotation".equals(method.getName()) && "eglLocation".equals(args[0]) ? location : null);
	}

	private static ContextualIRVisitor visitor(int target) {
		// An empty anonymous subclass is enough to call visit.
		return new ContextualIRVisitor(target) {
		};
	}

	@Test
	public void descendsOnlyIntoTheFunctionStrictlyHoldingTheTarget() {
		Function f = function(100, 50);
		// With offset 100 and length 50, the function spans 100 to 150. Only a target strictly
		// inside, such as 120, is descended into; both ends and 99 are not.
		assertTrue(visitor(120).visit(f));
		assertFalse(visitor(100).visit(f));
		assertFalse(visitor(150).visit(f));
		assertFalse(visitor(99).visit(f));
	}

	@Test
	public void functionWithoutLocationIsSkipped() {
		assertFalse(visitor(120).visit(function(null, 50)));
		assertFalse(visitor(120).visit(function(100, null)));
	}
}
