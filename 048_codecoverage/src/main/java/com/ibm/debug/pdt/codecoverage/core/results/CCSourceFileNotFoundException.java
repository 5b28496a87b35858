/*
 * Exception for a missing source file. It can be built from a file name or from a coverage file's
 * name.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

public class CCSourceFileNotFoundException extends CCAbstractException
{
    private static final long serialVersionUID = 20151112L;

    public CCSourceFileNotFoundException(String fileName)
    {
        super(IAPIMessageConstants.ACRRDG7226E, fileName);
    }

    public CCSourceFileNotFoundException(ICCFile ccFile)
    {
        this(ccFile.getName());
    }
}
