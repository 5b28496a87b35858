/*
 * Unchecked exception for a cancelled operation; getMessage returns only the constructor's
 * message, so it yields null after the no-argument constructor.
 */
package com.ibm.debug.pdt.codecoverage.internal.report.birt;

public class OperationCancelledException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;
    
    private String fMessage;
    
    public OperationCancelledException() {
        ;
    }

    public OperationCancelledException(String message) {
        this.fMessage = message;
    }
    
    @Override
    public String getMessage() {
        return this.fMessage;
    }
}
