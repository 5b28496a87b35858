/*
 * Compares exactly two selected coverage results and picks the report form from the command's mode
 * parameter. The form is a workbench comparison view, an HTML report built in a background job
 * inside a temp directory, or a PDF written to the system temp directory and opened in the desktop
 * viewer. Any other mode goes to compareResultsFileReport. A static last-mode value, shared by all
 * instances and guarded by fModeLock, lets the "default" mode resolve to the last explicit mode.
 * updateElement reads the same value to set the menu icon and check mark.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.exporter.pdf.CCPdfExporter;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultsPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.AbstractCoverageReportType;
import com.ibm.rational.llc.internal.core.report.HTMLReport;
import com.ibm.rational.llc.internal.core.util.CoverageReportUtil;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.action.ShowCoverageComparisonReport;
import com.ibm.rational.llc.internal.ui.report.ReportGenerationService;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

@SuppressWarnings("restriction")
public class CompareResultsHandler extends AbstractJavaResultHandler implements IElementUpdater  {
		
	/**
	 * One static service shared by all handler instances; the HTML job uses it to show the
	 * generated comparison report.
	 */
	private static final ReportGenerationService fGenerationService = new ReportGenerationService();
	
	//handles concurrency issues relating to last used mode from defaultmode
	private static Object fModeLock = new Object();
	
	//setting initial mode to workbench
	private static String fLastMode = "workbench";
	
	/**
	 * Resolves the mode first and then acts only when exactly two IResultAdapters are selected;
	 * any other count does nothing but still records an explicit mode.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IResultAdapter[] compareResults = getSelectedResults(event);
		// The command must always supply this parameter, because mode is dereferenced below with
		// no null check.
		String mode = event.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode");
		
		//Check if mode is "default". If it is switch to the most recently known mode.  If not then update 
		//most recently known mode to current mode.
		synchronized (fModeLock){
			// Example: after an explicit "html" run, a "default" run produces HTML and leaves
			// fLastMode as "html"; an explicit "pdf" sets fLastMode even when fewer than two
			// results are selected, because this update happens before the count check.
			if (mode.equals("default")){
				mode = fLastMode;
			}
			else{
				fLastMode = mode;
			}
		}
		
		//Continue if 2 results were selected
		if (compareResults.length == 2){
		
			IStructuredSelection selection;
				// Reads the event selection again and converts it to launches, so only Java
				// results reach the workbench comparison.
				selection = getJavaSelection(getSelectedResults(event));
	
			if(mode.equals("workbench")) {
				compareResultsWorkbenchReport(selection);
			} 
			else if (mode.equals("html")) {
				// HTML mode casts both results directly, so it accepts only JavaCCResultAdapter
				// selections.
				compareResultsHTMLReport((JavaCCResultAdapter) compareResults[0], (JavaCCResultAdapter) compareResults[1]);
			}
			else if (mode.equals("pdf")) {
				compareResultsPDFReport(compareResults[0],compareResults[1]);
			}
			else {
				compareResultsFileReport(compareResults[0],compareResults[1]);
			}
	
		}
		return null;
	}
	
	/**
	 * Writes to the fixed path temp_compare.pdf in java.io.tmpdir, so each comparison reuses and
	 * overwrites the same file.
	 */
	private void compareResultsPDFReport(IResultAdapter result1, IResultAdapter result2) {
		
		String PDFFilePath;
		String rootTempPath = System.getProperty("java.io.tmpdir");	
		PDFFilePath = rootTempPath + java.io.File.separator + "temp_compare.pdf";
		
		ICCResult cCResult1 = null;
		ICCResult cCResult2 = null;
		
		try {
			// Java adapters load their result from the launch's artifacts store, and other
			// adapters stay null and are analyzed below; if the first createResult throws, the
			// second is never tried, so both fall through to analysis.
			cCResult1 = result1 instanceof JavaCCResultAdapter ? CCResultsFactory.getInstance().createResult(((JavaCCResultAdapter)result1).getLaunch().getArtifactsStoreLocation()) : null;
			cCResult2 = result2 instanceof JavaCCResultAdapter ? CCResultsFactory.getInstance().createResult(((JavaCCResultAdapter)result2).getLaunch().getArtifactsStoreLocation()) : null;
		} catch (CCResultException e) {
			e.printStackTrace();
		}
		
		CCPdfExporter pdfExp = null;
		
		//Generate results if needed
		if (cCResult1 == null){
			// analyze(true) is run before getResult for any result not loaded above; the result
			// can still be null, which the check before export handles by skipping the PDF.
			result1.analyze(true);
			cCResult1 = result1.getResult();
		}
		if (cCResult2 == null){
			result2.analyze(true);
			cCResult2 = result2.getResult();
		}
		
		//register and fetch the PDF exporter
		CCExporterFactory ef = CCExporterFactory.getInstance();
		// Registers a new exporter under the key "CCPDF" on every run and then fetches it from the
		// factory by that key; the cast assumes the factory returns the exporter registered here.
		ef.registerExporter(new CCPdfExporter(), "CCPDF");
		pdfExp = (CCPdfExporter) ef.getExporter("CCPDF");
		try {
			
			File PDFFile = new File(PDFFilePath);
			
			//create a new pdf file
			if(!PDFFile.exists()) {
				// The file is created only when absent; a file left from an earlier comparison is
				// passed to the exporter as it is.
				PDFFile.createNewFile();
			}

			if (cCResult1 != null && cCResult2 != null) {
				pdfExp.generateComparisonPDF(cCResult1, cCResult2, PDFFile);
				
				//open the generated file with the system viewer
				if (PDFFile.exists() && Desktop.isDesktopSupported()) {
					Desktop.getDesktop().open(PDFFile);
				}
			}
		
		} catch (CCExportException e) {
			reportPdfError(e);
		} catch (IOException e) {
			reportPdfError(e);
		}
	}

	/**
	 * Logs the error and then shows it in a dialog parented to the default display's active shell.
	 */
	private void reportPdfError(Exception e) {
		JavaCCResultsPlugin.log(e);
		MessageDialog.openError(Display.getDefault().getActiveShell(), Labels.ERROR_GENERATING_MESSAGE, Labels.ERROR_GENERATING_MESSAGE + "\n" + e.getMessage());
	}

	private void compareResultsFileReport(IResultAdapter result1, IResultAdapter result2) {
		
	}
	
	/**
	 * The job name is bound from both result names joined by '-', for example "A-B".
	 */
	private void compareResultsHTMLReport(final JavaCCResultAdapter adapter1, final JavaCCResultAdapter adapter2) {
		
		final String jointName = adapter1.getName() + "-" + adapter2.getName();
		String jobName = NLS.bind(Labels.GENERATE_HTML, jointName);
		//launching the report generation in a background process
		final Job openJob = new Job(jobName){

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				
				// Builds a temp name prefix of the form message-A-B-millis, which keeps parallel
				// comparisons of the same pair apart.
				StringBuilder sb = new StringBuilder(256);
				sb.append(CoverageMessages.RunCoverageAnalysisWizardPage_25);
				sb.append('-');
				sb.append(jointName);
				sb.append('-');
				sb.append(System.currentTimeMillis());
				File temp = null;
				final HTMLReport report = new HTMLReport();

				try {
					// Creates a unique temp file, deletes it and makes a directory with the same
					// name to get a fresh output folder; delete or mkdir failures are only logged
					// and generation continues.
					temp = File.createTempFile(sb.toString(), "");
					if (!temp.delete()) {
						JavaCCResultsPlugin.log("Unable to delete " + temp.getName());
					}
					if (!temp.mkdir()) {
						JavaCCResultsPlugin.log("Unable to create directory " + temp.getName());
					}
				} catch (IOException e1) {
					JavaCCResultsPlugin.log(e1);
					return new Status(IStatus.ERROR,"com.ibm.debug.pdt.codecoverage.ui.view.java", Labels.ERROR_GENERATING_MESSAGE);
				}
				
				temp.deleteOnExit();
				((AbstractCoverageReportType)report).setComparisonReport(true);
				final IFileStore store = EFS.getLocalFileSystem().getStore(temp.toURI());
				final CoverageLaunch[] launches = new CoverageLaunch[] { adapter1.getLaunch(), adapter2.getLaunch() };

				try {
					// Creates each launch's own coverage report before the comparison report,
					// which reads both launches.
					CoverageReportUtil.createCoverageReportForLaunch(adapter1.getLaunch(), new NullProgressMonitor());
					CoverageReportUtil.createCoverageReportForLaunch(adapter2.getLaunch(), new NullProgressMonitor());

					// Generates into the temp directory for both launches, using the combined
					// project list from getProjects; a null report gives an error status instead
					// of a display.
					final Object htmlReport = ((AbstractCoverageReportType)report).generateReport(launches, store.toURI(), new NullProgressMonitor(), getProjects(adapter1, adapter2), true);
					if (htmlReport != null){	
						// Showing the report touches the UI, so it runs through syncExec, and the
						// job waits for the display before returning OK.
						Display.getDefault().syncExec(new Runnable() {
				
							@Override
							public void run() {
								try {
									
									fGenerationService.displayGeneratedReport((AbstractCoverageReportType)report, htmlReport, launches);
								} catch (InvocationTargetException e) {
									JavaCCResultsPlugin.log(e);
								}
								
							}
						});
						return Status.OK_STATUS;
					}
					else return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view.java", Labels.ERROR_GENERATING_MESSAGE);
					
				} catch (CoreException e) {
					JavaCCResultsPlugin.log(e);
					return new Status(IStatus.ERROR,"com.ibm.debug.pdt.codecoverage.ui.view.java", Labels.ERROR_GENERATING_MESSAGE + "\n" + e.getMessage());
				}
			}
			
		};
		// schedule returns at once, so execute finishes before the HTML report exists.
		openJob.schedule();
	}

	/**
	 * The selection passed in holds the CoverageLaunch objects built by getJavaSelection, not
	 * adapters.
	 */
	private void compareResultsWorkbenchReport(IStructuredSelection selection) {		
		//bind the command back end handler and run it
		ShowCoverageComparisonReport reporter = new ShowCoverageComparisonReport();
		reporter.setSelection(selection);
		reporter.run();
		
	}

	/**
	 * Sets icon and check mark per menu element: with fLastMode "html", the "html" element gets
	 * the HTML icon and is checked, the "default" element gets the HTML icon but stays unchecked,
	 * and a "pdf" element keeps its icon and is unchecked.
	 */
	@Override
	public void updateElement(UIElement element, Map parameters) {
		
		if(parameters.containsKey("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode")) {
			String mode = (String) parameters.get("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode");
			
			ImageDescriptor image = null;
			boolean updateState = true;
			
			//sets the icon for the report mode part of the cascading menu 
			synchronized (fModeLock){
				//if default mode is selected, the last known mode is used but not checked
				if (mode.equals("default")){
					mode = fLastMode;
					updateState = false;
				}
			}
			// Only the workbench and html modes have icons here; for any other mode the element's
			// icon is left unchanged.
			if(mode.equals("workbench")) {
				image = JavaCCResultsPlugin.getDefault().getImageRegistry().getDescriptor("icons/view16/report_viewer.png");
			} else if(mode.equals("html")) {
				image = JavaCCResultsPlugin.getDefault().getImageRegistry().getDescriptor("icons/elcl16/html_pal.png");
			}
			
			if(image != null) {
				element.setIcon(image);
			}
			
			// If default mode chosen, the element is left unchecked
			element.setChecked(updateState && mode.equals(fLastMode));
			
		} else {
			// Elements without a mode parameter are always shown unchecked.
			element.setChecked(false);
		}
	}//end updateElement
	
	/**
	 * Concatenates both launches' project arrays without removing duplicates, so a project shared
	 * by both launches appears twice.
	 */
	private IJavaProject[] getProjects(JavaCCResultAdapter result1, JavaCCResultAdapter result2) {
		List<IJavaProject> projects = new ArrayList<IJavaProject>();
		IJavaProject[] array1 = result1.getLaunch().getProjects();
		IJavaProject[] array2 = result2.getLaunch().getProjects();
		projects.addAll(Arrays.asList(array1));
		projects.addAll(Arrays.asList(array2));
		return projects.toArray(new IJavaProject[projects.size()]);
	}
}
