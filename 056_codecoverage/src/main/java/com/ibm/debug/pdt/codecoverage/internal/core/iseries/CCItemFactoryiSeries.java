/*
 * Builds the iSeries variants of coverage items. Both function creators return the iSeries
 * function classes. File creation picks either an iSeries enhanced file item or the generic
 * FileCCItem, depending on what the coverage data supports.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.item.CCItemFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

public class CCItemFactoryiSeries extends CCItemFactory
{
  @Override
  public FunctionCCItem createFunction(Function function, FileCCItem fileItem, CCData data) throws EngineConnectionException
  {
    return new FunctionCCItemiSeries(function, fileItem, data);
  }

  /**
   * This overload serves enhanced coverage. It builds the item from a level number and parsed
   * entry-point info rather than an engine Function, and it throws no engine exception.
   */
  @Override
  public FunctionECCItem createFunction(int levelNumber, CCLanguageEntryPoint entryPointInfo, FileECCItem fileEccItem, CCData data)
  {
    return new FunctionECCItemiSeries(levelNumber, entryPointInfo, fileEccItem, data);
  }

  @Override
  public FileCCItem createFile(ViewFile source, PartCCItem part, CCData data) throws EngineConnectionException
  {
    // A file gets the iSeries enhanced item only when the data reports enhanced coverage support.
    // Otherwise the base FileCCItem is returned, not an iSeries subclass.
    if (data.supportsEnhancedCC())
    {
      return new FileECCItemiSeries(source, part, data);
    }
    return new FileCCItem(source, part, data);
  }
}
