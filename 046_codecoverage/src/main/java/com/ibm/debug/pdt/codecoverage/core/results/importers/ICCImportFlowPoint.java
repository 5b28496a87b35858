/*
 * Extends the read-only flow point view with setters that an importer uses to fill in a flow
 * point's lines, line range, hit state and type.
 */
package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportBranchData;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatementData;

public interface ICCImportFlowPoint
  extends ICCFlowPoint, ICCImportStatementData, ICCImportBranchData, ICCImportFlowPointParent
{
  /**
   * Sets the lines associated with this flow point.
   */
  public void setLines(Integer[] lines);

  public void setFirstLine(int line);
  public void setLastLine(int line);

  public void setHit();
  public void setType(byte type);

}
