package com.ibm.debug.xdi.common.messages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the XDI messages, read from XDIMessages.properties in this
 * package, and the place where messages that reach no caller are issued.
 */
public class XDIMessage
{
    private static final String BUNDLE_NAME = "com.ibm.debug.xdi.common.messages.XDIMessages"; //$NON-NLS-1$

    private static ResourceBundle s_bundle;

    private XDIMessage()
    {
    }

    private static synchronized ResourceBundle getBundle()
    {
        if (s_bundle == null)
            s_bundle = ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(), XDIMessage.class.getClassLoader());
        return s_bundle;
    }

    /**
     * Returns the text of the message with the given key, with {0}, {1}... replaced by the
     * arguments. An unknown key gives the key between exclamation marks.
     */
    public static String getFormattedString(String key, Object... args)
    {
        String text;
        try
        {
            text = getBundle().getString(key);
        }
        catch (MissingResourceException e)
        {
            return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (args == null || args.length == 0)
            return text;
        return MessageFormat.format(text, args);
    }

    /**
     * Issues a message that no caller receives, on the error stream.
     */
    public static void issueMessage(String message)
    {
        System.err.println(message);
    }
}
