package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

/**
 * Exception indicating that an error occurred during the conversion of the
 * compiled results into .clcoveragedata format. 
 * 
 */
public class CCConvertException extends Exception {
    	private static final long serialVersionUID = 1L;

		/**
	     * Constructs a new <code>CCConvertException</code> with the specified detail message.
	     * 
	     * @param message the reason to throw this exception
	     */
	    public CCConvertException(String message) {
	        // Used for a null document or a file that could not be created.
	        super(message);
	    }

	    /**
         * Constructs a new <code>CCConvertException</code> caused by another throwable.
         * 
         * @param t the throwable that caused this exception
         */
        public CCConvertException(Throwable t) {
            // Wraps I/O and XML transformer failures, keeping the original as the cause.
            super(t);
        }
}
