package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * Enhanced-coverage file item of an iSeries engine. As for the iSeries function items, every line
 * the engine reports is accepted: a hit on a line not yet known as executable makes it executable.
 */
public class FileECCItemiSeries extends FileECCItem
{
  public FileECCItemiSeries(ViewFile viewFile, PartCCItem part, CCData data) throws EngineConnectionException
  {
    super(viewFile, part, data);
  }

  @Override
  protected boolean addExecutableHit(int lineNumber)
  {
    addExecutable(lineNumber, null);
    addHit(lineNumber);
    return true;
  }
}
