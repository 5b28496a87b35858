package com.ibm.debug.internal.jni;

import com.ibm.debug.common.IAdvancedEnvironmentVariableExtension;
import com.ibm.debug.jni.JavaDaemon;

/**
 * Kicks off a JNI-capable debug session for Java
 */
public class JNIExtraEnvironmentVariableExtension implements IAdvancedEnvironmentVariableExtension {
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003. All rights reserved.";

	private static final String IBM_JAVA_OPTIONS = "IBM_JAVA_OPTIONS="; //$NON-NLS-1$
	/**
	 * server=n makes the target JVM connect out to the debugger. suspend=y holds it until the
	 * connection is made. With only a port in address, it connects on the local host.
	 */
	private static final String JVM_DEBUG_OPTIONS = "-Xdebug -Xnoagent -Xrunjdwp:transport=dt_socket,server=n,suspend=y,address="; //$NON-NLS-1$

	/**
	 * Return the label.  This is the string that will be drawn on the button.
	 */
	public String getLabel() {
		return JNIDaemonUtils.getResourceString("JNIExtraLoadLaunchTab.enableJNIButtonLabel");
	}

	/** 
	 * Return additional environment variables as an array of strings,
	 * each in the form VAR=VAL.
	 */
	public String[] getAdditionalEnvironmentVariables() {

		JavaDaemon.startListening();

		// Example with port 8888: "IBM_JAVA_OPTIONS=-Xdebug -Xnoagent -Xrunjdwp:...,address=8888".
		String javaOptions = IBM_JAVA_OPTIONS + JVM_DEBUG_OPTIONS + JavaDaemon.getCurrentPort();

		return new String[] { javaOptions };

	}

}
