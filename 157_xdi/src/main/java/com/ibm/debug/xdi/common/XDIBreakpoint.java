package com.ibm.debug.xdi.common;

/**
 * A breakpoint in a stylesheet or source document, identified by the
 * document's file name (URI) and a line number.
 */
public interface XDIBreakpoint
{
    /**
     * Returns the URI of the document holding the breakpoint.
     */
    public String getFileName();

    /**
     * Returns the full path of the document holding the breakpoint.
     */
    public String getFullPath();

    /**
     * Returns the line of the breakpoint.
     */
    public int getLineNumber();

    public boolean isEnabled();

    public void setEnabled(boolean enable);

    /**
     * Returns true if the breakpoint is installed in a running transform.
     */
    public boolean isInstalled();
}
