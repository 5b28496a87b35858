package com.ibm.debug.idebug.platform.commandline;

import java.text.MessageFormat;

/**
 * Thrown if the command line contains some malformed text.
 */
@SuppressWarnings("nls")
public class MalformedCommandLineException
    extends Exception
{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3004583840310707985L;

    /**
     * Command line being parsed.
     */
    private String commandLine = null;

    /**
     * Text buffer.
     */
    private StringBuffer buffer = null;

    MalformedCommandLineException(String commandLine, StringBuffer buffer)
    {
        // The position is 1-based and points at the unparsed remainder, including its leading
        // whitespace. For "-a \"b" the remainder " \"b" sits at index 2, so 3 is reported.
        super(MessageFormat.format(Messages.getString("MalformedCommandLineException.0"), new String[]{String.valueOf(commandLine
            .indexOf(buffer.toString()) + 1), commandLine}));
        this.commandLine = commandLine;
        // The same buffer tokenize was consuming is kept here, not a copy.
        this.buffer = buffer;
    }

    /**
     * Returns problem text from the command line.
     *
     * @return
     */
    public StringBuffer getBuffer()
    {
        return buffer;
    }

    /**
     * Returns the entire command line passed to the parser.
     *
     * @return
     */
    public String getCommandLine()
    {
        return commandLine;
    }

}
