package com.ibm.debug.wsa.internal.core;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.launching.sourcelookup.IJavaSourceLocation;
import org.junit.Test;

/**
 * A Java-plus launch's WSA source locator sits over the launch's source lookup director: a frame
 * of another model (an SCA frame) is looked up by that director.
 */
public class WSASourceLocatorTest {

	@Test
	public void aFrameOfAnotherModelGoesToTheSubLocator() {
		Object source = new Object();
		IStackFrame frame = (IStackFrame) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IStackFrame.class },
				(proxy, method, args) -> null);
		WSASourceLocator locator = new WSASourceLocator(f -> f == frame ? source : null,
				new WSAJavaSourceLocator(new IJavaSourceLocation[0]), false);
		assertSame(source, locator.getSourceElement(frame));
	}
}
