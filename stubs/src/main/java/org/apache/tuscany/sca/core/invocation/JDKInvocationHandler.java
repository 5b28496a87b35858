// Stand-in for the SCA runtime (outside code that the debugged SCA program runs on): only what the SCA debug hooks read and a plain program calls.
package org.apache.tuscany.sca.core.invocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.tuscany.sca.core.assembly.RuntimeWireImpl;

/** The handler of a reference proxy: passes each call along its wire to the target component. */
public class JDKInvocationHandler implements InvocationHandler {
	private final RuntimeWireImpl wire;

	public JDKInvocationHandler(RuntimeWireImpl wire) {
		this.wire = wire;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		Object target = wire.getTarget().getComponent().getInstance();
		try {
			return target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}
