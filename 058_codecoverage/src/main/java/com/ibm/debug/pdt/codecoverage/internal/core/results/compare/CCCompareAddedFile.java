/*
 * Represents a file that exists only in the current coverage result. The constructor passes no
 * previous file to the shared base and marks the entry ADDED, and the generators turn every line
 * and flow point of the current file into added entries.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("restriction")
class CCCompareAddedFile extends CCCompareAbstractFile
{
  CCCompareAddedFile(ICCFile curFile, CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException
  {
    super(null, curFile, result);
    updateType(ICCCompareBase.DIFF_TYPE.ADDED);
  }
  
  @Override
  protected List<ICCCompareLine> generateComparedLines(ICCFile prevFile, ICCFile curFile) throws CCSourceFileNotFoundException, CCCompareException
  {
    List<ICCCompareLine> lines = new ArrayList<ICCCompareLine>();
    
    // Each returned line number becomes one added line, kept in the returned order; an empty array
    // gives an empty list.
    Integer[] linesA = curFile.getLines(false);
    for (int line: linesA)
      lines.add(new CCCompareAddedLine(line, curFile));
    
    return lines;
  }

  /*
   * @generateComparedFlowpoints
   * for added and deleted file, there are no flowpoints match. 
   */
  @Override
  protected List<ICCCompareFlowPoint> generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, CCCompareResult result)
  {
    List<ICCCompareFlowPoint> flowpoints = new ArrayList<ICCCompareFlowPoint>();

    for (ICCFlowPoint fp : curFile.getFlowPoints())
    {
      // Each flow point is paired with the executable lines from the base class and the shared
      // compare result.
      flowpoints.add(new CCCompareAddedFlowpoint(fp,getExecutableLines(),result));
    }
    
    return flowpoints;
  }
  
  @Override
  public boolean isCompareContentAvailable()
  {
    // There is no previous file to compare against.
    return false;
  }
}
