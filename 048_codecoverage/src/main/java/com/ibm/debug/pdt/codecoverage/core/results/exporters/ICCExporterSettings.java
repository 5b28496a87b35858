package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;

/**
 * Interface to define settings for individual exporters
 * 
 *
 */
public interface ICCExporterSettings extends ICCBase
{
   // At this point, no methods are defined.
}
