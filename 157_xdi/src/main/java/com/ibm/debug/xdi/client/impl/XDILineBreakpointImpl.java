package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.common.XDILineBreakpoint;
import com.ibm.debug.xdi.common.util.CanonicalURI;
import com.ibm.debug.xdi.common.util.DbgTrace;

/**
 * A Simple XDIBreakpoint used to keep track of what breakpoints are set on this
 * engine.
 * <P>
 * XDIBreakpoints are compared on the CanonicalURI (of the document instance) and the line number.
 */
public class XDILineBreakpointImpl implements XDILineBreakpoint
{
  private CanonicalURI m_uri = null;
  private String m_fullPath = null;
  private int m_lineNumber = -1;
  private int m_charStart = -1;
  private int m_charEnd = -1;
  private DebugEngineConnection m_engine = null;
  /**
   * Location fields below are copied from this breakpoint once, at construction; later changes to
   * it are not reflected here.
   */
  private final XDILineBreakpoint m_crossEngineBreakpoint;
  private boolean m_enabled = true;
  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

  /**
   * A Simple XDIBreakpoint used to keep track of what breakpoints are set on this
   * engine.  By convienence, a reference to the Engine is also held.
   */
  public XDILineBreakpointImpl(DebugEngineConnection engine, XDILineBreakpoint crossEngineBreakpoint)
  {
    String fileName = crossEngineBreakpoint.getFileName();
    int lineNumber = crossEngineBreakpoint.getLineNumber();
    int charStart = crossEngineBreakpoint.getCharStart();
    int charEnd = crossEngineBreakpoint.getCharEnd();

    m_crossEngineBreakpoint = crossEngineBreakpoint;

    m_engine = engine;
    // isEqualTo compares this field with ==, so a match requires the caller to pass this same
    // CanonicalURI object.
    m_uri = CanonicalURI.getInstance(fileName);
    m_fullPath = crossEngineBreakpoint.getFullPath();
    m_lineNumber = lineNumber;
    m_charStart = charStart;
    m_charEnd = charEnd;

    if (DbgTrace.XDILineBreakpointImpl)
    {
      DbgTrace.println("XDIBreakpointImpl created file: " + fileName + " line: " + lineNumber);
    }
  }

  @Override
  public void setEnabled(boolean enable)
  {
    if (DbgTrace.XDILineBreakpointImpl)
    {
      if (DbgTrace.XDILineBreakpointImpl)
      {
        DbgTrace.println("XDITransformMangerImpl - set enabled of breakpoint on this engine: " + m_engine);
      }
      DbgTrace.println("XDIBreakpointImpl.setEnabled(" + enable + ") for file: " + m_uri.getURIString()
          + " line: " + m_lineNumber);
    }

    // The engine is told first; if that call throws, m_enabled keeps its previous value.
    m_engine.setEnabled(this, enable);
    m_enabled = enable;
  }

  @Override
  public int getCharEnd()
  {
    return m_charEnd;
  }

  @Override
  public int getCharStart()
  {
    return m_charStart;
  }

  @Override
  public String getFileName()
  {
    // Returns the canonical URI string, which may differ from the file name originally given.
    return m_uri.getURIString();
  }

  @Override
  public String getFullPath()
  {
    return m_fullPath;
  }

  @Override
  public int getLineNumber()
  {
    return m_lineNumber;
  }

  /**
   * Provide equality comparison using the file name (or URI) and line #; the character offsets are ignored.
   */
  public boolean isEqualTo(CanonicalURI fileName, int lineNumber, int charStart, int charEnd)
  {
    // Reference comparison of the URI plus the line number; charStart and charEnd play no part.
    if (m_uri == fileName && m_lineNumber == lineNumber)
      return true;
    else
      return false;
  }

  /**
   * Returns true if this breakpoint is enabled (as opposed to a disabled one, which will not trigger).
   */
  @Override
  public boolean isEnabled()
  {
    return m_enabled;
  }

  /**
   * Always returns false.
   */
  public boolean isInstalled()
  {
    return false;
  }

  public DebugEngineConnection getDebugEngineConnection()
  {
    return m_engine;
  }

  public XDILineBreakpoint getCrossEngineBreakpoint()
  {
    return m_crossEngineBreakpoint;
  }
}
