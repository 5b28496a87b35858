package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An exception class to represent where some result files being imported have the same content.
 */
public class CCIdenticalFilesException extends CCAbstractException
{
    private static final long serialVersionUID = 20190402;
    
    public CCIdenticalFilesException(String messageKey)
    {
        // The key is resolved and encoded by CCAbstractException with no parameters.
        super(messageKey);
    }
    
    public CCIdenticalFilesException(ICCFile ccFile, ICCResult ccResult1, ICCResult ccResult2)
    {
        this(IAPIMessageConstants.ACRRDG7263W);
    }
}
