/*
 * Holds one stack frame's source document, positions, template mode and priority, evaluation
 * context and variables. Each value is stored as it is set and returned unchanged; nothing here
 * checks or derives it. Every int position starts at -1 and keeps it until its setter runs. The
 * getters declare InvalidStackFrameException, but none of them throws it here.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.XDIContext;
import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDIStackFrame;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.client.XDIVariable;
import com.ibm.debug.xdi.common.InvalidStackFrameException;

/**
 * A stack frame of a transform, filled in by XDITransformImpl from the
 * engine's reply to a stack frame request. Location 1 is the start of the
 * instruction (its line and offset), location 2 its end.
 */
public class XDIStackFrameImpl implements XDIStackFrame
{
    /**
     * Fixed at construction and returned by getTransform.
     */
    private final XDITransformImpl m_transform;
    /**
     * Stays -1 until setUniqueId is called.
     */
    private int            m_uniqueId = -1;
    private XDIDocument    m_sourceDocument;
    /**
     * Read by both getLineNumber and getLoc1LineNumber, so the two always agree.
     */
    private int            m_lineNumber = -1;
    private int            m_columnNumber = -1;
    /**
     * Read only through getLoc2LineNumber.
     */
    private int            m_line2Number = -1;
    private int            m_charStart = -1;
    private int            m_charEnd = -1;
    /**
     * The relative offsets and the absolute offsets of both locations are separate fields with
     * separate setters, so setting one kind leaves the other at -1.
     */
    private int            m_char1Offset = -1;
    private int            m_char2Offset = -1;
    private int            m_absoluteChar1Offset = -1;
    private int            m_absoluteChar2Offset = -1;
    /**
     * Defaults to false until setIsStartTag is called.
     */
    private boolean        m_isStartTag;
    /**
     * Null means the attribute was never set, and getLabelAttributes leaves out any null
     * attribute.
     */
    private String         m_mode;
    private String         m_priority;
    private XDIContext     m_context;
    /**
     * Null until setVariables; the getter returns this same array, so changes a caller makes to it
     * are seen here.
     */
    private XDIVariable[]  m_variables;

    public XDIStackFrameImpl(XDITransformImpl transform)
    {
        m_transform = transform;
    }

    public XDIDocument getSourceDocument() throws InvalidStackFrameException { return m_sourceDocument; }
    public void setSourceDocument(XDIDocument document) { m_sourceDocument = document; }

    public int getLineNumber() throws InvalidStackFrameException { return m_lineNumber; }
    public void setLineNumber(int line) { m_lineNumber = line; }

    public int getColumnNumber() throws InvalidStackFrameException { return m_columnNumber; }
    public void setColumnNumber(int column) { m_columnNumber = column; }

    public void setLine2Number(int line) { m_line2Number = line; }

    public int getCharStart() throws InvalidStackFrameException { return m_charStart; }
    public void setCharStart(int charStart) { m_charStart = charStart; }

    public int getCharEnd() throws InvalidStackFrameException { return m_charEnd; }
    public void setCharEnd(int charEnd) { m_charEnd = charEnd; }

    public void setChar1Offset(int offset) { m_char1Offset = offset; }
    public void setChar2Offset(int offset) { m_char2Offset = offset; }
    public void setAbsoluteChar1Offset(int offset) { m_absoluteChar1Offset = offset; }
    public void setAbsoluteChar2Offset(int offset) { m_absoluteChar2Offset = offset; }

    /**
     * Sets whether the frame's instruction is at a start tag (as opposed to an end tag).
     */
    public void setIsStartTag(boolean isStartTag) { m_isStartTag = isStartTag; }
    public boolean isStartTag() { return m_isStartTag; }

    public void setMode(String mode) { m_mode = mode; }
    public void setPriority(String priority) { m_priority = priority; }

    public XDIContext getContext() throws InvalidStackFrameException { return m_context; }
    public void setContext(XDIContext context) { m_context = context; }

    public XDIVariable[] getVariables() throws InvalidStackFrameException { return m_variables; }
    public void setVariables(XDIVariable[] variables) { m_variables = variables; }

    /**
     * Returns the template mode and priority of the frame as name and value pairs; attributes the
     * engine did not send are left out.
     */
    public String[][] getLabelAttributes() throws InvalidStackFrameException
    {
        // Sizes the array to the attributes present: mode "m" with priority null gives count 1 and
        // [["mode", "m"]]; both null give an empty array, not null.
        int count = (m_mode != null ? 1 : 0) + (m_priority != null ? 1 : 0);
        String[][] attributes = new String[count][];
        // Advances only when a slot is filled, so mode always comes before priority.
        int i = 0;
        if (m_mode != null)
            attributes[i++] = new String[] { "mode", m_mode }; //$NON-NLS-1$
        if (m_priority != null)
            attributes[i++] = new String[] { "priority", m_priority }; //$NON-NLS-1$
        return attributes;
    }

    public XDITransform getTransform() { return m_transform; }

    public int getUniqueId() { return m_uniqueId; }
    public void setUniqueId(int id) { m_uniqueId = id; }

    public int getLoc1LineNumber() throws InvalidStackFrameException { return m_lineNumber; }
    public int getLoc2LineNumber() throws InvalidStackFrameException { return m_line2Number; }
    public int getLoc1CharOffset() throws InvalidStackFrameException { return m_char1Offset; }
    public int getLoc2CharOffset() throws InvalidStackFrameException { return m_char2Offset; }
    public int getAbsoluteLoc1CharOffset() throws InvalidStackFrameException { return m_absoluteChar1Offset; }
    public int getAbsoluteLoc2CharOffset() throws InvalidStackFrameException { return m_absoluteChar2Offset; }
}
