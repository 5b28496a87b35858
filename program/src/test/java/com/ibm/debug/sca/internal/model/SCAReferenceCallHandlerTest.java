/*
 * Checks that the SCA debug helper reports a reference-call handler only when a frame's receiver
 * has a JDK proxy class name and its h field holds an object of the runtime's invocation handler
 * class. The fakes are dynamic proxies that answer by method name only, so arguments such as the
 * field name passed to getField are ignored.
 */
package com.ibm.debug.sca.internal.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.eclipse.jdt.debug.core.IJavaFieldVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaType;
import org.junit.Test;

/**
 * A frame whose receiver is a reference proxy of the SCA runtime is a reference call: its proxy
 * class is named as the Java version names it (Java 16 and later: jdk.proxyN.$ProxyM), and its
 * invocation handler must be the runtime's.
 */
public class SCAReferenceCallHandlerTest {

	/**
	 * Every call except getAdapter is answered by the answers function from the method name alone,
	 * and names it does not know give null. getAdapter returns the fake itself, so adapting it to
	 * any type yields the same object.
	 */
	private static <T> T fake(Class<T> type, java.util.function.Function<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(SCAReferenceCallHandlerTest.class.getClassLoader(), new Class[] { type },
				(proxy, method, args) -> method.getName().equals("getAdapter") ? proxy : answers.apply(method.getName())));
	}

	/**
	 * Builds this chain: getThis gives the receiver, whose getJavaType is named proxyClass. The
	 * receiver's getField gives h, whose getValue gives the handler, and the handler's getJavaType
	 * is named handlerClass.
	 */
	private static IJavaStackFrame frameOn(String proxyClass, String handlerClass) {
		IJavaType handlerType = fake(IJavaType.class, m -> m.equals("getName") ? handlerClass : null);
		IJavaObject handler = fake(IJavaObject.class, m -> m.equals("getJavaType") ? handlerType : null);
		IJavaFieldVariable h = fake(IJavaFieldVariable.class, m -> m.equals("getValue") ? handler : null);
		IJavaType type = fake(IJavaType.class, m -> m.equals("getName") ? proxyClass : null);
		IJavaObject receiver = fake(IJavaObject.class, m -> m.equals("getJavaType") ? type : m.equals("getField") ? h : null);
		return fake(IJavaStackFrame.class, m -> m.equals("getThis") ? receiver : null);
	}

	@Test
	public void aReferenceProxyOfTheRuntimeIsACallOfItsHandler() {
		String handler = "org.apache.tuscany.sca.core.invocation.JDKInvocationHandler";
		// Both proxy class naming styles are accepted with the runtime's handler. The next two
		// cases fail on the handler class and on a receiver that is no proxy.
		assertNotNull(SCADebugHelper.getReferenceCallHandler(frameOn("jdk.proxy1.$Proxy3", handler)));
		assertNotNull(SCADebugHelper.getReferenceCallHandler(frameOn("com.sun.proxy.$Proxy3", handler)));
		assertNull(SCADebugHelper.getReferenceCallHandler(frameOn("jdk.proxy1.$Proxy3", "demo.OtherHandler")));
		assertNull(SCADebugHelper.getReferenceCallHandler(frameOn("demo.CalculatorImpl", handler)));
	}
}
