package com.ibm.debug.idebug.platform.commandline;

public interface ICommandLineArgument
{

    /**
     * Returns the argument name.
     *
     * @return
     */
    String getArgument();

    /**
     * Returns the value for the argument, or null if the
     * argument is a flag.
     *
     * @return
     */
    String getValue();

    /**
     * Returns whether this argument is a flag without an associated value.
     *
     * @return
     */
    boolean isFlag();
    
    /**
     * True only when the argument's extension declares isEnginePassthroughArg as "true" or "1".
     */
    boolean isEnginePassthroughArg();

}
