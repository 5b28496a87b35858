// Stand-in for the EGL rich client console UI player (outside code, not on any registry): the application of its product,
// run by 021's EGLRCPRunUtil as an Eclipse application. It runs the program that -RCP names from the EGL source of a
// plug-in of the runtime, with the stand-in interpreter.
package com.ibm.etools.egl.rcp.consoleui.player;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;

import com.ibm.etools.egl.debug.interpretive.worker.Main;

/**
 * -RCP "plugin.package.Program": the longest leading part of the name that is a plug-in of the runtime names the plug-in;
 * the rest names the program, whose file (Program.egl) declares that package.
 */
public class ConsoleUIPlayer implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		String name = ""; //$NON-NLS-1$
		for (int i = 0; args != null && i + 1 < args.length; i++)
			if ("-RCP".equals(args[i])) //$NON-NLS-1$
				name = args[i + 1].replace("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
		for (int dot = name.lastIndexOf('.'); dot > 0; dot = name.lastIndexOf('.', dot - 1)) {
			Bundle plugin = Platform.getBundle(name.substring(0, dot));
			if (plugin == null)
				continue;
			String program = name.substring(dot + 1);
			int last = program.lastIndexOf('.');
			String pkg = last < 0 ? "" : program.substring(0, last); //$NON-NLS-1$
			Enumeration<URL> files = plugin.findEntries("/", program.substring(last + 1) + ".egl", true); //$NON-NLS-1$ //$NON-NLS-2$
			while (files != null && files.hasMoreElements()) {
				List<String> lines;
				try (BufferedReader in = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
					lines = in.lines().collect(Collectors.toList());
				}
				String declared = lines.stream().map(String::trim).filter(l -> l.startsWith("package ")).findFirst() //$NON-NLS-1$
						.map(l -> l.substring(8).replace(";", "").trim()).orElse(""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (declared.equals(pkg)) {
					Main.run(lines);
					return EXIT_OK;
				}
			}
		}
		System.err.println("No EGL program " + name + " in the plug-ins of this runtime"); //$NON-NLS-1$ //$NON-NLS-2$
		return Integer.valueOf(1);
	}

	public void stop() {
	}
}
