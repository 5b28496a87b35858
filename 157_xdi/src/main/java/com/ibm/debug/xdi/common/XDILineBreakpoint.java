package com.ibm.debug.xdi.common;

/**
 * A breakpoint on a line, narrowed to the characters charStart..charEnd of
 * the document.
 */
public interface XDILineBreakpoint extends XDIBreakpoint
{
    public int getCharStart();

    public int getCharEnd();
}
