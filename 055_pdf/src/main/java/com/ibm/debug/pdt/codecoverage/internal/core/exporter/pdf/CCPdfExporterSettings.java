package com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf;

import com.ibm.commoncomponents.codecoverage.core.exporters.events.FopEventListener;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterSettings;

import java.io.File;

/**
 * Settings of the {@link CCPdfExporter}: the report option, whether the source is included, the
 * filter the result was made with, the user's option file and the listener of the PDF writer.
 */
public class CCPdfExporterSettings extends CCAbstractExporterSettings
{
	private FopEventListener fListener;
	private String fReportOption = "pdf"; //$NON-NLS-1$
	private String fIncludeSource = Boolean.FALSE.toString();
	private String fFilterString;
	private File fUserOptionFile;

	public FopEventListener getListener()
	{
		return fListener;
	}

	public void setListener(FopEventListener listener)
	{
		fListener = listener;
	}

	public String getReportOption()
	{
		return fReportOption;
	}

	public void setReportOption(String reportOption)
	{
		fReportOption = reportOption;
	}

	public String getIncludeSource()
	{
		return fIncludeSource;
	}

	/**
	 * "true" (any letter case) includes the source of each file.
	 */
	public void setIncludeSource(String includeSource)
	{
		fIncludeSource = includeSource;
	}

	public String getFilterString()
	{
		return fFilterString;
	}

	public void setFilterString(String filterString)
	{
		fFilterString = filterString;
	}

	public File getUserOptionFile()
	{
		return fUserOptionFile;
	}

	public void setUserOptionFile(File userOptionFile)
	{
		fUserOptionFile = userOptionFile;
	}
}
