package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.icu.text.MessageFormat;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;

/**
 * This class provides a number of utilities for manipulating messages. The class provides
 * 1) utilities for dealing with an installed messages file and 2) a generic utility
 * for resolving a string of the form like "{1} and {2} are in the house".
 */

public class MessageUtil
{
    /**
     * Shared zero-length array used when bind gets null objects; having no elements, it can't be
     * changed by a caller.
     */
    private static Object[] EmptyArray = new Object[0];
    
    /**
     * Build a placeholder message; the id must be 8 characters long.
     */
    private static SystemMessage makeMessage(String messageId, String level1)
    {
        // The id is split 3+1+4, so "ABCD1234" gives component "ABC", sub-component "D" and number
        // "1234". A null id throws NullPointerException here.
        if(messageId.length() != 8)
            throw new IllegalArgumentException("Invalid message id " + messageId);
        
        String component = messageId.substring(0,3);
        String subComponent = messageId.substring(3,4);
        String messageNumber = messageId.substring(4);
        
        SystemMessage m=null;
        // Built with type 'U' and empty second-level text; only level1 carries the explanation.
        m = new SystemMessage(component,subComponent,messageNumber,'U',level1,"");
        
        return m;
    }
    
    /**
     * Find a message in the plugin's message file.
     */
    public static SystemMessage find(String messageId)
    {
        SystemMessageFile messageFile = ProjectsPlugin.getDefault().getMessageFile();
        // Without a loaded message file a placeholder message is returned rather than null.
        if(messageFile == null)
            return makeMessage(messageId, "Missing message file.");
        return messageFile.getMessage(messageId);
    }
    
    /**
     * Find a message in the plugin's message file and substitute the objects into it.
     */
    public static SystemMessage bind(String messageId, Object[] objects)
    {
        SystemMessage message = find(messageId);
        // Covers an id that the file does not contain; a missing file was already handled inside
        // find.
        if( message == null)
            message = makeMessage(messageId, "Missing message id " + messageId);
        
        if( objects == null)
            objects = EmptyArray;
        
        message.makeSubstitution(objects);
        
        return message;
    }
    
    /**
     * Builds a message from a literal template rather than the message file. Objects are bound
     * into the template only when non-null, and into the details only when the details contain
     * '{'.
     */
    public static SystemMessage bind(String messageId, String messageTemplate, String messageDetails, int severity, Object[] objects)
    {
        if(objects != null)
            messageTemplate = NLS.bind(messageTemplate, objects);
        
        SimpleSystemMessage message = null;
        if(messageDetails == null)
            messageDetails = "";
        else
        {
            if(messageDetails.indexOf("{") > -1)
                messageDetails = NLS.bind(messageDetails, objects);
        }
        
        message = new SimpleSystemMessage("com.ibm.etools.iseries.projects",messageId,severity,messageTemplate,messageDetails);
        
        return message;
    }
    
    /**
     * Resolve variables in a string. Note that this simply calls MessageFormat.format.
     */
    public static String resolveVariables(String message, Object[] objects)
    {
        // Uses MessageFormat syntax with zero-based indices, so "{0} and {1}" with {"a","b"} gives
        // "a and b"; a single quote starts quoted literal text.
        return MessageFormat.format(message, objects);
    }
    
    /**
     * Shorthand for a message with one {0} placeholder.
     */
    public static String resolveVariable(String message, String variable)
    {
        return resolveVariables(message,new Object[] {variable});
    }
    
}//MessageUtil
