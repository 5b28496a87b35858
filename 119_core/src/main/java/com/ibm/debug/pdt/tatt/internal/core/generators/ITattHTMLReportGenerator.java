package com.ibm.debug.pdt.tatt.internal.core.generators;

/**
 * A report generator that writes its report as an HTML page to the path given to
 * {@link #generateReport(String, com.ibm.debug.pdt.tatt.internal.core.model.ITattModel)}.
 */
public interface ITattHTMLReportGenerator extends ITattReportGenerator
{
}
