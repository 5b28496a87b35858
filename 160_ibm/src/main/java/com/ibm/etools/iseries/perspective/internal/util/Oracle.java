package com.ibm.etools.iseries.perspective.internal.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Ask something for an "answer" to a "question". This is a specialized object used
 * to encapsulate the process of asking a (usually user) for answers.<p>
 * Note that there is no indication of the kind of user. The way that the user is asked
 * is not defined by this class. <p>
 * Oracle also does not define who is asking so ultimately the implementation may decide
 * the form and content of the question.
 */

public abstract class Oracle
{
    /**
     * Subclasses implement both queryFor forms, choosing how the question reaches the user and how
     * the reply becomes an Answer.
     */
    public static final String Copyright =
    "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";

    /**
     * Submit the questions and return the answer.
     */
    public abstract Answer queryFor(Object[] questions);
    
    /**
     * Submit a question given as a message.
     */
    public abstract Answer queryFor(SystemMessage question);
    

}
