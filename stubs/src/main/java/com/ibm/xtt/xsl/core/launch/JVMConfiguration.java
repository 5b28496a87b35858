// Stand-in for the XSL tools' launch support (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.core.launch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.launching.IVMInstall;

/** What a Java VM running an XSL transformation is started with. */
public class JVMConfiguration {
	private final String mainType;
	private final List<String> classpath = new ArrayList<String>();
	private final List<String> bootClasspath = new ArrayList<String>();
	private final List<String> programArgs = new ArrayList<String>();
	private final List<String> jvmArgs = new ArrayList<String>();
	private IVMInstall vmInstall;

	public JVMConfiguration(String mainType, String[] classpathEntries) {
		this.mainType = mainType;
		addClasspathEntries(classpathEntries);
	}

	public String getMainType() {
		return mainType;
	}

	public void addClasspathEntries(String[] entries) {
		if (entries != null)
			classpath.addAll(Arrays.asList(entries));
	}

	public void addBootClasspathEntries(String[] entries) {
		if (entries != null)
			bootClasspath.addAll(Arrays.asList(entries));
	}

	public void addProgramArgs(String[] args) {
		if (args != null)
			programArgs.addAll(Arrays.asList(args));
	}

	public void addJVMArgs(String[] args) {
		if (args != null)
			jvmArgs.addAll(Arrays.asList(args));
	}

	public void setVMInstall(IVMInstall vmInstall) {
		this.vmInstall = vmInstall;
	}

	public IVMInstall getVMInstall() {
		return vmInstall;
	}

	/** Returns the classpath joined with the platform's path separator. */
	public String getClasspath() {
		return String.join(File.pathSeparator, classpath);
	}

	public String[] getClasspathEntries() {
		return classpath.toArray(new String[classpath.size()]);
	}

	public String[] getBootClasspathEntries() {
		return bootClasspath.toArray(new String[bootClasspath.size()]);
	}

	public String[] getProgramArgs() {
		return programArgs.toArray(new String[programArgs.size()]);
	}

	public String[] getJVMArgs() {
		return jvmArgs.toArray(new String[jvmArgs.size()]);
	}
}
