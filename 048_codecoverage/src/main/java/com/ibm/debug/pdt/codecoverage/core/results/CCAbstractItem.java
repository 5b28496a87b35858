package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base for result items. Holds a name, a list of encoded messages, and two property maps chosen by
 * key prefix.
 */
abstract public class CCAbstractItem implements ICCBase
{
    /**
     * Keys with this prefix go to fTempProperties. They are kept apart from fProperties and are
     * never listed by getProperties().
     */
    static final public String TEMPPROP = "T_";
    
    private static int fIdSeed = 0;
    private static final String[] EMPTYSTRINGS = new String[0];
    
    private String fName;
    
    private List<String> fMessages = new ArrayList<String>();
    private HashMap<String, Object> fProperties = new HashMap<String, Object>();
    private List<String> fSingletonMsgs = null;
    
    HashMap<String, Object> fTempProperties = new HashMap<String, Object>();
    
    /**
     * Set from a static counter shared by every subclass. The first item gets 1, and each later
     * construction gets the next value.
     */
    private final int fID = ++fIdSeed;
    
    /**
     * Constructs a CC item.
     * @param name the name of this item.
     */
    protected CCAbstractItem(String name)
    {
        fName = name;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResult#addMessage(java.lang.String)
     */
    public final void addMessage(String messageKey, String... parms)
    {
        if (messageKey == null)
        {
            return;
        }
        
        // Keys registered with addSingletonMsg are kept at most once. A later add is dropped when
        // any recorded message starts with the key, whatever its parameters. The match is by
        // prefix, so key "AB" also matches a recorded "ABC..." message.
        if (fSingletonMsgs != null && fSingletonMsgs.contains(messageKey))
        {
            for (String msg : fMessages)
            {
                if (msg.startsWith(messageKey))
                {
                    // Ignore this message...
                    return;
                }
            }
        }
        
        // Only the key and parameters are stored here. Text is produced when getDecodedMessages()
        // runs.
        fMessages.add(CCMessageUtilities.encodeMessage(messageKey, parms));
    }

    /**
     * Adds a message.
     * @param cause the exception to be added as a message.
     */
    public final void addMessage(Throwable cause)
    {
        if (cause == null)
        {
            return;
        }
        
        addMessage("ACRRDG7298E", cause.getMessage());
    }
    
    /**
     * Adds an encoded message to be recorded against this item.  Intended for messages which have 
     * already been encoded using CCMessageUtilities.encodeMessage().
     * @param encodedMessage the coded message to be added.
     */
    public final void addEncodedMessage(String encodedMessage)
    {
        if (encodedMessage == null)
        {
            return;
        }
        
        fMessages.add(encodedMessage);
    }
    
    /**
     * Returns a list of messages recorded against this item.  Each message has been pre-encoded and
     * will be translated if the caller uses getDecodedMessages().
     * @return a list of messages.
     */
    public final String[] getMessages()
    {
        // The empty case shares one zero-length array; otherwise a fresh copy is returned.
        if (fMessages.isEmpty())
        {
            return EMPTYSTRINGS;
        }
        else
        {
            return fMessages.toArray(new String[fMessages.size()]);
        }
    }
    
    @Override
    public String[] getDecodedMessages()
    {
        return getDecodedMessages(null);
    }
    
    @Override
    public String[] getDecodedMessages(Locale locale)
    {
        String[] messages = getMessages();
        ArrayList<String> decodedMsgs = new ArrayList<String>();
        
        for (String message : messages)
        {
            decodedMsgs.add(CCMessageUtilities.getMessage(message, locale));
        }
        
        return decodedMsgs.toArray(new String[decodedMsgs.size()]);
    }
    
    /* 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCItem#isMessage()
     */
    public boolean isMessage()
    {
        return !fMessages.isEmpty();
    }

    /** (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResult#setProperty(java.lang.String, java.lang.Object)
     */
    public final void setProperty(String key, Object value)
    {
        // An empty string counts as no value: it removes the key rather than storing "". The key
        // must not be null, because startsWith is called on it.
        if (value instanceof String)
        {
            if (((String)value).isEmpty())
            {
                value = null;
            }
        }
        
        if (key.startsWith(TEMPPROP))
        {
            // Temporary properties start with this.  Can be used to reflect a processing state
            if (value == null)
            {
                fTempProperties.remove(key);
            }
            else
            {
                fTempProperties.put(key, value);
            }
        }
        else
        {
            if (value == null)
            {
                fProperties.remove(key);
            }
            else
            {
                fProperties.put(key, value);
            }
        }
    }

    /* 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCItem#updateProperty(java.lang.String, java.lang.Object)
     */
    public Object updateProperty(String key, Object value)
    {
        // Unlike setProperty, a null or empty value leaves the stored value alone. For example,
        // with "k" holding 5, updateProperty("k", "") returns 5.
        if (!(value == null ||
            (value instanceof String && ((String)value).isEmpty())))
        {
            setProperty(key, value);
        }
        
        return getProperty(key);
    }
    
    /**
     * Gets a property associated with this item.
     */
    public Object getProperty(String key)
    {
        // Temporary property has a different mechanism to be stored
        if (key.startsWith(TEMPPROP))
        {
            return fTempProperties.get(key);
        }
        else
        {
            return fProperties.get(key);
        }
    }
    
    /**
     * Gets a property associated with this item.
     * @param key the name of the property requested
     * @param defaultValue the default value to be returned if the property is not found
     * @return the property value, or the supplied default if it is not found.
     */
    final public Object getProperty(String key, Object defaultValue)
    {
        Object value = getProperty(key);
        // Stored values are never null, so null here only means the key is absent.
        return value == null ? defaultValue : value;
    }

    /**
     * Is this a property?
     * @param key the name of the property.
     * @return true if it is, false if it is not.
     */
    public boolean isProperty(String key)
    {
        if (key.startsWith(TEMPPROP))
        {
            // Temporary property has a different storage mechanism
            return fTempProperties.containsKey(key);
        }
        else
        {
            return fProperties.containsKey(key);
        }
    }

    /** 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResult#getID()
     */
    final public int getID()
    {
        return fID;
    }
    
    /** 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResult#getName()
     */
    final public String getName()
    {
        return fName;
    }
    
    /* 
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResult#getProperties()
     */
    public String[] getProperties()
    {
        // Lists permanent keys only; temporary keys are left out.
        return fProperties.keySet().toArray(new String[fProperties.size()]);
    }
    
    /**
     * Tells this class to ignore duplicate messages.
     * @param key the message key of the message
     */
    protected void addSingletonMsg(String key)
    {
        // Created on first use, so items with no singleton keys skip the scan in addMessage.
        if (fSingletonMsgs == null)
        {
            fSingletonMsgs = new ArrayList<String>();
        }
        
        fSingletonMsgs.add(key);
    }
    
    @Override
    public void setName(String name)
    {
        fName = name;
    }
}
