/*
 * Represents one frame of a transformation's stack, giving its source document, line, column and
 * character range, processing context, variables and label attributes. It also reports its owning
 * transform and an integer unique id, and exposes two locations as line numbers, relative offsets
 * and absolute offsets.
 */
package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.common.InvalidStackFrameException;

/**
 * This represents a stack frame in the debugger interface API.
 * XDIStackFrame items are created by the transformation objects.
 */

public interface XDIStackFrame
{
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * Every accessor except getTransform and getUniqueId declares InvalidStackFrameException, so
	 * callers must handle it on each source, location, context or variable read.
	 */
	public XDIDocument getSourceDocument() throws InvalidStackFrameException;
	public int getLineNumber() throws InvalidStackFrameException;
	public int getColumnNumber() throws InvalidStackFrameException;
	public int getCharStart() throws InvalidStackFrameException;
	public int getCharEnd() throws InvalidStackFrameException;
	public XDIContext getContext() throws InvalidStackFrameException;
	public XDIVariable[] getVariables() throws InvalidStackFrameException;
	public String[][] getLabelAttributes() throws InvalidStackFrameException;
    public XDITransform getTransform();
    public int getUniqueId();
	public int getLoc1LineNumber() throws InvalidStackFrameException;
    public int getLoc2LineNumber() throws InvalidStackFrameException;
	public int getLoc1CharOffset() throws InvalidStackFrameException;
    public int getLoc2CharOffset() throws InvalidStackFrameException;
    /**
     * The absolute offsets sit beside getLoc1CharOffset and getLoc2CharOffset, giving each
     * location's character offset in two forms.
     */
    public int getAbsoluteLoc1CharOffset() throws InvalidStackFrameException;
    public int getAbsoluteLoc2CharOffset() throws InvalidStackFrameException;
}
