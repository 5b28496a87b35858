package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * A base implmentation of the ICCExporter interface.
 */
public abstract class CCAbstractExporter extends CCAbstractItem implements ICCExporter
{
  /**
   * The attribute name to be used for Build ID element in exported results data.
   */
  public static final String BUILDID_ATTR    = "buildid";
  /**
   * The attribute name to be used for API Version element in exported results data.
   */
  public static final String APIVERSION_ATTR  = "apiversion";
  /**
   * The default value to be used for Build ID element in exported results data.
   */
  public static final String BUILDID_VALUE  = "20190328_1450";
  /**
   * The default value to be used for API Version element in exported results data.
   */
  public static final String APIVERSION_VALUE = "9.0.1";
  /**
   * The attribute name to be used for storing the file created time.
   */
  public static final String FILE_CREATE_DATE = "filecreated";

  /**
   * The label is passed unchanged to CCAbstractItem.
   */
  public CCAbstractExporter(String label)
  {
   super(label);
  }

  /**
   * Exports each of the given results in turn.
   * @see com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter#exportResults(com.ibm.debug.pdt.codecoverage.core.results.ICCResult[], ICCExporterSettings, String, boolean)
   */
  @Override
  public ICCExporterInfo exportResults(ICCResult[] results, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException
  {
    // Results are exported in array order. A CCExportException from one result stops the loop, and
    // results earlier in the array have already been exported.
    for (ICCResult result: results) {
       exportResult(result, settings, destination, logging);
    }
    // Always returns null, whatever exportResult produced, so callers of this base implementation
    // must accept a null info.
    return null;
 }
}
