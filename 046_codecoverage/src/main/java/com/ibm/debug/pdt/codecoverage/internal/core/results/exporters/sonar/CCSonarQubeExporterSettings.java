package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterSettings;

/**
 * Settings for the SonarQube Exporter
 */
public class CCSonarQubeExporterSettings extends CCAbstractExporterSettings
{
      // Encoding of sonar-project.properties, which the SonarQube scanner reads as UTF-8
      private static final String PROPERTIES_ENCODING = "UTF-8"; //$NON-NLS-1$

      private boolean fLogging = false;
      private String fExtension = CCSonarQubeExporter.getExtension();
      // Encoding of the exported source files
      private String fExportEncoding = PROPERTIES_ENCODING;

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

      /**
       * @return - the encoding the source files are exported in
       */
      public String getExportEncoding()
      {
         return fExportEncoding;
      }

      /**
       * Sets the encoding the source files are exported in
       * @param encoding - a charset name
       */
      public void setExportEncoding(String encoding)
      {
         fExportEncoding = encoding;
      }

      /**
       * @return - the encoding of the sonar-project.properties file
       */
      public String getExportPropertiesEncoding()
      {
         return PROPERTIES_ENCODING;
      }
}
