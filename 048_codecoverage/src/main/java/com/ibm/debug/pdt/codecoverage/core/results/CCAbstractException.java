/*
 * Base checked exception for coverage results that carries each error in two forms: readable text
 * passed to Exception as its message, and an encoded key-plus-parameters string kept for later
 * decoding. Both forms come from CCMessageUtilities with the same key and parameters. A separate
 * list lets other exceptions of this type be collected under one.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.ArrayList;

public abstract class CCAbstractException extends Exception
{
    private static final long serialVersionUID = 20161021L;
    
    private final String fEncodedMessage;
    private final ArrayList<CCAbstractException> fExceptions = new ArrayList<CCAbstractException>();
    private static final String[] EMPTYMESSAGES = new String[0];
    
    public CCAbstractException(String messageKey)
    {
        // The message holds the decoded text, while fEncodedMessage keeps the key and parameters
        // so the text can be rebuilt later, for example in another locale.
        super(CCMessageUtilities.getMessage(messageKey, CCMessageUtilities.EMPTYSTRINGS));
        fEncodedMessage = CCMessageUtilities.encodeMessage(messageKey, CCMessageUtilities.EMPTYSTRINGS);
    }

    public CCAbstractException(String messageKey, String parm1)
    {
        super(CCMessageUtilities.getMessage(messageKey, new String[] {parm1}));
        fEncodedMessage = CCMessageUtilities.encodeMessage(messageKey, new String[] {parm1});
    }

    public CCAbstractException(String messageKey, String parm1, String parm2)
    {
        super(CCMessageUtilities.getMessage(messageKey, new String[] {parm1, parm2}));
        fEncodedMessage = CCMessageUtilities.encodeMessage(messageKey, new String[] {parm1, parm2});
    }

    public CCAbstractException(Throwable cause)
    {
        super(cause);
        
        // Copying the cause's encoded message keeps its own key and parameters instead of nesting
        // them under the generic key. A null cause fails at cause.toString() with
        // NullPointerException, since instanceof is false for null.
        if (cause instanceof CCAbstractException)
        {
            fEncodedMessage = ((CCAbstractException)cause).getEncodedMessage();
        }
        else
        {
            fEncodedMessage = CCMessageUtilities.encodeMessage("ACRRDG7298E", new String[] {cause.toString()});
        }
    }
    
    /**
     * Returns the encoded exception message.
     * @return the encoded exception message.
     */
    public String getEncodedMessage()
    {
        return fEncodedMessage;
    }
    
    /**
     * Adds an exception.
     * @param e The exception to be added.
     */
    public void addException(CCAbstractException e)
    {
        fExceptions.add(e);
    }
    
    /**
     * Returns the exceptions that have been added.
     * @return an array of encapsulated exceptions.
     */
    public CCAbstractException[] getExceptions()
    {
        // Builds a new array on each call, so callers cannot alter the internal list.
        return fExceptions.toArray(new CCAbstractException[fExceptions.size()]);
    }
    
    /**
     * Reports only on exceptions added with addException, not on whether this exception has a
     * message.
     */
    public boolean isEmpty()
    {
        return fExceptions.isEmpty();
    }
    
    /**
     * Returns a list of exception messages recorded.
     * @return a list of exception messages.
     */
    public String[] getMessages()
    {
        return EMPTYMESSAGES;
    }
    
    /* 
     * (non-Javadoc)
     * @see java.lang.Throwable#toString()
     */
    public String toString()
    {
        // The key-based constructors set no cause, so they fall through to Throwable's
        // class-name-and-message form; only a wrapped coverage exception prints its encoded
        // string.
        if (getCause() instanceof CCAbstractException)
        {
            return getEncodedMessage();
        }
        else
        {
            return super.toString();
        }
    }
}
