package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.util.List;

/**
 * Reresents the comparison of two flowpoints
 * @see ICCFlowPoint
 */
public class CCCompareMatchedFlowpoint extends CCCompareAbstractFlowpoint 
{
    /**
     * Constructor
     * @param previousFp The previous flowpoint to compare
     * @param currentFp The current flowpoint to compare
     * @param comparedExecutableLines The comparison of the two flowpoint lines
     * @param fileCompare The comparison result that contains this object
     */
    public CCCompareMatchedFlowpoint(ICCFlowPoint previousFp, ICCFlowPoint currentFp, List<ICCCompareLine> comparedExecutableLines, CCCompareResult fileCompare)
    {
        super(previousFp, currentFp, comparedExecutableLines, fileCompare);
        // A matched flowpoint is UNCHANGED only when getChangedLines(true) returns no lines. A
        // single changed line makes the whole flowpoint CHANGED.
        if (getChangedLines(true).size() == 0)
        {
            updateType(ICCCompareBase.DIFF_TYPE.UNCHANGED);
        }
        else
        {
            updateType(ICCCompareBase.DIFF_TYPE.CHANGED);
        }
    }
}
