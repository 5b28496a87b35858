/*
 * Checks the VM arguments that LaunchUtils writes into a launch configuration. checkLocale adds
 * the default locale's language and country unless the arguments already set a language.
 * propagateVMArgs passes on a -D property of the running JVM that the configuration does not set
 * itself. Configurations are proxies over a plain map, so the test reads back exactly what was
 * written.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.junit.Test;

public class LaunchUtilsTest {

	/** A configuration whose working copy writes to the same attribute map. */
	private static ILaunchConfigurationWorkingCopy configuration(final Map<String, Object> attrs) {
		return (ILaunchConfigurationWorkingCopy) Proxy.newProxyInstance(ILaunchConfigurationWorkingCopy.class.getClassLoader(),
			new Class[] { ILaunchConfigurationWorkingCopy.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "getAttribute":
					// An unset attribute answers with the default passed as the second argument.
					return attrs.containsKey(args[0]) ? attrs.get(args[0]) : args[1];
				case "setAttribute":
					attrs.put((String) args[0], args[1]);
					return null;
				case "getWorkingCopy":
					return proxy;
				default:
					return null;
				}
			});
	}

	@Test
	public void loadLaunchRunsInTheWorkbenchLocaleUnlessALanguageIsSet() throws Exception {
		Locale saved = Locale.getDefault();
		try {
			// The default locale is JVM-wide, so it is restored in finally. Canada French yields
			// fr and CA.
			Locale.setDefault(Locale.CANADA_FRENCH);
			Map<String, Object> attrs = new HashMap<String, Object>();
			attrs.put(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "-Xmx512m");
			LaunchUtils.checkLocale(configuration(attrs));
			assertEquals("-Xmx512m -Duser.language=fr -Duser.country=CA", attrs.get(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS));

			Map<String, Object> own = new HashMap<String, Object>();
			own.put(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "-Duser.language=de");
			ILaunchConfiguration config = configuration(own);
			// When a language is already given, the same configuration object comes back and its
			// arguments are left as they were.
			assertSame(config, LaunchUtils.checkLocale(config));
			assertEquals("-Duser.language=de", own.get(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void propertyIsPassedOnWhenTheConfigurationSetsOnlyALongerNamedOne() throws Exception {
		String arg = null;
		// Keeps the first -D argument that has a value and no space, leaving out osgi and eclipse
		// properties.
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg == null && a.startsWith("-D") && a.indexOf('=') > 0 && a.indexOf(' ') < 0 && !a.startsWith("-Dosgi.") && !a.startsWith("-Declipse.") && !a.startsWith("-Dorg.eclipse."))
				arg = a;
		assertNotNull("the test JVM is started with a -D argument", arg);
		// Appends X to the property name, so -Dfoo=bar would give -DfooX=1. That name starts with
		// the real one but is longer, and it must not count as setting it.
		String own = arg.substring(0, arg.indexOf('=')) + "X=1";
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, own);
		LaunchUtils.propagateVMArgs(configuration(attrs));
		assertEquals(own + " " + arg, attrs.get(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS));
	}
}
