package com.ibm.debug.pdt.tatt.internal.ui.annotations;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

import org.eclipse.jface.text.source.Annotation;

/**
 * A ruler annotation for a block of executable lines of a TATT file that share one coverage
 * state, together with the tests that executed the file.
 */
public class TattCumulativeAnnotation extends Annotation
{
    public static final String COVERED_TYPE = "com.ibm.debug.pdt.tatt.ui.cumulative.covered"; //$NON-NLS-1$
    public static final String NOT_COVERED_TYPE = "com.ibm.debug.pdt.tatt.ui.cumulative.notcovered"; //$NON-NLS-1$

    private final boolean fCovered;
    private final ITattTest[] fTests;
    private final ITattFile fFile;

    public TattCumulativeAnnotation(boolean covered, ITattTest[] tests, ITattFile file)
    {
        super(covered ? COVERED_TYPE : NOT_COVERED_TYPE, false, ""); //$NON-NLS-1$
        fCovered = covered;
        fTests = tests;
        fFile = file;
    }

    /**
     * @return whether the lines of this annotation were executed
     */
    public boolean isCovered()
    {
        return fCovered;
    }

    /**
     * @return the tests that executed the file of this annotation
     */
    public ITattTest[] getTests()
    {
        return fTests;
    }

    /**
     * @return the file that holds this annotation
     */
    public ITattFile getFile()
    {
        return fFile;
    }
}
