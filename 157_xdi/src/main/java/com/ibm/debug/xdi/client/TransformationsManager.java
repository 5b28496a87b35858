/*
 * Declares the operations the debug engine may invoke while connected to XSL transformations.
 * Every method that takes an integer transformId uses it to pick the target transform and declares
 * InvalidStateException. The parameterless resume, isSuspended, disconnect and
 * terminateAndDisconnect act with no transform id. Engine-wide stepping and filtering switches are
 * plain booleans, while the extension-element and callout calls key on a uniqueId instead.
 */
package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.common.DuplicateRequestException;
import com.ibm.debug.xdi.common.InvalidStateException;
import com.ibm.debug.xdi.common.OperationNotAvailableException;
import com.ibm.debug.xdi.common.XDILineBreakpoint;

/**
 * This defines the interface that the debug engine may call, when connected to an XSL transformation.
 */
public interface TransformationsManager
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	String getName( int transformId)
	throws InvalidStateException;

	String getStylesheetURIName( int transformId)
	throws InvalidStateException;

	String getEvaluationThreadGroupName( int transformId)
	throws InvalidStateException;

	String getEvaluationThreadName( int transformId)
	throws InvalidStateException;

	void resume( int transformId)
	throws InvalidStateException;

	void suspend( int transformId, boolean immediate)
	throws InvalidStateException, OperationNotAvailableException;

	void terminate( int transformId)
	throws InvalidStateException;
	void disconnect( int transformId)
	throws InvalidStateException;

	/**
	 * Adds DuplicateRequestException to the invalid-state case; clearStepRequest is the matching
	 * call that removes a step request for the same transform.
	 */
	void setStepRequest( int transformId, int stepType, int stepDepth)
	throws InvalidStateException, DuplicateRequestException;

	void clearStepRequest( int transformId)
	throws InvalidStateException;

	boolean isSuspended( int transformId)
	throws InvalidStateException;

	String getJavaThreadName( int transformId)
	throws InvalidStateException;

	String getJavaThreadGroupName( int transformId)
	throws InvalidStateException;

	void resume();

	boolean isSuspended();

	void setFilterBuiltinRules( boolean val);

	void setNodeStepping(boolean val);

	void setEntryExitMode(boolean mode);

	/**
	 * Unlike the transformId calls above, these take a uniqueId and declare no checked exceptions.
	 */
	void setExtensionElementMode( int uniqueId, boolean mode);

	boolean isInExtensionElement( int uniqueId);
	boolean getCalloutMode( int uniqueId);
	void disconnect();
	void terminateAndDisconnect();
	void setEnabled( XDILineBreakpoint bkpt, boolean enabled);

    boolean isNodeStepping();
}
