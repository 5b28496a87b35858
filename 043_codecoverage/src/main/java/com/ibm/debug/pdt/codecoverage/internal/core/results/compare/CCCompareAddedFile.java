/*
 * Builds the comparison entry for a file that exists only in the current result, so each of its
 * executable lines and flowpoints is wrapped as an added item. The flowpoint step reads the lines
 * already produced by the line step, so lines must be generated first.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an Added file.
 * 
 */
class CCCompareAddedFile extends CCCompareAbstractFile
{
    /**
     * Creates a new Added file.
     * 
     * @param curFile
     *            added file
     * @param result
     *            compare result builder to use for flow points/testcases in result.
     */
    CCCompareAddedFile(ICCFile curFile, CCCompareResult result)
                    throws CCSourceFileNotFoundException, CCCompareException
    {
        // Passes null as the previous file because the file has no earlier version.
        super(null, curFile, result);
        updateType(ICCCompareBase.DIFF_TYPE.ADDED);
    }

    @Override
    protected ICCCompareExecutableLine[] generateComparedLines(ICCFile prevFile, ICCFile curFile)
                    throws CCSourceFileNotFoundException, CCCompareException
    {
        List<ICCCompareExecutableLine> lines = new ArrayList<ICCCompareExecutableLine>();
        // Source text is loaded for each line, so a missing source file makes the constructor
        // fail.
        for (int line : curFile.getLines(false))
        {
            // A failure from getLineText propagates out as CCSourceFileNotFoundException or
            // CCCompareException.
            lines.add(new CCCompareAddedLine(line, curFile, getLineText(line, curFile)));
        }
        return lines.toArray(new ICCCompareExecutableLine[lines.size()]);
    }

    @Override
    protected ICCCompareFlowPoint[] generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile,
                    CCCompareResult result)
    {
        List<ICCCompareFlowPoint> flowpoints = new ArrayList<ICCCompareFlowPoint>();
        for (ICCFlowPoint fp : curFile.getFlowPoints())
        {
            // Each flowpoint receives the whole file's compared lines and selects only those
            // within its own line range.
            flowpoints.add(new CCCompareAddedFlowpoint(fp, getComparedExecutableLines(), result));
        }
        return flowpoints.toArray(new ICCCompareFlowPoint[flowpoints.size()]);
    }
}
