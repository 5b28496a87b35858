package com.ibm.debug.pdt.tatt.internal.ui.annotations;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;

import org.eclipse.jface.text.source.Annotation;
import org.eclipse.osgi.util.NLS;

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

    /**
     * @param startLine the first line of the annotation, counted from 1
     * @param endLine its last line
     */
    public TattCumulativeAnnotation(boolean covered, ITattTest[] tests, ITattFile file, int startLine, int endLine)
    {
        super(covered ? COVERED_TYPE : NOT_COVERED_TYPE, false, ""); //$NON-NLS-1$
        fCovered = covered;
        fTests = tests;
        fFile = file;
        // the text that the ruler's test text column shows: the lines' state and how many of the tests ran them
        int count = 0;
        for (ITattTest test : tests)
        {
            for (Integer line : test.getCoveredLines(file))
            {
                if (line.intValue() >= startLine && line.intValue() <= endLine)
                {
                    count++;
                    break;
                }
            }
        }
        if (covered)
            setText(startLine == endLine ? NLS.bind(TattUILabels.LINE_COVERED_MESSAGE2, startLine, count)
                : NLS.bind(TattUILabels.LINES_COVERED_MESSAGE2, new Object[] { startLine, endLine, count }));
        else
            setText(startLine == endLine ? NLS.bind(TattUILabels.LINE_MISSED_MESSAGE, startLine)
                : NLS.bind(TattUILabels.LINES_MISSED_MESSAGE, startLine, endLine));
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
