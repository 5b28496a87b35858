/*
 * Enhanced-coverage function item for iSeries that differs from its parent only in how it records
 * executable lines.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;

public class FunctionECCItemiSeries extends FunctionECCItem
{
  public FunctionECCItemiSeries(int levelNumber, CCLanguageEntryPoint entryPointInfo, FileECCItem fileEccItem, CCData data)
  {
    super(levelNumber, entryPointInfo, fileEccItem, data);
  }

  /**
   * Adds every line passed in and always returns true, with no check on the line number or on
   * duplicates.
   */
  @Override
  protected boolean addExecutableLine(int line)
  {
    fExecutableLines.add(line);
    return true;
  }
}
