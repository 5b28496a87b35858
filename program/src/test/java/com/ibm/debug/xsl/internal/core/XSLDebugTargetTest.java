package com.ibm.debug.xsl.internal.core;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.ILaunch;
import org.junit.Test;

/**
 * An XSL debug target reads its launch options from the launch configuration, which a launch may
 * lack.
 */
public class XSLDebugTargetTest {

	@Test
	public void doesNotStopInTheFirstTemplateRuleOfALaunchWithoutConfiguration() {
		ILaunch launch = (ILaunch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ILaunch.class },
				(proxy, method, args) -> null);

		assertFalse(new XSLDebugTarget().getStopInFirstTemplateRule(launch));
	}
}
