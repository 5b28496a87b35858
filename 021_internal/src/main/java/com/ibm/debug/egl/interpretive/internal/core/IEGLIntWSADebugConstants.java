package com.ibm.debug.egl.interpretive.internal.core;

/**
 *  Constants available to EGL interpretive WSA debugging environment
 *
 */
public interface IEGLIntWSADebugConstants
{
	/**
	 * Model identifier for EGL WSA Debugger
	 */
	public static final String EGL_WSA_MODEL_IDENTIFIER = "com.ibm.debug.egl.interpretive.wsa"; //$NON-NLS-1$

}
