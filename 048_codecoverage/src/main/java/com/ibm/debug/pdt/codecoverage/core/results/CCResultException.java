/*
 * Exception that can carry a coverage result. Once a result is attached with setResult,
 * getMessages returns that result's encoded messages instead of the exception's own.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.ArrayList;

public class CCResultException extends CCAbstractException {

    private static final long serialVersionUID = 20161022L;
    
    private ICCResult fResult;

    public CCResultException() {
        super( IAPIMessageConstants.ACRRDG7215E );
    }
    
    public CCResultException( Exception e ) {
        super( e );
    }
    
    public void setResult( ICCResult result ) {
        fResult = result;
    }

    public ICCResult getResult() {
        return fResult;
    }
    
    @Override
    public String[] getMessages() {
        // With no result attached, this falls back to the messages the superclass built from the
        // constructor arguments.
        if (fResult == null) {
            return super.getMessages();
        }
        
        ArrayList<String> msgs = new ArrayList<String>();
        for (String encodedMessage : fResult.getMessages()) {
            msgs.add(encodedMessage);
        }
        return msgs.toArray( new String[ msgs.size() ] );
    }
}
