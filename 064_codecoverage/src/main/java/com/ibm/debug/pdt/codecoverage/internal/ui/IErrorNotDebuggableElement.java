package com.ibm.debug.pdt.codecoverage.internal.ui;

/**
 * IErrorNotDebuggableElement is implemented by local representations of elements (eg. IRemoteFile)
 * that are not debuggable.
 */
public interface IErrorNotDebuggableElement
{
}
