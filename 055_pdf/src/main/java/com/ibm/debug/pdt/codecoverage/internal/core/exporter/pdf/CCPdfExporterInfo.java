package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterInfo;

/**
 * Information about a result exported by the {@link CCPdfExporter}
 */
public class CCPdfExporterInfo extends CCAbstractExporterInfo
{
	public CCPdfExporterInfo(String destination)
	{
		super(destination);
	}
}
