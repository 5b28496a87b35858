package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterInfo;

/**
 * Information about a result exported by the {@link CCSonarQubeExporter}
 */
public class CCSonarQubeExporterInfo extends CCAbstractExporterInfo
{
   /** Constructor */
   public CCSonarQubeExporterInfo(String destination)
   {
      super(destination);
   }
}
