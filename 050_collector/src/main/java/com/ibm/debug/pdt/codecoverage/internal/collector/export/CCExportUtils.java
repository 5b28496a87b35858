package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import com.ibm.commoncomponents.codecoverage.core.exporters.events.FopEventListener;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura.CCCoberturaExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporterSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * This utility class provides functions for exporting code coverage results in different formats.
 * 
 */
public class CCExportUtils
{
	/**
	 * Exports the results in PDF format. It will save a file at exportPath. If
	 * saveSource is false then the detailed code coverage(annotated source)
	 * will be not be exported. If saveSource is true then the annotated source
	 * will exported as well.
	 * 
	 * @param results -
	 *            The results to export.
	 * @param exporterID -
	 *            The ID for the exporter, this can be anything.
	 * @param exportPath -
	 *            The path of the file that the results will be exported to.
	 * @param exportName -
	 *            The name of the exported result.
	 * @param saveSource -
	 *            Determines if source should be exported or not.
	 * @param errorMessageKey - 
	 *            Message that will be displayed after the export, or null for the default one
	 */
	public static void exportPDF(ICCResult results, String exporterID, String exportPath, String exportName, boolean saveSource, String errorMessageKey)
	{
		// The exporter is registered under exporterID in the shared factory, and exportResult
		// later looks it up by that same ID, so both calls must receive the same string.
		CCExporterFactory factory = CCExporterFactory.getInstance();
		ICCExporter exporter = new CCPdfExporter();
		factory.registerExporter(exporter, exporterID);

		CCPdfExporterSettings settings = new CCPdfExporterSettings();
		FopEventListener l = new FopEventListener();
		settings.setListener(l);
		// The report option is given as a plain string the PDF exporter reads, not as an enum or
		// constant.
		settings.setReportOption("pdf");
		if (saveSource)
		{
			// Include-source is set as the string "true"; when saveSource is false it is left
			// unset, so the settings keep their own default.
			settings.setIncludeSource("true");
		}

		// PDF output goes directly to exportPath (inSubDir false), unlike the Cobertura and
		// SonarQube exports.
		exportResult(results, exporterID, exportPath, exportName, false, settings, errorMessageKey);
	}

	/**
	 * Exports the results in Cobertura format. It will save a file at
	 * exportPath.
	 * 
	 * @param results
	 *            - The results to export.
	 * @param exporterID -
	 *            The ID for the exporter, this can be anything.
	 * @param exportPath -
	 *            The path of the file that the results will be exported to.
	 * @param exportName -
	 *            The name of the exported result.
	 *  @param errorMessageKey - 
	 *            Message that will be displayed after the export, or null for the default one
	 */
	public static void exportCobertura(ICCResult results, String exporterID, String exportPath, String exportName, String errorMessageKey)
	{
		// REGISTER COBERTURA EXPORTER
		CCExporterFactory factory = CCExporterFactory.getInstance();
		ICCExporter exporter = new CCCoberturaExporter();
		factory.registerExporter(exporter, exporterID);

		// Cobertura needs no settings, so null is passed; the file is written inside a per-export
		// sub-directory.
		exportResult(results, exporterID, exportPath, exportName, true, null, errorMessageKey);
	}

	/**
	 * Exports the results in SonarQube format. It will save a file at
	 * exportPath.
	 * 
	 * @param results
	 *            - The results to export.
	 * @param exporterID -
	 *            The ID for the exporter, this can be anything.
	 * @param exportPath -
	 *            The path of the file that the results will be exported to.
	 * @param exportName -
	 *            The name of the exported result.
	 * @param errorMessageKey - 
	 *            Message that will be displayed after the export, or null for the default one
	 * @param exportEncoding -
	 *            The encoding of the source files.
	 */
	public static void exportSonarQube(ICCResult results, String exporterID, String exportPath, String exportName, String errorMessageKey, String exportEncoding)
	{
		CCExporterFactory factory = CCExporterFactory.getInstance();
		ICCExporter exporter = new CCSonarQubeExporter();
		factory.registerExporter(exporter, exporterID);

		CCSonarQubeExporterSettings settings = new CCSonarQubeExporterSettings();
		// A null encoding leaves the settings' default encoding untouched.
		if (exportEncoding != null)
		{
			settings.setExportEncoding(exportEncoding);
		}

		// SonarQube output is also written inside a per-export sub-directory.
		exportResult(results, exporterID, exportPath, exportName, true, settings, errorMessageKey);
	}

	/**
	 * Export results with the specified exporter.
	 * 
	 * @param results -
	 *            The results to export
	 * @param exporterID -
	 *            The ID for the exporter.
	 * @param exportPath -
	 *            The path for the exported results.
	 * @param exportName -
	 *            The name for the exported results.
	 * @param inSubDir -
	 *            If the exported results should be exported into a
	 *            sub-directory or not.
	 * @param settings
	 *            Exporter settings
	 *  @param errorMessageKey - 
	 *            Message that will be displayed after the export, or null for the default one
	 */
	private static void exportResult(ICCResult results, String exporterID, String exportPath, String exportName, boolean inSubDir, ICCExporterSettings settings, String errorMessageKey)
	{
		if (inSubDir)
		{
			// CREATE A PATH FOR THE RESULT
			String resultPath = null;
			try
			{
				// Only the parent directory of exportPath is kept. For example, exportPath
				// "/out/report.xml", exportName "run" and exporterID "cob" give the directory
				// "/out/run_cob".
				String parent = new File(exportPath).getParent();
				resultPath = (parent != null ? parent + File.separator : "") + exportName + '_' + exporterID;

				File dir = new File(resultPath);
				// The existence check lets repeated exports reuse the directory, because
				// createDirectory throws when the directory already exists. createDirectory also
				// creates only one level, so the parent of exportPath must already exist.
				if (!dir.exists())
				{
					Files.createDirectory(dir.toPath());
				}
			}
			catch (IOException ioe)
			{
				System.out.println(ioe.getMessage());
				CCUtilities.log(ioe);
				// If the directory cannot be created, nothing is exported and the caller gets no
				// exception, only the printed and logged error.
				return;
			}

			// The output file carries the same name as its directory, so the example above writes
			// "/out/run_cob/run_cob".
			exportPath = resultPath + File.separator + exportName + '_' + exporterID;
		}

		// EXPORT RESULT
		try
		{
			ICCExporter exporter = CCExporterFactory.getInstance().getExporter(exporterID);
			ICCExporterInfo info = exporter.exportResult(results, settings, exportPath, true);
			
			// errorMessageKey is used as the message pattern itself, bound with the export
			// destination as its only argument.
			System.out.println(Messages.bind(errorMessageKey != null ? errorMessageKey : Messages.CRRDG7109 , info.getDestination()));
		}
		catch (CCExportException e)
		{
			// Export failures are logged and printed but not rethrown, so callers return normally
			// either way.
			CCUtilities.log(e);
			System.out.println(e);
		}
	}
}
