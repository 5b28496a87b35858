package com.ibm.debug.idebug.platform.commandline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * This class provides a parser for command line arguments. The simplest way to use
 * this class is to pass in an array of CommandLineArgumentExtension objects which
 * represent all of the allowed command line arguments, together with the command line.
 * This class parses the arguments from left to right. The first token that does not
 * match the argument pattern is assumed to be the debuggee executable, and it and all
 * tokens to its right become the value of the debuggee name and arguments argument.
 * All arguments to the left of the debuggee executable are parsed according to the
 * delimited, single-quoted, or double-quoted rules.
 */
public class CommandLineArgumentParser
{

    /**
     * Argument pattern.
     */
    private static Pattern argumentPattern = Pattern.compile("\\s*[-][^\\s]+"); //$NON-NLS-1$

    /**
     * Space delimited token pattern.
     */
    private static Pattern spaceDelimitedTokenPattern = Pattern.compile("\\s*((\\\\\")|(\\\\')|[^'\"\\s])+"); //$NON-NLS-1$
    /**
     * Double quoted token pattern.
     */
    private static Pattern doubleQuotedTokenPattern = Pattern.compile("\\s*\"((\\\\\")|[^\"])*\""); //$NON-NLS-1$
    /**
     * Single quoted token pattern.
     */
    private static Pattern singleQuotedTokenPattern = Pattern.compile("\\s*'((\\\\')|[^'])*'"); //$NON-NLS-1$
    /**
     * Empty command line pattern.
     */
    private static Pattern emptyCommandLinePattern = Pattern.compile("\\s*"); //$NON-NLS-1$

    /**
     * The array of arguments accepted by the parser.
     */
    private CommandLineArgumentExtension[] supportedArguments = null;
    /**
     * The list of arguments parsed by the parser.
     */
    private ArrayList argumentList = null;
    /**
     * The debuggee command line.
     */
    private String[] debuggeeCommandLine = null;

    /**
     *
     * @param arguments
     * @param supported
     * @throws NullPointerException
     * @throws IllegalArgumentException
     * @throws MalformedCommandLineException
     * @throws UnknownCommandLineArgumentException
     * @throws MalformedCommandLineArgumentException
     */
    public CommandLineArgumentParser(final String arguments, final CommandLineArgumentExtension[] supported)
        throws NullPointerException,
               IllegalArgumentException,
               MalformedCommandLineException,
               UnknownCommandLineArgumentException,
               MalformedCommandLineArgumentException
    {
        // Tokenizing runs first, so a MalformedCommandLineException comes from there before any
        // argument is checked.
        this(tokenize(arguments), supported);
    }

