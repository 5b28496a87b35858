package com.ibm.etools.iseries.perspective.internal.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Implementors of the interface will do their actual work when their <code>executeOperation()</code> 
 * method is called.
 */
public interface IWorkspaceModifyOperationInstance 
{

    public static final String Copyright =
    "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

    /**
     * Failures are reported by throwing SystemMessageException, and mon is the caller's progress
     * monitor.
     */
    public void executeOperation(IProgressMonitor mon) throws SystemMessageException;

}
