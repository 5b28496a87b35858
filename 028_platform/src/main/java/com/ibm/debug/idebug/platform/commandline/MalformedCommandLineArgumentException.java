package com.ibm.debug.idebug.platform.commandline;

import java.text.MessageFormat;

/**
 * Thrown if a command line argument or its value is malformed.
 */
@SuppressWarnings("nls")
public class MalformedCommandLineArgumentException
    extends Exception
{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3042485717570491350L;

    private CommandLineArgument argument = null;

    /**
     * The message usually comes from a checker's IStatus; the argument is kept for the caller to
     * report.
     */
    MalformedCommandLineArgumentException(String message, CommandLineArgument argument)
    {
        super(message);
        this.argument = argument;
    }

    /**
     * @param argument
     */
    MalformedCommandLineArgumentException(CommandLineArgument argument) {
        // The argument's toString, e.g. "-port 8000", fills the message pattern. argument must not
        // be null, because it is used before the fields are set.
        this(MessageFormat.format(Messages.getString("MalformedCommandLineArgumentException.0"), new String[] { argument.toString() } ), argument);
    }

    /**
     * Return the malformed argument
     */
    public CommandLineArgument getArgument()
    {
        return argument;
    }
}
