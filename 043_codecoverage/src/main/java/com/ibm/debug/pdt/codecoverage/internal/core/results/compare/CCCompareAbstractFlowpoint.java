package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for comparison flowpoint types.
 * 
 */
abstract class CCCompareAbstractFlowpoint extends CCCompareAbstractItemWithComparedLines implements
                ICCCompareFlowPoint
{

    private ICCFlowPoint fPrevFlowpoint;

    private ICCFlowPoint fCurFlowpoint;

    private Map<String, ICCCompareTestcase> fTestCases;

    /**
     * Creates a new compare flowpoint from the given flowpoints(s). At least one of the scan
     * results must have a valid flowpoint.
     * 
     * @param prevFlowpoint
     *            the matching flowpoint object from the previous scan result (may be null)
     * @param curFlowpoint
     *            the flowpoint object for the current scan result (may be null)
     * @param comparedExecutableLines
     *            compared executable lines to choose this flowpoint's lines from
     * @param result
     *            compare result builder to use to fetch testcases/source file this result was
     *            generated from.
     */
    CCCompareAbstractFlowpoint(ICCFlowPoint prevFlowpoint, ICCFlowPoint curFlowpoint,
                    ICCCompareExecutableLine[] comparedExecutableLines, CCCompareResult result)
    {
        // Name comes from the previous flowpoint when there is one, else from the current one; at
        // least one of them must be non-null.
        super(prevFlowpoint != null ? CCCompareMatchedFile.getCleanName(prevFlowpoint)
                        : CCCompareMatchedFile.getCleanName(curFlowpoint));
        fTestCases = new HashMap<String, ICCCompareTestcase>();
        fPrevFlowpoint = prevFlowpoint;
        fCurFlowpoint = curFlowpoint;
        // Previous testcases are added first, so when both results have a testcase of the same
        // name, the entry built from the previous result is the one kept.
        if (fPrevFlowpoint != null)
        {
            updateTestcases(fPrevFlowpoint, result, true);
        }
        if (fCurFlowpoint != null)
        {
            updateTestcases(fCurFlowpoint, result, false);
        }
        // Must run after both flowpoint fields are set, since the line range is read from them.
        setComparedLines(generateComparedLines(comparedExecutableLines));

    }

    /**
     * Updates the testcase comparison list with testcase from this flowpoint.
     * 
     * @param flowpoint
     *            flowpoint which contains testcases
     * @param result
     *            compare result builder used to derive testcases for this item
     * @param prev
     *            true if the flowpoint is from the previous result, false if from the current.
     */
    private void updateTestcases(ICCFlowPoint flowpoint, CCCompareResult result, boolean prev)
    {
        for (ICCTestcase test : flowpoint.getTestcases())
        {
            ICCCompareTestcase compareTest = result.getTestcase(test, null, prev);
            // A duplicate name keeps the first entry; later ones are dropped.
            if (!fTestCases.containsKey(test.getName()))
            {
                fTestCases.put(test.getName(), compareTest);
            }
        }
    }

    private ICCCompareExecutableLine[] generateComparedLines(
                    ICCCompareExecutableLine[] comparedExecutableLines)
    {
        List<ICCCompareExecutableLine> result = new ArrayList<ICCCompareExecutableLine>();
        // The current flowpoint's inclusive line range is matched against current line numbers,
        // and previous numbers are used only when it is absent. The early break assumes the input
        // is sorted by that line number; unsorted input would lose lines after a gap.
        if (fCurFlowpoint != null)
        {
            int start = fCurFlowpoint.getLine();
            int end = fCurFlowpoint.getLastLine();
            for (ICCCompareExecutableLine line : comparedExecutableLines)
            {
                int lineNum = line.getCurrentFileLineNumber();
                if (lineNum >= start && lineNum <= end)
                {
                    result.add(line);
                }
                else if (result.size() > 0)
                {
                    // since we are ordered by line number, we know that we found the range that we
                    // were looking for, return it.
                    break;
                }
            }
        }
        else
        {
            int start = fPrevFlowpoint.getLine();
            int end = fPrevFlowpoint.getLastLine();
            for (ICCCompareExecutableLine line : comparedExecutableLines)
            {
                int lineNum = line.getPreviousFileLineNumber();
                if (lineNum >= start && lineNum <= end)
                {
                    result.add(line);
                }
                else if (result.size() > 0)
                {
                    // since we are ordered by line number, we know that we found the range that we
                    // were looking for, return it.
                    break;
                }
            }
        }
        return result.toArray(new ICCCompareExecutableLine[result.size()]);
    }

    @Override
    public int getPercentageDifference()
    {
        // A missing side counts as 0%, so an added flowpoint at 75% gives +75 and a removed one at
        // 40% gives -40.
        int curPercent = fCurFlowpoint == null ? 0 : fCurFlowpoint.getPercentCoverage();
        int prevPercent = fPrevFlowpoint == null ? 0 : fPrevFlowpoint.getPercentCoverage();
        return (curPercent - prevPercent);
    }

    @Override
    public ICCCompareTestcase[] getComparedTestcases()
    {
        // Order follows the hash map, not the order testcases were added.
        return fTestCases.values().toArray(new ICCCompareTestcase[fTestCases.size()]);
    }

    @Override
    public String toString()
    {
        return String.format("Flowpoint:%s%nDiff type=%s\tCoverage diff=%d%%", getName(),
                        getDifferenceType().toString(), getPercentageDifference());
    }
}
