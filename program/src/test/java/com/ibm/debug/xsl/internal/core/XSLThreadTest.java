package com.ibm.debug.xsl.internal.core;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.ibm.debug.wsa.extensions.java.IJavaElementThread;
import com.ibm.debug.wsa.extensions.java.IJavaExitPoint;
import com.ibm.debug.xdi.client.ExitPoint;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.common.impl.JavaMethodImpl;

/**
 * An XSL thread is a Java element thread of the application server target: it names the Java
 * thread that runs its transform (where its frames are shown) and the Java methods where stepping
 * leaves the stylesheet.
 */
public class XSLThreadTest {

	@Test
	public void namesTheJavaThreadAndTheExitPointsOfItsTransform() {
		final ExitPoint exit = (ExitPoint) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ExitPoint.class },
				(proxy, method, args) -> method.getName().equals("isInclusive") ? (Object) Boolean.TRUE
						: new JavaMethodImpl("books.Prices", "lookup", new String[] { "java.lang.String" }, "double"));
		XDITransform transform = (XDITransform) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { XDITransform.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getJavaThreadName": return "main";
					case "getJavaThreadGroupName": return "system";
					case "getExitPoints": return new ExitPoint[] { exit };
					case "getUniqueId": return 7;
					default: return null;
					}
				});
		XSLThread xslThread = new XSLThread(null);
		xslThread.initialize(transform);
		IJavaElementThread thread = xslThread;

		assertEquals("main", thread.getJavaThreadDescriptor().getThreadName());
		assertEquals("system", thread.getJavaThreadDescriptor().getThreadGroupName());
		IJavaExitPoint[] exits = thread.getExitPoints();
		assertEquals(1, exits.length);
		assertEquals("books.Prices", exits[0].getJavaMethod().getClassName());
		assertEquals("lookup", exits[0].getJavaMethod().getMethodName());
	}
}
