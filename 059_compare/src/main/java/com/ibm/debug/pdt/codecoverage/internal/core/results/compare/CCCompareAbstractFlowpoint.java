/*
 * Pairs a previous and a current flowpoint, either of which may be null, and builds everything in
 * the constructor: the name, a map of test cases from both sides, and the compared lines for the
 * flowpoint's line range. The name comes from the previous flowpoint when there is one, else from
 * the current one. The coverage difference is worked out on each call, and a missing side counts
 * as zero.
 */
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

abstract class CCCompareAbstractFlowpoint extends CCCompareAbstractItemWithComparedLines implements ICCCompareFlowPoint
{
	private ICCFlowPoint fPrevFlowpoint;
	private ICCFlowPoint fCurFlowpoint;
	
	/**
	 * Keyed by test case name, so a name found on both sides gives only one entry.
	 */
	private Map<String, ICCCompareTestcase> fTestCases = new HashMap<String, ICCCompareTestcase>();
	
	CCCompareAbstractFlowpoint(ICCFlowPoint previousFlowpoint, ICCFlowPoint currentFlowpoint, ICCCompareExecutableLine[] comparedExecutableLines, CCCompareResult result)
	{
		super(previousFlowpoint != null ? CCCompareMatchedFile.getCleanName(previousFlowpoint) : CCCompareMatchedFile.getCleanName(currentFlowpoint));
		
		fPrevFlowpoint = previousFlowpoint;
		fCurFlowpoint = currentFlowpoint;
		
		//NOTE: Testcases are collected previous first, then current, so for matching names the previous testcase is kept
		if(fPrevFlowpoint != null)
			updateTestcases(fPrevFlowpoint, result, true);
		if(fCurFlowpoint != null)
			updateTestcases(fCurFlowpoint, result, false);
		
		setComparedLines(generateComparedLines(comparedExecutableLines));
	}
	
	private void updateTestcases(ICCFlowPoint flowpoint, CCCompareResult result, boolean prev)
	{
		for(ICCTestcase test : flowpoint.getTestcases())
		{
			// The lookup runs for every test, even when its name is already mapped; only the first
			// value for each name is stored.
			ICCCompareTestcase compareTest = result.getTestcase(test, null, prev);
			
			if(!fTestCases.containsKey(test.getName()))
				fTestCases.put(test.getName(), compareTest);
		}
	}
	
	/**
	 * At least one of the two flowpoints must be non-null, because the else branch reads the
	 * previous flowpoint without a check.
	 */
	private ICCCompareExecutableLine[] generateComparedLines(ICCCompareExecutableLine[] comparedExecutableLines)
	{
		List<ICCCompareExecutableLine> result = new ArrayList<ICCCompareExecutableLine>();
		
		int start, end;
		
		/*
		 * If there is a current flowpoint, the lines are looked up by their current file line number within its range.
		 * Otherwise the lines are looked up by their previous file line number within the range of the previous flowpoint.
		 * The search stops at the first line past a matching block.
		 */
		
		if(fCurFlowpoint != null)
		{
			start = fCurFlowpoint.getLine();
			end = fCurFlowpoint.getLastLine();
			
			for(ICCCompareExecutableLine line : comparedExecutableLines)
			{
				int lineNum = line.getCurrentFileLineNumber();
				
				if(lineNum >= start && lineNum <= end)
					result.add(line);
				else if(result.size() > 0)
					break;
			}
		}
		else
		{
			start = fPrevFlowpoint.getLine();
			end = fPrevFlowpoint.getLastLine();
			
			for(ICCCompareExecutableLine line : comparedExecutableLines)
			{
				int lineNum = line.getPreviousFileLineNumber();
				
				if(lineNum >= start && lineNum <= end)
					result.add(line);
				else if(result.size() > 0)
					break;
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
		
		return curPercent - prevPercent;
	}

	@Override
	public ICCCompareTestcase[] getComparedTestcases()
	{
		// The order comes from the hash map, not from the order the test cases were added.
		return fTestCases.values().toArray(new ICCCompareTestcase[fTestCases.size()]);
	}
	
	@Override
	public String toString()
	{
		// %n writes the platform line separator and %% writes a literal percent sign.
		return String.format("Flowpoint:%s%nDiff type=%s\tCoverage diff=%d%%", getName(), getDifferenceType().toString(), getPercentageDifference());
	}
}
