package com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterSettings;

/**
 * Settings for the Cobertura Exporter
 */
public class CCCoberturaExporterSettings extends CCAbstractExporterSettings
{
      private boolean fLogging = false;
      private String fExtension = CCCoberturaExporter.CCEXPORTER_EXTENSION;

      //Controls if logging is enabled
      public boolean isLogging()
      {
         return fLogging;
      }

      //Set logging on or off
      public void setLogging(boolean logging)
      {
         fLogging = logging;
      }

      /**
       * @return - the exporter extension
       */
      public String getExtension()
      {
         return fExtension;
      }

      /**
       * Sets a new extension for the exporter
       * @param extension - the new extension to use
       */
      public void setExtension(String extension)
      {
         fExtension = extension;
      }
}
