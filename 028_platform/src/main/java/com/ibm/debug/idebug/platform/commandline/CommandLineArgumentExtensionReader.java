package com.ibm.debug.idebug.platform.commandline;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleException;

/**
 * Reader for command line extensions.
 */
public class CommandLineArgumentExtensionReader
{

    /**
     * The arguments extension point id.
     */
    private static final String ARGUMENTS_EXTENSION_ID = "com.ibm.debug.idebug.platform.arguments"; //$NON-NLS-1$

    /**
     * Cached references to arguments detected for the active platform product context.
     */
    protected static CommandLineArgumentExtension[] arguments = null;


    /**
     * Returns an array of arguments specified for the platform.
     *
     * @return
     */
    public static CommandLineArgumentExtension[] getPlatformArguments()
    {
        // Lazy loading.
        if(arguments != null) {
            return arguments;
        }

        // The empty array is cached before the registry is read, so calls made while loading get
        // an empty array instead of loading again. If the registry yields null, the empty array
        // stays cached for good.
        arguments = new CommandLineArgumentExtension[0];

        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IConfigurationElement[] elements = registry.getConfigurationElementsFor(ARGUMENTS_EXTENSION_ID);

        if(elements == null) {
            return arguments;
        }

        ArrayList argumentList = new ArrayList();

        for(int i = 0; i < elements.length; i++) {
            IConfigurationElement element = elements[i];

            if(element != null) {
                CommandLineArgumentExtension argument = null;

                // Elements with no name, a bundle that fails to start, or a class that cannot be
                // created are skipped silently.
                try {
                    argument = new CommandLineArgumentExtension(element);
                }
                catch(NullPointerException t) {}
                catch(BundleException t) {}
                catch(CoreException t) {}
                finally {
                    if(argument != null) {
                        argumentList.add(argument);
                    }
                }
            }
        }

        // The zero-length array only supplies the element type; toArray allocates a new one of the
        // right size.
        arguments = (CommandLineArgumentExtension[])argumentList.toArray(arguments);

        return arguments;
    }

    /**
     * Returns the CommandLineArgumentExtension associated with the given argument
     * from the given array of extensions. The matching is done using the normalized
     * form of the argument.
     *
     * @param extensions
     * @param name
     * @return
     */
    public static CommandLineArgumentExtension getArgumentExtension(final CommandLineArgumentExtension[] extensions, String name)
    {
        if((extensions == null) || (name == null)) {
            return null;
        }

        // Only the lookup name is normalized. A declared extension name matches only if it is
        // already normalized, i.e. lowercase with a leading '-'.
        name = CommandLineArgumentExtensionReader.normalizeArgument(name);

        for(int i = 0; i < extensions.length; i++) {
            CommandLineArgumentExtension extension = extensions[i];

            if(extension == null) {
                continue;
            }

            if(name.equals(extension.getName())) {
                return extension;
            }
        }

        return null;
    }

    /**
     * Returns normalized version of the given argument supplied by a user.
     *
     * @param argument
     * @return
     * @throws NullPointerException
     * @throws IllegalArgumentException
     */
    public static String normalizeArgument(final String argument)
        throws NullPointerException,
               IllegalArgumentException
    {
        // Examples: " /Port " becomes "-port", "port" becomes "-port", and "--x" stays "--x".
        // Null, blank, or a lone "/" throw. Lowercasing uses the default locale.
        if(argument == null) {
            throw new NullPointerException(Messages.getString("CommandLineArgumentExtensionReader.0")); //$NON-NLS-1$
        }

        StringBuffer rc = new StringBuffer(argument.trim());

        if(rc.length() == 0) {
            throw new IllegalArgumentException(Messages.getString("CommandLineArgumentExtensionReader.1")); //$NON-NLS-1$
        }

        // switch a leading MS /
        if(rc.charAt(0) == '/') {
            if(rc.deleteCharAt(0).length() == 0) {
                throw new IllegalArgumentException(Messages.getString("CommandLineArgumentExtensionReader.2")); //$NON-NLS-1$
            }
        }

        // make sure the argument has a leading unix -
        if(rc.charAt(0) != '-') {
            rc.insert(0, '-');
        }

        // Force lower case
        return rc.toString().toLowerCase();
    }

}
