/*
 * Drives the Environment tab on a real SWT shell and reads back the pdb command text it shows.
 * Each helper call builds fresh main and environment tabs, feeds them configurations in the order
 * given, and disposes the shell. The configurations are dynamic proxies over plain attribute maps,
 * so no launch manager or workspace is involved.
 */
package com.ibm.debug.jython.internal.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The Environment tab computes the pdb command from the Jython home and JRE home it shows; a
 * configuration saved without a command keeps the computed one, a saved command is shown as the
 * user left it.
 */
public class JythonEnvironmentTabTest {

	/**
	 * Both tabs share one three-slot array and create their controls on a throwaway shell, then
	 * the environment tab is initialized from each map in turn, so later maps meet whatever state
	 * earlier ones left. The shell is disposed in finally even when an SWT call or assertion
	 * fails.
	 */
	@SafeVarargs
	private static String commandShownFor(Map<String, Object>... configurations) {
		Shell shell = new Shell(Display.getDefault());
		try {
			// The environment tab receives the array before its own slot is filled, and slot 2
			// stays null.
			ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[3];
			JythonMainTab main = new JythonMainTab();
			tabs[0] = main;
			JythonEnvironmentTab environment = new JythonEnvironmentTab(tabs);
			tabs[1] = environment;
			main.createControl(shell);
			environment.createControl(shell);
			for (Map<String, Object> attributes : configurations) {
				// getAttribute answers from the map when the key is present and otherwise with the
				// default passed as its second argument.
				ILaunchConfiguration config = (ILaunchConfiguration) Proxy.newProxyInstance(JythonEnvironmentTabTest.class.getClassLoader(),
						new Class[] { ILaunchConfiguration.class }, (proxy, method, args) -> method.getName().equals("getAttribute")
								&& attributes.containsKey(args[0]) ? attributes.get(args[0]) : args == null ? null : args[1]);
				environment.initializeFrom(config);
			}
			return environment.getPdbCommandText();
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Common attributes: wsadmin debugging off, with fixed JRE and Jython homes from which the
	 * expected paths below are built.
	 */
	private static Map<String, Object> homes() {
		Map<String, Object> attributes = new HashMap<>();
		attributes.put("ENABLE_WSADMIN_DEBUG", Boolean.FALSE);
		attributes.put("JRE_HOME_DIR", "/opt/jre");
		attributes.put("JYTHON_HOME_DIR", "/opt/jython");
		return attributes;
	}

	@Test
	public void aConfigurationWithoutACommandShowsTheComputedOne() {
		String command = commandShownFor(homes());
		// The computed command quotes each path: java under the JRE home's bin, jython.jar and
		// lib/pdb.py under the Jython home.
		assertTrue(command, command.startsWith("\"/opt/jre/bin/java\" -classpath \"/opt/jython/jython.jar\""));
		assertTrue(command, command.contains("\"/opt/jython/lib/pdb.py\""));
	}

	@Test
	public void aSavedCommandIsShownAsSaved() {
		Map<String, Object> attributes = homes();
		attributes.put("jython_debug_command", "java -cp my.jar org.python.util.jython pdb.py");
		assertEquals("java -cp my.jar org.python.util.jython pdb.py", commandShownFor(attributes));
	}

	@Test
	public void aConfigurationWithoutACommandDropsThePreviousOne() {
		Map<String, Object> edited = homes();
		edited.put("jython_debug_command", "java -cp my.jar org.python.util.jython pdb.py");
		// Initializing from the edited configuration and then from one without a command must end
		// with the same text a fresh tab computes, so the saved command must not linger.
		assertEquals(commandShownFor(homes()), commandShownFor(edited, homes()));
	}
}
