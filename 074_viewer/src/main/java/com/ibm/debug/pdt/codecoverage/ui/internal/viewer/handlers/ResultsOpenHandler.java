package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.handlers;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.dialog.CLRunCoverageAnalysisWizardPage;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions.CCOpenCompareCommandParameterValues;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IEvaluationService;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Handler for opening Code Coverage HTML, PDF or Analysis viewer report for one or
 * more launches.
 */
public class ResultsOpenHandler extends AbstractLaunchResultHandler implements IElementUpdater 
{
	/**
	 * Separates a command id from its mode inside a mode string, e.g. "some.command,html".
	 */
	private static final String COMMA = ","; //$NON-NLS-1$

	/**
	 * The mode parameter passed to the default open command.
	 */
	private static String fDefaultOpenMode = null;
	
	/**
	 * When set, results without their own choice default to this command combined with
	 * fDefaultOpenMode; see getDefaultMode.
	 */
	private static String fDefaultOpenCommandId = null;

	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ResultAdapter[] adapters = getSelectedResults(event);
		ICCResultsView view = getCCResultsView(event);		
		
		String mode = event.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$

		boolean isDefault = mode.equals("default"); //$NON-NLS-1$
		for (ResultAdapter adapter:adapters)
		{

			boolean setDefault = !isDefault;
			// "default" is resolved on the first pass and then kept for the remaining results.
			// With more than one result selected, getDefaultMode(null) is used, so no per-result
			// default is consulted.
			if (mode.equals("default")) //$NON-NLS-1$
			{
				mode = getDefaultMode(adapters.length == 1 ? adapter : null);
				setDefault = false;
			}
			
			// Make sure the data is available
			if (adapter.getLocalPath() == null)
			{
				adapter.analyze(true);
			}
			
			try
			{
				if (mode.equals("workbench")) //$NON-NLS-1$
				{		
					openWorkbenchReport(adapter, view);
				}
				else if (mode.equals("html")) //$NON-NLS-1$
				{
					openHTMLOrPDFReport(adapter, view, false);
				}
				else if (mode.equals("pdf")) //$NON-NLS-1$
				{
					openHTMLOrPDFReport(adapter, view, true);
				}
				else
				{
					// If the mode is not WORKBENCH, HTML or PDF, assume it is a command and open using that command
					openWithCommandId(adapter, view, mode);
				}					
			}
			catch (ResultException e)
			{
				// A result without a valid launch shows a warning, and its default open mode is
				// left unchanged.
				setDefault = false;
				MessageDialog.openWarning(PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
						Labels.COVERAGE_ACTION_TITLE, Messages.CRRDG7611);
				
			}
			
			// Only a mode that was chosen explicitly and opened without error is remembered on the
			// result. The next "default" open of that single result then reuses it.
			if (setDefault)
			{
				adapter.setDefaultOpenMode(mode);
			}
		}
		return null;
	}
	
	/**
	 * A null adapter, or an adapter whose own mode is "default", falls back to the global default.
	 * That default is "workbench" unless a default open command has been set, in which case the
	 * mode combines that command id with its mode.
	 */
	public static String getDefaultMode(ResultAdapter adapter)
	{
		String result = adapter != null ? adapter.getDefaultOpenMode() : "default"; //$NON-NLS-1$
		
		if (result.equals("default")) //$NON-NLS-1$
		{
			result =  "workbench"; //$NON-NLS-1$
			
			if (fDefaultOpenCommandId != null)
			{
				result = CCOpenCompareCommandParameterValues.generateMode(fDefaultOpenCommandId, fDefaultOpenMode);
			}
		}
		
		return result;		
	}
	
	/**
	 * Passing null for both restores "workbench" as the global default.
	 */
	public static void setDefaultOpenMode(String commandId, String mode)
	{
		fDefaultOpenCommandId = commandId;
		fDefaultOpenMode = mode;
	}
	
	/**
	 * Returns true only when the command was executed. With no view, command service or command,
	 * it returns false without opening anything.
	 */
	private boolean openWithCommandId(ResultAdapter adapter, ICCResultsView view, String commandAndMode) throws ResultException
	{
		if (view != null)
		{
			// "a.b.cmd,pdf" splits into command "a.b.cmd" and mode "pdf". "a.b.cmd" alone gives no
			// mode.
			String[] cmdIdMode = commandAndMode.split(COMMA);
			if (cmdIdMode.length > 0)
			{
				String commandId = cmdIdMode[0];
				String mode = cmdIdMode.length > 1 ? cmdIdMode[1] : null;
				ICommandService commandService = view.getSite().getService(ICommandService.class);
				if (commandService != null)
				{
					Command command = commandService.getCommand(commandId);
					if (command != null)
					{
						IHandlerService handlerService = view.getSite().getService(IHandlerService.class);
						try
						{
							if (mode != null)
							{
								IParameter modeParm = command.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
								Parameterization parm = new Parameterization(modeParm, mode);								
								ParameterizedCommand parmCommand = new ParameterizedCommand(command, new Parameterization[] {parm});
								handlerService.executeCommand(parmCommand, null);										
							}
							else
							{
								handlerService.executeCommand(commandId, null);	
							}
							return true;
						}
						catch (Exception e)
						{ 
							// If the delegated command fails, the report falls back to workbench
							// mode and the global default is cleared. Later "default" opens then
							// use "workbench" instead of the failing command.
							CCUtilities.log(e);
							
							// Open the coverage report in workbench mode instead
							openWorkbenchReport(adapter, view);
							
							// Reset the default open mode
							setDefaultOpenMode(null, null);
							return false;
						}
					}
				}
			}
		}
		return false;
	}

	private void openHTMLOrPDFReport(ResultAdapter adapter, ICCResultsView view, boolean isPDF) throws ResultException
	{
		CLCoverageLaunch launch = getLaunch(adapter, view);
		if (launch != null)
		{
			// A result stored outside the default location gets its report placed relative to its
			// data file.
			boolean external = !adapter.getResultLocation().isDefaultLocation();
			openReport(launch, view.getSite().getShell(), isPDF, external);
			CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_CHANGED));
		}
		else
		{
			// The adapter passed in does not point to a valid Code Coverage Result
			throw new ResultException("The selected action is not supported by the targeted Code Coverage Result");
		}
	}

	/**
	 * Opens the report of the launch, or regenerates the report
	 * if the report file could no longer be found.
	 * 
	 * @param launch A launch for which we want to get the report.
	 */
	private void openReport(final CLCoverageLaunch launch, final Shell shell, final boolean isPDF, final boolean external)
	{
		// An existing report file is displayed directly on the calling thread. A missing one is
		// generated in a background job and displayed from there.
		File report = getReport(launch, isPDF);
		// Check if the report file exists. It may have been removed.
		boolean needsGen = (report == null) || (!report.exists());
		if (needsGen)
		{
			String jobName = isPDF? NLS.bind(Labels.GENERATE_PDF_REPORT, launch.getName()) : NLS.bind(Labels.GENERATE_HTML_REPORT, launch.getName());
			Job openJob = new Job(jobName) {
				protected IStatus run(IProgressMonitor monitor) {
					
					final URI[] report = generateReports(monitor, launch, isPDF, shell , external);
					// Exactly one URI is expected for the single launch. Anything else ends the
					// job with an error status, and nothing is displayed.
					if (report == null || report.length != 1) {
						return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", Labels.REPORT_NOT_GENERATED); //$NON-NLS-1$
					}
					displayReport(report[0], launch, isPDF);
					return Status.OK_STATUS;
				}
			};
			openJob.schedule();
			
		}
		else
		{
			displayReport(report.toURI(), launch, isPDF);
		}
	}
	
	
	/**
	 * Brings an already opened viewer for the launch to the front instead of opening a second one.
	 * Throws ResultException when the adapter has no launch.
	 */
	protected void openWorkbenchReport(ResultAdapter adapter, ICCResultsView view) throws ResultException
	{
		CLCoverageLaunch launch = getLaunch(adapter, view);
		if (launch != null)
		{
			CLCoverageReportViewer reportViewer = CLCoverageUI.findOpenedReportViewer(launch);
			if (reportViewer != null)
			{
				IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				if (activePage != null)
				{
					activePage.activate(reportViewer);
				}
			}
			else
			{
				CLCoverageUI.openCoverageReport(launch);
			}
		}
		else
		{
			// The adapter passed in does not point to a valid Code Coverage Result
			throw new ResultException("The selected action is not supported by the targeted Code Coverage Result");
		}
	}

	/**
	 * Calls the code coverage report generator to generate the HTML or PDF report.
	 * 
	 * @param monitor the progress monitor
	 * @param launch the launch to generate the report for
	 * @param isPDF if true, generates the PDF file, otherwise generate the HTML file
	 * @param shell shell providing the display
	 * @param external if true, place report relative to the coverage data file location
	 * @return report URIs
	 */
	private URI[] generateReports(final IProgressMonitor monitor, final CLCoverageLaunch launch, final boolean isPDF, final Shell shell, final boolean external)
	{
		final Display display = shell.getDisplay();
		final CLCoverageLaunch[] launches = new CLCoverageLaunch[]{launch};
		final CoverageReport[] reports = new CoverageReport[]{CLCoverageViewerUtils.findOrCreateCoverageReport(launch)};
		
		// When external, the report location is the grandparent of the coverage data file, e.g.
		// /ws/results/r1/cov.dat gives /ws/results. If either parent is missing, the location
		// stays null.
		URI location = null;
		if (external)
		{
			File baseDir = launch.getCoverageDataFile().getParentFile();
			if (baseDir != null)
			{
				baseDir = baseDir.getParentFile();
				if (baseDir != null)
				{
					location = baseDir.toURI();
				}
			}
		}
		return CLRunCoverageAnalysisWizardPage.generateReports(monitor, 0, external, location, isPDF, launches, display, null, null, false, null, reports);
	}

	/**
	 * Displays the generated report
	 * 
	 * @param report The URI of the report
	 * @param launch The launch whose name is assigned to the report
	 */
	private void displayReport(URI report, CLCoverageLaunch launch, boolean isPDF)
	{
		ResultsViewUtilities.displayHTMLReport(report, launch.getName(), CoverageMessages.ReportGenerationService_3);	
	}

	/**
	 * Finds the html or PDF report of the launch depending on the provided
	 * {@code boolean}
	 * 
	 * @param launch       the launch for which we want the report file.
	 * @param isPDFRequest a {@code boolean}: {@code true} if PDF report is needed
	 *                     else HTML file.
	 * @return the html or pdf report {@link File}
	 */
	private File getReport(final CLCoverageLaunch launch, boolean isPDFRequest) {
		if(isPDFRequest) {
			return CLCoverageViewerUtils.getPDFReportFile(launch);
		}
		else {
			return CLCoverageViewerUtils.getHTMLReportFile(launch);
		}
	}
	/**
	 * Called by the window manager to update the command element. 
	 * 
	 * @param element
	 * @param parameters
	 */
	public void updateElement(UIElement element, Map parameters) 
	{
		if (parameters.containsKey("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode")) //$NON-NLS-1$
		{
			String mode = (String)parameters.get("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
			ImageDescriptor image = null;			
			boolean updateState = true;
			boolean updateImage = true;
			IResultAdapter[] adapters = ResultsViewUtilities.getAdapters(element.getServiceLocator());
			if (adapters != null)
			{
				// Every selected result is visited, so the icon left on the element is the one set
				// for the last ResultAdapter.
				for (IResultAdapter candidate:adapters)
				{
					if (candidate instanceof ResultAdapter)
					{
						ResultAdapter adapter = (ResultAdapter)candidate;
						
						// As in execute, "default" is resolved once and turns off the checked
						// state.
						if (mode.equals("default")) //$NON-NLS-1$
						{
							mode = getDefaultMode(adapters.length == 1 ? adapter : null);
							updateState = false;
						}
						
						if (mode.equals("workbench")) //$NON-NLS-1$
						{
							image = CLCoverageUIPlugin.getImageDescriptor("icons/full/view16/report_viewer.gif"); //$NON-NLS-1$
						}
						else if (mode.equals("html")) //$NON-NLS-1$
						{
							image = CLCoverageUIPlugin.getImageDescriptor("icons/elcl16/html_pal.gif"); //$NON-NLS-1$
						}
						else if (mode.equals("pdf")) //$NON-NLS-1$
						{
							image = CLCoverageUIPlugin.getImageDescriptor("icons/elcl16/pdf_16.gif"); //$NON-NLS-1$
						}
						else if (fDefaultOpenCommandId != null && mode.startsWith(fDefaultOpenCommandId))
						{
							// Let the handler of the default open command update the element
							updateImage = !updateElement(element, parameters, mode);
						}
						
						// When the delegated handler has updated the element, its icon is kept
						// rather than overwritten with null.
						if (updateImage)
						{
							element.setIcon(image);
						}
						
						String adapterMode = getDefaultMode(adapter);
						// Checked only for a single selected result whose explicitly given mode
						// equals that result's default.
						element.setChecked(adapters.length == 1 && updateState && adapter != null && mode.equals(adapterMode));				
					}
				}
			}
		}
		else
		{
			element.setChecked(false);
		}
	}
	
	/**
	 * Finds the matching command and update the element image and selection.
	 * @param element The element to update
	 * @param parameters The parameters that was originally targeted
	 * @param commandAndMode The command id, optionally followed by a comma and the mode
	 * @return true if the matching command is found, false otherwise.
	 */
	private boolean updateElement(UIElement element, Map<?, ?> parameters, String commandAndMode)
	{
		String[] cmdIdMode = commandAndMode.split(COMMA);
		if (cmdIdMode.length > 0)
		{
			String commandId = cmdIdMode[0];
			String mode = cmdIdMode.length > 1 ? cmdIdMode[1] : ""; //$NON-NLS-1$
			
			IServiceLocator locator = element.getServiceLocator();
			ICommandService commandService = locator.getService(ICommandService.class);
			IEvaluationService evalService = locator.getService(IEvaluationService.class);
			if (commandService != null)
			{
				Command command = commandService.getCommand(commandId);
				if (evalService != null)
				{
					command.setEnabled(evalService.getCurrentState());
				}
				
				if (command != null)
				{
					IHandler handler = command.getHandler();
					if (handler instanceof IElementUpdater)
					{					
						// Need to update the mode parameter
						Map<Object,Object> overridenParms = new HashMap<Object,Object>();
						// Copying leaves the caller's map unchanged. Only the copy's mode becomes
						// the part after the comma, or empty when there is none.
						overridenParms.putAll(parameters);
						overridenParms.put("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode", mode); //$NON-NLS-1$
						((IElementUpdater)handler).updateElement(element, overridenParms);
						// True only when the command's handler can update elements; otherwise the
						// caller sets the icon itself.
						return true;
					}
				}
			}
		}
		return false;	
				

	}

}
