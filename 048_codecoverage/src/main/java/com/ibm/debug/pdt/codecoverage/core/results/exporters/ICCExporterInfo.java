package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;

/**
 * Implementations of this interface are returned once a result file has been exported.
 * 
 *
 */
public interface ICCExporterInfo extends ICCBase
{
   /** Whether the export was successful */
   public boolean isSuccessful();

   /** Set the destination where the result should be exported to. */
   public void setDestination(String path);

   /** Get the destination where the result was exported to. */
   public String getDestination();
}
