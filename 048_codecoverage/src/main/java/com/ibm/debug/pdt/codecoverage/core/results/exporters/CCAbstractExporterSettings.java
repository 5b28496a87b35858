/*
 * Base for exporter-specific settings; it adds no members and only passes a fixed label to
 * CCAbstractItem.
 */
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;

/**
 * Abstract Exporter Settings
 * 
 *
 */
public abstract class CCAbstractExporterSettings extends CCAbstractItem implements ICCExporterSettings
{
   /** Constructor */
   public CCAbstractExporterSettings()
   {
       super("Exporter settings");
   }
}
