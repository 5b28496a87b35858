package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An exception class to represent a file being seen which has been previously
 * imported, but which has in subsequent testcases been seen with different content.
 */
public class CCFileChangedException extends CCAbstractException
{
    private static final long serialVersionUID = 20190402;
    
    public CCFileChangedException(String messageKey)
    {
        // The key is resolved and encoded by CCAbstractException with no parameters.
        super(messageKey);
    }
    
    public CCFileChangedException(ICCResult ccResult1, ICCResult ccResult2)
    {
        this(ccResult1.getName() + ccResult2.getName());
    }
}
