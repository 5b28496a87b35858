package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterInfo;

/**
 * Information about a result exported by the {@link CCResultExporter}
 */
public class CCResultExporterInfo extends CCAbstractExporterInfo
{
   /** Constructor */
   public CCResultExporterInfo(String destination)
   {
      super(destination);
   }
}