    /**
     *
     * @param arguments
     * @param supported
     * @throws NullPointerException
     * @throws IllegalArgumentException
     * @throws UnknownCommandLineArgumentException
     * @throws MalformedCommandLineArgumentException
     */
    public CommandLineArgumentParser(final String[] arguments, final CommandLineArgumentExtension[] supported)
        throws NullPointerException,
               IllegalArgumentException,
               UnknownCommandLineArgumentException,
               MalformedCommandLineArgumentException
    {
        if((arguments == null) || (supported == null)) {
            throw new NullPointerException();
        }

        supportedArguments = supported;

        String token = null;

        argumentList = new ArrayList();

        // a debugger started without a product has no product id
        String productID = Platform.getProduct() != null ? Platform.getProduct().getId() : null;
        String os = Platform.getOS();
        String arch = Platform.getOSArch();

        for(int i = 0; i < arguments.length; i++) {
            token= arguments[i];

            // Null entries in the array are ignored.
            if(token == null) {
                continue;
            }

            // The first token that does not look like "-name" starts the debuggee command line. It
            // needs a supported "-debuggeenameandargs" extension, otherwise the parse fails naming
            // that token.
            if(!isArgument(token)) {
                // the first argument must be the debuggee executable
                // and the rest are its arguments
                CommandLineArgumentExtension debuggeeNameExtension = getArgumentExtension("-debuggeenameandargs"); //$NON-NLS-1$
                if (debuggeeNameExtension == null) {
                    throw new UnknownCommandLineArgumentException(token);
                }
                CommandLineArgument argument = new CommandLineArgument(debuggeeNameExtension.getName(), debuggeeNameExtension.isFlag());
                String debuggeeCommandLineString = new String();
                debuggeeCommandLine = new String[arguments.length - i];
                int j=0;
                while (i < arguments.length) {
                    // Every remaining token gets a leading space, so tokens "prog" and "a" give "
                    // prog a". Quotes removed by tokenize are not put back.
                    debuggeeCommandLineString = debuggeeCommandLineString + " " + arguments[i];
                    debuggeeCommandLine[j] = arguments[i];
                	i++;
                	j++;
                }
                argument.setValue(debuggeeCommandLineString);

                ICommandLineArgumentProcessor checker = debuggeeNameExtension.getChecker();

                if(checker != null) {
                    // An argument outside the active product context is reported as unknown rather
                    // than malformed.
                    if(!checker.appliesToThisProductContext(productID, os, arch)) {
                        // this argument is not applicable to the active product context
                        // so "unknown" to the parse sequence
                        throw new UnknownCommandLineArgumentException(token);
                    }

                    IStatus status = checker.validateSyntax(argument.getValue());

                    // Valid argument?
                    if(!status.isOK()) {
                        throw new MalformedCommandLineArgumentException(status.getMessage(), argument);
                    }
                }

                // Nothing after the debuggee executable is parsed as a debugger argument.
                argumentList.add(argument);
                
                // parsing of arguments is complete since the first one must always be the debuggee executable and args
                return;
            }
            else {
                // Argument
                CommandLineArgumentExtension extension = getArgumentExtension(token);

                // Names are matched in normalized form, so "/Port" and "-PORT" find the same
                // extension.
                if(extension == null) {
                    throw new UnknownCommandLineArgumentException(token);
                }
                else {
                    // The argument takes the extension's declared name. Flag arguments are added
                    // without consulting the checker.
                    CommandLineArgument argument = new CommandLineArgument(extension.getName(), extension.isFlag());

                    if(!extension.isFlag()) {
                        // Value argument: the next token is its value
                        if(!(++i < arguments.length) || ((token = arguments[i]) == null)) {
                            // The value is missing.
                            throw new MalformedCommandLineArgumentException(Messages.getString("CommandLineArgumentParser.0"), argument); //$NON-NLS-1$
                        }
                        // Assign the value to the argument
                        argument.setValue(token);
                        // Attempt to get a checker for the extension.
                        ICommandLineArgumentProcessor checker = extension.getChecker();

                        // Run checker.

                        if(checker != null) {
                            // At this point token holds the value, so an out-of-context failure
                            // names the preceding argument token instead.
                            if(!checker.appliesToThisProductContext(productID, os, arch)) {
                                // this argument is not applicable to the active product context
                                // so "unknown" to the parse sequence
                                throw new UnknownCommandLineArgumentException(arguments[i - 1]);
                            }

                            IStatus status = checker.validateSyntax(token);

                            // Valid argument?
                            if(!status.isOK()) {
                                throw new MalformedCommandLineArgumentException(status.getMessage(), argument);
                            }
                        }
                    }

                    argumentList.add(argument);
                }
            }
        }
    }

    /**
     * Splits the command line into an array of arguments.
     *
     * @param arguments
     * @return
     * @throws MalformedCommandLineException
     */
    public static String[] tokenize(final String arguments)
        throws MalformedCommandLineException
    {
        // A null line throws. A blank line gives an empty array.
        if(arguments == null) {
            throw new NullPointerException();
        }

        StringBuffer buffer = new StringBuffer(arguments);
        ArrayList tokens = new ArrayList();

        while(!isEmptyCommandLine(buffer)) {
            String token = parseToken(buffer);

            // The token is null and the buffer not empty,
            // which means something is malformed, an unmatched?
            if(token == null) {
                // Null means no pattern matches the rest of the buffer. An unmatched quote, e.g.
                // in "-a \"b", leaves " \"b" unparsed.
                throw new MalformedCommandLineException(arguments, buffer);
            }

            tokens.add(token);
        }

        return (String[])tokens.toArray(new String[tokens.size()]);
    }

