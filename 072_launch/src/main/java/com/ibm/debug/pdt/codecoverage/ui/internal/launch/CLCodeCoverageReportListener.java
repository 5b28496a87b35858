/*
 * Generates the exported reports requested in the coverage data when collection ends in a running
 * workbench. collectionEnd reads the exporter types and schedules a background job that builds one
 * result from the collected file and, for each recognized type, registers the matching exporter
 * and writes Cobertura, SonarQube or PDF output; other types are skipped. Cobertura and SonarQube
 * output goes into its own subdirectory and announces its destination in a dialog, while a PDF is
 * written beside the base path and opened in the system external editor. The remaining events are
 * ignored.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import com.ibm.commoncomponents.codecoverage.core.exporters.events.FopEventListener;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventComplete;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCoverageChange;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventReportEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.ICCListener;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura.CCCoberturaExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class CLCodeCoverageReportListener implements ICCListener
{
	private static final String PDF_EXTENSION = ".pdf"; //$NON-NLS-1$

	@Override
	public void collectionStart(CCEventCollectionStart event)
	{
	}

	@Override
	public void collectionEnd(CCEventCollectionEnd event)
	{
		// the collector application (no workbench) exports the reports itself
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final CCData data = event.getData();

		// Nothing is exported unless the data asks for exporters.
		if (!data.isExporterType())
		{
			return;
		}

		final File result = event.getFile();

		final String[] exporters;
		final boolean singleReport;
		try
		{
			exporters = data.getExporterTypes();
			// Exactly one type gives the singular job label; any other count gives the plural one.
			singleReport = (exporters.length == 1);

			final String label;
			label = NLS.bind(
				(singleReport ? Labels.CoverageJobLabel_generating_report : Labels.CoverageJobLabel_generating_reports),
				event.getProgramName());

			Job reportJob = new Job(label) {
				@Override
				public IStatus run(IProgressMonitor monitor)
				{
					// Base path for every output: output directory, separator, results name and an
					// E suffix; for directory /out and name R1 this is /out/R1E.
					String outputPath = data.getOutputDir() + File.separator + data.getResultsName() + "E"; //$NON-NLS-1$
					ICCResult results = null;
					String[] inputPaths = new String[] { result.getAbsolutePath() };
					try
					{
						// Two work units per exporter, one before and one after its export, so
						// three exporters make six units.
						monitor.beginTask(label, exporters.length * 2);

						// The result is built once from the collected file and shared by all
						// exporters.
						results = CCResultsFactory.getInstance().createResult(inputPaths);
						for (String exporterType : exporters)
						{
							monitor.worked(1);

							// Only export reports that we recognize
							switch (exporterType)
							{
								case "CCCOBERTURA": //$NON-NLS-1$
								case "COB": //$NON-NLS-1$
								{
									monitor.setTaskName(NLS.bind(Labels.CoverageJobLabel_generating_report, event.getProgramName()));
									exportCobertura(results, "CCCOBERTURA", outputPath, data); //$NON-NLS-1$
									break;
								}
								case "CCPDF": //$NON-NLS-1$
								case "PDF": //$NON-NLS-1$
								{
									monitor.setTaskName(NLS.bind(Labels.CoverageJobLabel_open_pdf_coverage_report, event.getProgramName()));
									exportPDF(results, "CCPDF", outputPath, data); //$NON-NLS-1$
									break;
								}
								case "CCSONARQUBE": //$NON-NLS-1$
								case "SQ": //$NON-NLS-1$
								{
									monitor.setTaskName(NLS.bind(Labels.CoverageJobLabel_generating_report, event.getProgramName()));
									exportSonarQube(results, "CCSONARQUBE", outputPath, data); //$NON-NLS-1$
									break;
								}
							}

							// Cancellation is checked only between exports; a running export is
							// not interrupted.
							if (monitor.isCanceled())
							{
								break;
							}

							monitor.worked(1);
						}
					}
					catch (CCResultException e)
					{
						CCUtilities.log(e);
					}
					// The job returns OK even when the result could not be built; that failure is
					// only logged.
					return Status.OK_STATUS;
				}
			};

			reportJob.schedule();
		}
		catch (CCParams.CCParseException e)
		{
			// Unparsable exporter parameters are logged and no job is scheduled.
			CCUtilities.log(e);
		}
	}

	/**
	 * Exports Cobertura report
	 */
	private void exportCobertura(ICCResult results, String exporterType, String outputPath, CCData data)
	{
		// Registered again on each export, under the type name that exportResult then looks up.
		CCExporterFactory.getInstance().registerExporter(new CCCoberturaExporter(), exporterType);
		exportResult(results, exporterType, outputPath, data, true, null, true);
	}

	/**
	 * Exports SonarQube report
	 */
	private void exportSonarQube(ICCResult results, String exporterType, String outputPath, CCData data)
	{
		CCExporterFactory.getInstance().registerExporter(new CCSonarQubeExporter(), exporterType);
		exportResult(results, exporterType, outputPath, data, true, null, true);
	}

	/**
	 * Exports PDF report
	 */
	private void exportPDF(ICCResult results, String exporterType, String outputPath, CCData data)
	{
		CCExporterFactory.getInstance().registerExporter(new CCPdfExporter(), exporterType);
		CCPdfExporterSettings settings = new CCPdfExporterSettings();
		FopEventListener fopEventListener = new FopEventListener();
		settings.setListener(fopEventListener);
		settings.setReportOption("pdf"); //$NON-NLS-1$
		// CCUIData returns true here, so its PDF reports include source.
		if (data.isSaveSource())
		{
			settings.setIncludeSource("true"); //$NON-NLS-1$
		}

		// The PDF uses the base path plus .pdf, with no subdirectory and no dialog; for /out/R1E
		// it writes /out/R1E.pdf.
		exportResult(results, exporterType, outputPath + PDF_EXTENSION, data, false, settings, false);
		// A missing file, such as after a logged export failure, means no editor is opened.
		if (!new File(outputPath + PDF_EXTENSION).exists())
		{
			return;
		}

		// Opening the editor needs the UI thread, so it is posted asynchronously. It runs only
		// when the PDF file exists.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run()
			{
				try
				{
					IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), new File(outputPath + PDF_EXTENSION).toURI(), "org.eclipse.ui.systemExternalEditor", true); //$NON-NLS-1$
				}
				catch (PartInitException e)
				{
					CCUtilities.log(e);
				}
			}
		});
	}

	/**
	 * With createInSubDir the output moves into a folder beside the base path named results name,
	 * underscore and type; for /out/R1E, name R1 and CCCOBERTURA this gives
	 * /out/R1_CCCOBERTURA/R1_CCCOBERTURA. Only the last directory level is created, and a failure
	 * to create it skips the export.
	 */
	private void exportResult(ICCResult results, String exporterType, String outputPath, CCData data, boolean createInSubDir, ICCExporterSettings settings, boolean displayMessage)
	{
		// Separate outputs into subdirectories according to the exporter name
		if (createInSubDir)
		{
			String outputDirPath = null;
			try
			{
				outputDirPath = new File(outputPath).getParent() +
					File.separator + data.getResultsName() + "_" + exporterType; //$NON-NLS-1$
				File resultDir = new File(outputDirPath);
				if (!resultDir.exists())
				{
					Files.createDirectory(resultDir.toPath());
				}
			}
			catch (IOException e)
			{
				CCUtilities.log(e);
				return;
			}

			outputPath = outputDirPath +
				File.separator + data.getResultsName() + "_" + exporterType; //$NON-NLS-1$
		}

		try
		{
			ICCExporter exporter = CCExporterFactory.getInstance().getExporter(exporterType);
			// The dialog shows the destination the exporter reports, not the computed path.
			ICCExporterInfo info = exporter.exportResult(results, settings, outputPath, true);
			if (displayMessage)
			{
				PICLDebugPlugin.showMessageDialog(null, PICLDebugPlugin.INFORMATION, Labels.Coverage_report_dialog_title, NLS.bind(Messages.CRRDG7109, info.getDestination()), false);
			}
		}
		catch (CCExportException e)
		{
			// Export failures are only logged, and no dialog appears.
			CCUtilities.log(e);
		}
	}

	@Override
	public void error(CCEventError event)
	{
	}

	@Override
	public void reportEnd(CCEventReportEnd event)
	{
	}

	@Override
	public void complete(CCEventComplete event)
	{
	}

	@Override
	public void coverageChanged(CCEventCoverageChange event)
	{
	}
}
