package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.CCResultsViewException;

/**
 * The ResultException extends CCResultsViewException and is used to report problems in the results viewer.
 */
public class ResultException extends CCResultsViewException {

    /**
     * field serialVersionUID is used when converting the object.
     */
    private static final long serialVersionUID = 20210817L;

    /**
     * Constructs a new ResultException with the specified detail message.
     * 
     * @param message The detail message.
     */
    public ResultException(String message) {
	// Every constructor passes its arguments unchanged to CCResultsViewException. This class adds
	// no state of its own.
	super(message);
    }

    /**
     * Constructs a new ResultException with the specified Throwable.
     * 
     * @param exception The specified throwable.
     */
    public ResultException(Throwable exception) {
	super(exception);
    }

    /**
     * Constructs a new ResultException with the specified detail message and the specified Throwable.
     * 
     * @param msg The detail message.
     * @param exception The specified throwable.
     */
    public ResultException(String msg, Throwable exception) {
	super(msg, exception);
    }

}
