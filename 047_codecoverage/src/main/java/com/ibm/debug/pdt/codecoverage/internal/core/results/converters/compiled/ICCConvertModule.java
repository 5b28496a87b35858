package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

/**
 * Interface for accessing compiled code coverage results
 * with normalized method calls to convert compiled code 
 * coverage results into .clcoveragedata format
 * 
 */
public interface ICCConvertModule extends ICCConvertItem {
        
       
    /**
     * An empty array adds warning CRRDG7122 unless an error is already set.
     */
    ICCConvertPart[] getParts();    
    boolean isHit();
    boolean isDebuggable();
}
