package com.ibm.debug.egl.common.core;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;

/**
 * Interface for run to line and jump to line support.
 */
public interface IEGLRunJumpSupport extends IAdaptable
{
	/**
	 * This field is declared in an interface, so it is implicitly public static final and every
	 * implementer inherits it. It takes no part in run-to-line or jump-to-line behavior.
	 */
	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2001, 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * Returns whether run to line is supported.
	 * 
	 * @return whether run to line is supported.
	 */
	boolean supportsRunToLine() ;
    
	/**
	 * Returns whether jump to line is supported.
	 * 
	 * @return whether jump to line is supported.
	 */
	boolean supportsJumpToLine() ;

	/**
	 * Returns whether run to line is currently possible. 
	 * 
	 * @return whether run to line is possible
	 */
	boolean canRunToLine( );    
	/**
	 * Returns whether jump to line is currently possible. 
	 * 
	 * @return whether jump to line is possible
	 */
	boolean canJumpToLine( ); 
	
	/**
	 * Requests that execution run to the location of the given marker. 
	 * 
	 * @param marker
	 */
	public void runToLine(  IMarker marker );
	
	/**
	 * Requests that execution jump to the location of the given marker. 
	 * 
	 * @param marker
	 */
	public void jumpToLine(  IMarker marker);
	
}
