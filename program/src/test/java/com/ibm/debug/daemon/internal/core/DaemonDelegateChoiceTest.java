/*
 * Checks that DaemonCore.getDelegate picks a delegate of the daemon launch type according to the
 * running Eclipse application, set through the eclipse.application system property. The type is a
 * proxy offering three delegates: two share the debugUI delegate, and the UI plug-in's delegate is
 * the preferred one. The test tells the choice apart by identity, because each empty lambda is a
 * distinct object.
 */
package com.ibm.debug.daemon.internal.core;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.junit.After;
import org.junit.Test;

/** Which delegate of the daemon's default type takes an incoming engine when several plug-ins serve it. */
public class DaemonDelegateChoiceTest {

	private final ILaunchConfigurationDelegate debugUI = (c, m, l, p) -> { };
	private final ILaunchConfigurationDelegate collector = (c, m, l, p) -> { };

	/**
	 * Builds a dynamic proxy that answers every interface method from its name alone and ignores
	 * the arguments.
	 */
	private static <T> T proxy(Class<T> type, java.util.function.Function<String, Object> answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, method, args) -> answer.apply(method.getName())));
	}

	private static ILaunchDelegate delegate(String id, String plugin, ILaunchConfigurationDelegate delegate) {
		// Any method other than the two id getters returns the wrapped delegate, so getDelegate
		// hands back that object.
		return proxy(ILaunchDelegate.class, name -> name.equals("getId") ? id
				: name.equals("getPluginIdentifier") ? plugin : delegate);
	}

	private ILaunchConfigurationType type() {
		ILaunchDelegate preferred = delegate("com.ibm.debug.pdt.ui.launchDelegate.daemon", "com.ibm.debug.pdt.ui", debugUI);
		ILaunchDelegate[] delegates = { delegate("com.ibm.debug.pdt.launchDelegate.daemon", "com.ibm.debug.pdt", debugUI),
				delegate("com.ibm.debug.pdt.codecoverage.collector.launchDelegate", "com.ibm.debug.pdt.codecoverage.collector", collector),
				preferred };
		return proxy(ILaunchConfigurationType.class, name -> name.equals("getDelegates") ? delegates
				: name.equals("getPreferredDelegate") ? preferred : null);
	}

	@After
	public void clearApplication() {
		// The property is global to the JVM, so each test's setting is cleared to keep it from
		// leaking into other tests.
		System.clearProperty("eclipse.application");
	}

	@Test
	public void theWorkbenchHandsEnginesToThePreferredDelegate() {
		System.setProperty("eclipse.application", "org.eclipse.ui.ide.workbench");
		assertSame(debugUI, DaemonCore.getDelegate(type()));
	}

	@Test
	public void theCollectorApplicationHandsEnginesToItsOwnDelegate() {
		System.setProperty("eclipse.application", "com.ibm.debug.pdt.codecoverage.collector.application");
		assertSame(collector, DaemonCore.getDelegate(type()));
	}
}
