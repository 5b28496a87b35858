package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

/**
 * Interface for accessing items of compiled code coverage 
 * results with normalized method calls.
 * 
 */
public interface ICCConvertItem {
    
    String getName();    
    /**
     * getErrorMessage is written out only when this returns true.
     */
    boolean isErrorSet();
    String getErrorMessage();
}
