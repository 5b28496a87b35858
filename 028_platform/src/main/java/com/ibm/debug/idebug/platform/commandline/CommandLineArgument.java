package com.ibm.debug.idebug.platform.commandline;

/**
 * The implementation of the ICommandLineArgument interface.  This class is intended to be used by
 * arguments supplied to the Debugger application.
 */
public class CommandLineArgument
    implements ICommandLineArgument
{

    /**
     * The separator for arguments and values.
     */
    private static final String SEPARATOR = " "; //$NON-NLS-1$
    /**
     * The argument name.
     */
    protected String argument = null;
    /**
     * The argument value supplied for the associated argument.
     */
    protected String value = null;
    /**
     * Is this a flag argument.
     */
    protected boolean isFlag = false;
    /**
     * retrieved from the associated Command Line Argument Extension
     */
    protected boolean isEnginePassthroughArg = false;

    /**
     * Constructs a new CommandLineArgument with a Command Line Value Argument.
     */
    public CommandLineArgument(String argument, String value, boolean normalize)
        throws NullPointerException
    {
        // Normalizing stores the canonical form, e.g. "/Port" becomes "-port". Passing false keeps
        // the name exactly as given.
        this.argument = normalize ? CommandLineArgumentExtensionReader.normalizeArgument(argument) : argument;
        this.value = value;
        isFlag = false;
        // The lookup normalizes the raw name itself, so it finds the same extension either way.
        // The first call loads and caches the platform arguments.
        CommandLineArgumentExtension argExtension = CommandLineArgumentExtensionReader.getArgumentExtension(CommandLineArgumentExtensionReader.getPlatformArguments(), argument);
        // arguments without a standard extension are not engine passthrough arguments
        if (argExtension != null) {
            isEnginePassthroughArg = argExtension.isEnginePassthroughArg();
        }
    }

    /**
     * Constructs a new CommandLineArgument with a Command Line Value Argument.
     */
    public CommandLineArgument(final String argument, final String value)
        throws NullPointerException
    {
        this(argument, value, true);
    }

    /**
     * Constructs a new CommandLineArgument that may be a Command Line Flag Argument.
     */
    public CommandLineArgument(String argument, boolean isFlag, boolean normalize)
        throws NullPointerException
    {
        this.argument = normalize ? CommandLineArgumentExtensionReader.normalizeArgument(argument) : argument;
        this.value = null;
        this.isFlag = isFlag;
        CommandLineArgumentExtension argExtension = CommandLineArgumentExtensionReader.getArgumentExtension(CommandLineArgumentExtensionReader.getPlatformArguments(), argument);
        if (argExtension != null) {
            isEnginePassthroughArg = argExtension.isEnginePassthroughArg();
        }
    }

    /**
     * Constructs a new CommandLineArgument that may be a Command Line Flag Argument.
     */
    public CommandLineArgument(String argument, boolean isFlag)
        throws NullPointerException
    {
        this(argument, isFlag, true);
    }

    /**
     * Sets the normalized argument name.
     */
    public void setArgument(String argument)
        throws NullPointerException
    {
        // Always normalizes, unlike the constructors called with normalize set to false.
        this.argument = CommandLineArgumentExtensionReader.normalizeArgument(argument);
    }

    /**
     * Returns the argument name.
     */
    public String getArgument()
    {
        return argument;
    }

    /**
     * Setting a value turns the argument into a value argument, so getValue then returns it.
     */
    public void setValue(String value)
    {
        setFlag(false);
        this.value = value;
    }

    /**
     * A flag always reports null here, even if a value was stored before setFlag(true).
     */
    public String getValue()
    {
        if (isFlag) {
            return null;
        }
        return value;
    }

    public void setFlag(boolean isFlag)
    {
        this.isFlag = isFlag;
    }

    public boolean isFlag()
    {
        return isFlag;
    }
    
    public boolean isEnginePassthroughArg()
    {
        return isEnginePassthroughArg;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // A flag prints its name only. Otherwise the form is "name value", e.g. "-port 8000"; a
        // null value prints as "null".
        return isFlag() ? getArgument() : new StringBuffer(String.valueOf(getArgument())).append(SEPARATOR).append(getValue()).toString();
    }

    /**
     * @see java.lang.Object#equals()
     */
    public boolean equals(final Object obj)
    {
        // Equal means same name and same flag state. Values are compared only for value arguments,
        // and any ICommandLineArgument can match.
        if(obj == null) {
            return false;
        }

        if(obj == this) {
            return true;
        }

        if(!(obj instanceof ICommandLineArgument)) {
            return false;
        }

        ICommandLineArgument arg = (ICommandLineArgument)obj;

        if(!arg.getArgument().equals(argument)) {
            return false;
        }

        if(arg.isFlag() != isFlag) {
            return false;
        }

        if(!isFlag) {
            if(arg.getValue() == null ? value != null : !arg.getValue().equals(value)) {
                return false;
            }
        }

        return true;
    }

}
