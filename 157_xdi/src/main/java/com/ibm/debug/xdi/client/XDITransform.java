package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.client.values.XDIValue;
import com.ibm.debug.xdi.common.DuplicateRequestException;
import com.ibm.debug.xdi.common.EvaluationException;
import com.ibm.debug.xdi.common.InvalidStateException;
import com.ibm.debug.xdi.common.OperationNotAvailableException;
import com.ibm.debug.xdi.common.XDITransformBase;

/**
 * An active Stylesheet transformation. This is the root object in the debug interface.
 */
public interface XDITransform extends XDITransformBase
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * These are the codes for getXSLTVersion and setXSLTVersion. VERSION_UNKNOWN is 0, which is
	 * also the default of an int field, so a version that was never set reads as unknown.
	 */
	public static final int  VERSION_XSLT10 = 1;
	public static final int	 VERSION_XSLT20 = 2;
	public static final int	 VERSION_UNKNOWN = 0;

	/**
	 * Most members declare InvalidStateException. getResultDocuments, getExitPoints, the
	 * extension-element pair, getUniqueId and the int version accessors do not, so callers need no
	 * handler for those.
	 */
	public String getName() throws InvalidStateException;

	/** Get the Xsl version for this transform */
	public String getVersion() throws InvalidStateException;

	/** Get the Source document */
	public XDIDocument getSource() throws InvalidStateException;

	/** returns the name of the first stylesheet. */
	public String getStylesheetURIName() throws InvalidStateException;

	/** Get the result documents associated with this transform */
	public XDIResultDocument[] getResultDocuments();

	/** Get the XDIResultDocument that is currently being written to.
	 */
	public XDIResultDocument getCurrentResultDocument() throws InvalidStateException;

	/** Get the current stack frame for this transform. */
	public XDIStackFrame[] getStackFrames() throws InvalidStateException;

	public void resume() throws InvalidStateException;

	/**
	 * OperationNotAvailableException is declared separately from InvalidStateException, so a
	 * transform can refuse to suspend without being in an invalid state.
	 */
	public void suspend(boolean immediate)
	throws InvalidStateException, OperationNotAvailableException;

	public void terminate() throws InvalidStateException;

	public void disconnect() throws InvalidStateException;

	public void setStepRequest(int request, int depth)
	throws InvalidStateException, DuplicateRequestException;

	public void clearStepRequest() throws InvalidStateException;

	public boolean isSuspended() throws InvalidStateException;

	/**
	 * A failed evaluation and an invalid transform state are reported by different exceptions, so
	 * handle them separately.
	 */
	public  XDIValue evaluateExpression(String expr)
	throws InvalidStateException, EvaluationException;

	/** Get the name of the Java thread running this transformation. */
	String getJavaThreadName() throws InvalidStateException;

	/** Get the name of the Java thread group running this transformation. */
	String getJavaThreadGroupName() throws InvalidStateException;

	/** Set the extension-element mode */
	void setExtensionElementMode( boolean mode);

	/** Get the extension-element mode for this transformation. */
	boolean isInExtensionElement();

	ExitPoint[] getExitPoints();

	/** Get the name of a thread running a transformation expression evaluation. */
	String getEvaluationThreadName() throws InvalidStateException;

	/** Get the name of a thread group running a transformation expression evaluation. */
	String getEvaluationThreadGroupName() throws InvalidStateException;
	public int getUniqueId();

	/** Get the Xsl version for this transform */
	public int getXSLTVersion();

	/** Set the Xsl version to be used for the transformation */
	public void setXSLTVersion(int version);
}
