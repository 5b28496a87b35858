package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * Implementations of this interface are used to export a result artifact.
 * 
 *
 */
public interface ICCExporter
{
   /**
    * Returns the exporter extension for this exporter
    * 
    * @return
    */
   public String getType();

   /**
    * Returns the exporter settings for this exporter
    * 
    * @return settings (if any) or null
    */
   public ICCExporterSettings getSettings();

   /**
    * Export the result.
    * 
    * @param result
    * @param setting
    * @param destination
    * @param logging
    * @return
    */
   public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings setting, String destination,
         boolean logging) throws CCExportException;
   
   /**
    * Export the results.
    * 
    * @param results
    * @param setting
    * @param destination
    * @param logging
    * @return
    */
   public ICCExporterInfo exportResults(ICCResult[] results, ICCExporterSettings setting, String destination,
         boolean logging) throws CCExportException;

}