    /**
     * Returns the next token in the buffer, or null if malformed.
     * @param buffer
     * @return
     */
    protected static String parseToken(final StringBuffer buffer)
    {
        if(buffer == null) {
            return null;
        }

        // Tried in order: double-quoted, single-quoted, then bare. A quote ends a bare token, so
        // abc"d e" yields two tokens, abc and d e.
        Matcher matcher = null;
        String token = null;

        // Double-quoted ?
        if ((matcher = doubleQuotedTokenPattern.matcher(buffer)).lookingAt()) {
            // Remove the first and last characters, since they are quotes.
            StringBuffer temp = new StringBuffer(matcher.group().trim());
            // trim drops the leading whitespace the pattern absorbed before the quotes are cut
            // off. Escapes inside are kept as written, so "a\"b" yields a\"b.
            temp.deleteCharAt(0);
            temp.deleteCharAt(temp.length()-1);
            token = temp.toString();
        }
        // Single-quoted?
        else if((matcher = singleQuotedTokenPattern.matcher(buffer)).lookingAt()) {
            // Remove the first and last characters, since they are quotes.
            StringBuffer temp = new StringBuffer(matcher.group().trim());
            temp.deleteCharAt(0);
            temp.deleteCharAt(temp.length()-1);
            token = temp.toString();
        }
        // Space delimited ?
        else if((matcher = spaceDelimitedTokenPattern.matcher(buffer)).lookingAt()) {
            token = matcher.group().trim();
        }
        else {
            return null;
        }

        // The consumed text, including its leading whitespace, is removed so the next call starts
        // after this token.
        buffer.delete(matcher.start(), matcher.end());
        return token;
    }

    /**
     * Returns true if there is nothing more to parse in the argument buffer, otherwise; false.
     * @param buffer
     * @return
     */
    protected static boolean isEmptyCommandLine(final StringBuffer buffer)
    {
        // Whitespace-only counts as empty. A null buffer counts as not empty.
        return (buffer != null) ? emptyCommandLinePattern.matcher(buffer).matches() : false;
    }

    /**
     * Returns the CommandLineArgumentExtension associated with the normalized form of the given
     * String of a valid CommandLineArgumentExtension object for the active product context.
     *
     * @param name
     * @return
     */
    protected CommandLineArgumentExtension getArgumentExtension(final String name)
    {
        return CommandLineArgumentExtensionReader.getArgumentExtension(getSupportedArguments(), name);
    }

    /**
     * Returns whether or not the given String could be an argument,
     * which means that it has a recognizable argument pattern grammar.
     */
    public static boolean isArgument(final String arg)
    {
        // The whole string must be '-' followed by non-space characters: "-port" matches, while
        // "-" and "port" do not.
        return (arg != null) ? argumentPattern.matcher(arg).matches() : false;
    }

    /**
     * Returns the array of arguments accepted by the parser.
     */
    public CommandLineArgumentExtension[] getSupportedArguments()
    {
        return supportedArguments;
    }

    /**
     * @return
     */
    public String[] getDebuggeeArguments()
    {
        return debuggeeCommandLine;
    }

    /**
     * @return
     */
    public ICommandLineArgument[] getArguments()
    {
        // Returns a new array each call. Later changes to the list do not affect it.
        return (ICommandLineArgument[])argumentList.toArray(new ICommandLineArgument[argumentList.size()]);
    }

    /**
     * @param name
     * @return
     */
    public ICommandLineArgument getArgument(String name)
    {
        if(name == null) {
            return null;
        }

        // Blank names throw here. Stored names are already normalized, so the comparison uses the
        // same form.
        name = CommandLineArgumentExtensionReader.normalizeArgument(name);

        Iterator i = argumentList.iterator();

        while(i.hasNext()) {
            ICommandLineArgument arg = (ICommandLineArgument)i.next();

            if((arg != null) && name.equals(arg.getArgument())) {
                return arg;
            }
        }

        return null;
    }

    /**
     * A null value adds a flag argument. The name is normalized by the constructor.
     */
    public void addArgument(String name, String value) {
        CommandLineArgument arg = null;
        if (value != null) {
            arg = new CommandLineArgument(name, value);
        } else {
            arg = new CommandLineArgument(name, true);
        }
        
        argumentList.add(arg);
    }
    
    /**
     * Removes only one entry, the first one equal to the first argument found with that name.
     */
    public void removeArgument(String name) {
        ICommandLineArgument arg = getArgument(name);
        if (arg != null) {
        		argumentList.remove(arg);
        }
    }
}
