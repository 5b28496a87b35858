package com.ibm.debug.egl.interpretive.internal.core;

/**
 * EGL Interpretive debug constants.
 * (prefixed with EGL_)
 */
public interface IEGLIntDebugConstants {

	/**
	 * Model indentifier
	 */
	String EGL_MODEL_IDENTIFIER = "com.ibm.debug.egl.interpretive"; //$NON-NLS-1$
	
	/**
	 * Icon keys; each value equals its constant name.
	 */
	String EGL_ICON_VARIABLE = "EGL_ICON_VARIABLE"; //$NON-NLS-1$

	String EGL_ICON_VARIABLE_CHANGED = "EGL_ICON_VARIABLE_CHANGED"; //$NON-NLS-1$

	String EGL_ICON_VARIABLE_DISABLED = "EGL_ICON_VARIABLE_DISABLED"; //$NON-NLS-1$
	
	String EGL_ICON_LAUNCH_MAIN_TAB = "EGL_ICON_LAUNCH_MAIN_TAB"; //$NON-NLS-1$
	
	
	static final String IBMCopyRight = "(C) Copyright Example Vendor 2002, 2004. All rights reserved."; //$NON-NLS-1$    

}
