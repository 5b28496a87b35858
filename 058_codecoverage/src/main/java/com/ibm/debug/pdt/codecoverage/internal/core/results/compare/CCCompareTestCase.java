/*
 * Holds the comparison of one test case between a previous and a current coverage result. An
 * instance is built from one side's test, setCurrentTest merges in the current run's tag and
 * elapsed time, and addFile adds line totals to either side. The getters then give the
 * elapsed-time change, the coverage percentage change and a difference type that turns UNCHANGED
 * into DELETED when no current test was set.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;

class CCCompareTestCase extends CCCompareAbstractItem implements ICCCompareTestcase
{
    private final String fEngineKey;
    private long fElapsedTime = 0L;
    private final ICCConstants.COVERAGE_LEVEL fLevel;

    private int fPrevLines = 0;
    private int fPrevLinesHit = 0;
    
    private int fCurLines = 0;
    private int fCurLinesHit = 0;
    
    /**
     * Negative means not yet computed; a non-negative result is cached, so files added afterwards
     * are not reflected.
     */
    private int fPercentageDiff = -1;
    String fTags;
    private boolean fCurrentTestSet;
    
    CCCompareTestCase(ICCTestcase test, boolean previous)
    {
        super(test.getName());

        fTags = (test.getTag() == null) ? "" : (test.getTag()); //$NON-NLS-1$
        fEngineKey = test.getEngineKey();
        // A previous test's time is stored negated, so adding the current time later yields the
        // change: -300 + 500 = 200.
        fElapsedTime = (previous ? -1 : 1) * test.getElapsedTime();
        fLevel = test.getLevel();
    }

    public int getPercentageDifference()
    {
        if (fPercentageDiff < 0)
        {
            int prevPercent = calculatePercentage(fPrevLines, fPrevLinesHit);
            int curPercent = calculatePercentage(fCurLines, fCurLinesHit);
            
            fPercentageDiff = curPercent - prevPercent;
        }
        return fPercentageDiff;
    }

    public String getTag()
    {
        return fTags;
    }

    public String getEngineKey()
    {
        return fEngineKey;
    }

    public long getElapsedTimeDifference()
    {
        return fElapsedTime;
    }
    
    public ICCConstants.COVERAGE_LEVEL getLevel()
    {
        return fLevel;
    }

    void setCurrentTest(ICCTestcase test)
    {
        if ((test.getTag() != null) && !test.getTag().isEmpty())
        {
            // Tags are comma-joined, so "a" followed by "b" gives "a,b".
            if (fTags.length() > 0)
                fTags += ',';

            fTags += test.getTag();
        }
        fElapsedTime += test.getElapsedTime();

        fCurrentTestSet = true;
    }

    void addFile(ICCFile file, boolean previous)
    {
        if (previous)
        {
            // Each side counts the lengths of the arrays returned for false and for true.
            fPrevLines += file.getLines(false).length;
            fPrevLinesHit += file.getLines(true).length;
        }
        else
        {
            fCurLines += file.getLines(false).length;
            fCurLinesHit += file.getLines(true).length;
        }
    }
    
    @Override
    public String toString()
    {
        return String.format("Test name:%s\tLevel=%s%nDiff type=%s   \tElapsed time diff=%d\tCoverage diff=%d%%", getName(), getLevel().toString(), getDifferenceType().toString(), getElapsedTimeDifference(), getPercentageDifference()); //$NON-NLS-1$
    }
 
    @Override
    public ICCCompareBase.DIFF_TYPE getDifferenceType()
    {
        ICCCompareBase.DIFF_TYPE type = super.getDifferenceType();
        // An UNCHANGED item that never received a current test is reported as DELETED.
        if (!fCurrentTestSet && (type == ICCCompareBase.DIFF_TYPE.UNCHANGED)) return ICCCompareBase.DIFF_TYPE.DELETED;
        return type;
    }
}
