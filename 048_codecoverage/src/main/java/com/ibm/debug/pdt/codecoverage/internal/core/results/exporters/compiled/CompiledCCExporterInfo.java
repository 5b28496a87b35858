package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterInfo;

/**
 * Information about a result exported by the {@link CompiledCCExporter}
 */
public class CompiledCCExporterInfo extends CCAbstractExporterInfo
{
   /** Constructor */
   public CompiledCCExporterInfo(String destination)
   {
      super(destination);
   }
}
