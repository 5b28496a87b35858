package com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterInfo;

/**
 * Information about a result exported by the {@link CCCoberturaExporter}
 */
public class CCCoberturaExporterInfo extends CCAbstractExporterInfo
{
   /** Constructor */
   public CCCoberturaExporterInfo(String destination)
   {
      super(destination);
   }
}
