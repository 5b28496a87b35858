package com.ibm.debug.xdi;

/**
 * A means of connecting the debugger to XSL transforms.
 */
public interface XDIConnector
{
}
