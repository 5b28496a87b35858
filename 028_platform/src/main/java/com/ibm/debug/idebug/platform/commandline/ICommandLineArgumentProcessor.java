package com.ibm.debug.idebug.platform.commandline;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface used for Command Line Argument Syntax, Before Startup and After Startup Processing
 */
public interface ICommandLineArgumentProcessor
{

    /**
     * @param productId
     * @param os
     * @param arch
     * @return true if this argument has been configured to be active for the specified product context, false otherwise.
     */
    boolean appliesToThisProductContext(String productId, String os, String arch);

    /**
     * Returns IStatus.OK if syntax of the given argument value is valid.
     *
     * @param value
     * @return
     */
    IStatus validateSyntax(String value);

    /**
     * Returns IStatus.OK when complete.
     * <br>e.g. register autostart with platform
     *
     * @param value
     * @return
     */
    IStatus preStartupProcessing(ICommandLineArgument value);

    /**
     * Returns IStatus.OK when complete.
     * <br>e.g. apply auto start
     *
     * @param value
     * @return
     */
    IStatus postStartupProcessing(ICommandLineArgument value);

}
