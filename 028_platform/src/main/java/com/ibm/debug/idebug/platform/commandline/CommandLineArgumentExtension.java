/*
 * Wraps one configuration element of the arguments extension point. The constructor reads the
 * name, the three boolean attributes, the description and the usage. When a class attribute is
 * present, it also starts the declaring bundle if needed and creates the processor that validates
 * argument values. No setter exists, so an instance is fixed once built. Instances sort by name
 * through compareTo.
 */
package com.ibm.debug.idebug.platform.commandline;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * This class is used internally to represent points of extension for
 * arguments passed to the platform.
 */
public class CommandLineArgumentExtension
    implements Comparable
{

    private static final String CLASS = "class"; //$NON-NLS-1$
    private static final String USAGE = "usage"; //$NON-NLS-1$
    private static final String DESCRIPTION = "description"; //$NON-NLS-1$
    /**
     * Values are lowercased before this whole-string match, so "TRUE" and "1" read as true, while
     * "yes" or "0" read as false.
     */
    private static final String BOOLEAN_REGEX = "(true)|1"; //$NON-NLS-1$
    private static final String IS_FLAG = "isFlag"; //$NON-NLS-1$
    private static final String IS_HIDDEN = "isHidden"; //$NON-NLS-1$
    private static final String IS_ENGINE_PASSTHROUGH = "isEnginePassthroughArg"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$

    /**
     * The argument name.
     */
    private String name = null;
    private boolean isFlag = false;
    private boolean isHidden = false;
    private boolean isEnginePassthroughArg = false;
    private String description = null;
    private String usage = null;
    private ICommandLineArgumentProcessor checker = null;

    /**
     * Constructs a new CommandLineArgumentExtension for the given configuration
     * element.
     */
    public CommandLineArgumentExtension(final IConfigurationElement element)
        throws BundleException,
               CoreException,
               NullPointerException
    {
        // Fails before any attribute is read; the reader catches this and skips the element.
        if(element == null) {
            throw new NullPointerException();
        }

        List attributes = Arrays.asList(element.getAttributeNames());

        name = element.getAttribute(NAME);

        // A nameless element could never match a command-line token, so construction fails here
        // too.
        if(name == null) {
            throw new NullPointerException();
        }
        // Checking the attribute names first avoids calling toLowerCase on a missing value; an
        // absent attribute simply means false.
        isFlag = attributes.contains(IS_FLAG) ? element.getAttribute(IS_FLAG).toLowerCase().matches(BOOLEAN_REGEX) : false;
        isHidden = attributes.contains(IS_HIDDEN) ? element.getAttribute(IS_HIDDEN).toLowerCase().matches(BOOLEAN_REGEX) : false;
        isEnginePassthroughArg = attributes.contains(IS_ENGINE_PASSTHROUGH) ? element.getAttribute(IS_ENGINE_PASSTHROUGH).toLowerCase().matches(BOOLEAN_REGEX) : false;
        description = element.getAttribute(DESCRIPTION);
        usage = element.getAttribute(USAGE);

        if(attributes.contains(CLASS)) {
            // The bundle is looked up by the namespace of the declaring extension; if none is
            // found, checker stays null.
            String plugin = element.getDeclaringExtension().getNamespace();
            Bundle bundle = Platform.getBundle(plugin);

            if(bundle != null) {
                // The declaring bundle is started before creating the class from it; a start
                // failure escapes as BundleException.
                if(bundle.getState() != Bundle.ACTIVE) {
                    bundle.start();
                }

                Object callback = element.createExecutableExtension(CLASS);

                // An object that does not implement the processor interface is dropped, leaving
                // checker null so the parser skips validation.
                if(callback instanceof ICommandLineArgumentProcessor) {
                    checker = (ICommandLineArgumentProcessor)callback;
                }
            }
        }
    }

    public ICommandLineArgumentProcessor getChecker()
    {
        return checker;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Returns whether this is a flag argument.
     *
     * @return
     */
    public boolean isFlag()
    {
        return isFlag;
    }

    /**
     * Returns whether this argument is normally hidden from the active platform
     * product context.
     *
     * @return
     */
    public boolean isHidden()
    {
        return isHidden;
    }
    
    public boolean isEnginePassthroughArg()
    {
    	return isEnginePassthroughArg;
    }

    public String getName()
    {
        return name;
    }

    public String getUsage()
    {
        return usage;
    }

    /**
     * Uses case-sensitive lexicographic String ordering on names; any other object compares as
     * equal, returning 0.
     */
    public int compareTo(Object arg0)
    {
        if(arg0 instanceof CommandLineArgumentExtension) {
            return getName().compareTo(((CommandLineArgumentExtension)arg0).getName());
        }
        return 0;
    }
}
