package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultAdapter;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultsPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions.CCOpenCompareCommandParameterValues;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.AbstractCoverageReportType;
import com.ibm.rational.llc.internal.common.util.LaunchUtils;
import com.ibm.rational.llc.internal.core.report.HTMLReport;
import com.ibm.rational.llc.internal.core.report.SWTReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.report.ReportGenerationService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.services.IEvaluationService;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Handler for opening reports of Java coverage results
 */
@SuppressWarnings("rawtypes")
public class ResultsOpenHandler extends AbstractJavaResultHandler implements IElementUpdater
{
    private static final String COMMA = ","; //$NON-NLS-1$
    /**
     * These fields are static, so the last command id and mode passed to setDefaultOpenMode apply
     * to all Java results until set again.
     */
    private static String fDefaultOpenMode      = null;
    private static String fDefaultOpenCommandId = null;
    
    static final ReportGenerationService fGenerationService = new ReportGenerationService();

    /**
     * Opens each selected Java result in the mode of the command's parameter; "default" takes the
     * result's sticky mode, and an explicit mode becomes that result's default.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        IResultAdapter[] adapters = getSelectedResults(event);
        String mode = event.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
        boolean isDefault = mode == null || mode.equals("default"); //$NON-NLS-1$
        for (IResultAdapter adapter : adapters)
        {
            if (adapter instanceof JavaCCResultAdapter)
            {
                adapter.open(isDefault ? getDefaultMode(adapters.length == 1 ? adapter : null) : mode, HandlerUtil.getActiveShell(event));
                if (!isDefault)
                    adapter.setDefaultOpenMode(mode);
            }
        }
        return null;
    }
    
    /**
     * Returns the default mode for reports
     * @param resultAdapter Calculate the default based on this result (open mode is sticky)
     * @return the default open mode
     */
    private static String getDefaultMode(IResultAdapter resultAdapter)
    {
        // A null adapter is treated as "default", so the mode comes from the last opened report
        // type, or falls back to pdf.
        String mode = (resultAdapter != null) ? resultAdapter.getDefaultOpenMode() : "default"; //$NON-NLS-1$

        if (mode.equals("default")) //$NON-NLS-1$
        {
            // Derive the mode from the most recently opened report type, if any
            mode = "pdf"; //$NON-NLS-1$
            // With no recorded command id the mode stays "pdf". A recorded id is combined with its
            // mode only for a single Java result.
            if (fDefaultOpenCommandId != null)
            {
                // Ensure that the adapter matches
                if (resultAdapter != null && resultAdapter instanceof JavaCCResultAdapter)
                {
                    // Don't include the command id for web app results
                    JavaCCResultAdapter adapter = (JavaCCResultAdapter) resultAdapter;
                    // Web app results keep "pdf" even when a report command was opened last.
                    if (!LaunchUtils.isWebAppResult(adapter.getLaunch()))
                        mode = CCOpenCompareCommandParameterValues.generateMode(fDefaultOpenCommandId, fDefaultOpenMode);
                }
            }
        }
        
        return mode;
    }
    
    /**
     * Set the default command id and mode used by Java results
     * @param commandId
     * @param mode
     */
    public static void setDefaultOpenMode(String commandId, String mode)
    {
        fDefaultOpenCommandId = commandId;
        fDefaultOpenMode = mode;
    }
    
    /**
     * Open a coverage report
     * @param adapter JavaCCResultAdapter
     * @param isHTML true if we are to open an html format
     */
    public static final void openReport(final JavaCCResultAdapter adapter, final boolean isHTML) 
    {
        final String jobName = (isHTML)?
                NLS.bind(Labels.GENERATE_HTML, adapter.getName()) : 
                NLS.bind(Labels.GENERATE_WORKBENCH_REPORT, adapter.getName());
        
        Job openJob = new Job(jobName) {
            protected IStatus run(IProgressMonitor monitor) {

                // The name prefix is the message, the result name and the current millis, e.g.
                // result "R1" at 1000 gives "<message>-R1-1000". This keeps the names of repeated
                // runs apart.
                StringBuilder builder = new StringBuilder(256);
                builder.append(CoverageMessages.RunCoverageAnalysisWizardPage_25);
                builder.append('-').append(adapter.getName());
                builder.append('-');
                builder.append(System.currentTimeMillis());

                File file = null;
                final AbstractCoverageReportType reportType = (isHTML) ? new HTMLReport() : new SWTReport();
        
                try 
                {
                    // HTML output needs a directory, and File has no call for a temporary
                    // directory, so a temp file is created, deleted and its path reused with
                    // mkdir. Failures in these steps are only logged, and generation still goes
                    // ahead.
                    if (isHTML) 
                    {
                        // Create a unique folder (this requires that we create and delete a temp file first)
                        file = File.createTempFile(builder.toString(), ""); //$NON-NLS-1$
                        if (!file.delete())
                        	JavaCCResultsPlugin.log("Unable to delete: " + file.getName()); //$NON-NLS-1$
                        if (!file.mkdir())
                        	JavaCCResultsPlugin.log("Unable to create directory: " + file.getName()); //$NON-NLS-1$
                        // The directory path is stored on the adapter before generation, so it is
                        // set even if generation later fails.
                        adapter.setHtmlFile(file.getAbsolutePath());
                    } 
                    else 
                        file = File.createTempFile(builder.toString(), reportType.getExtension());
                } 
                catch (IOException e) 
                {
                        JavaCCResultsPlugin.log(e);
                        return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view.java", Labels.ERROR_GENERATING_MESSAGE); //$NON-NLS-1$
                }
                file.deleteOnExit();
                
                // Reports opened here are always built for this one result, never as a comparison.
                reportType.setComparisonReport(false);
                final IFileStore store = EFS.getLocalFileSystem().getStore(file.toURI());
                final Object report;
                final CoverageLaunch[] launches = getLaunches(adapter);
                try 
                {
                    report = reportType.generateReport(launches, store.toURI(), new NullProgressMonitor(), getProjects(adapter),  isHTML);
                    // A null report is treated like a generation failure and returns an error
                    // status.
                    if (report != null) 
                    {
                        // The job runs off the UI thread, and showing the report must run on the
                        // display thread. syncExec waits for it, so OK is returned only after
                        // display was attempted. Display errors are logged and do not change the
                        // job status.
                        Display.getDefault().syncExec(new Runnable() {
                            public void run() {
                                try {
                                    fGenerationService.displayGeneratedReport(reportType, report, launches);
                                    
                                    // Refresh the results view for web app results
                                    if (LaunchUtils.isWebAppResult(adapter.getLaunch()))
                                    {
                                        // The adapter is marked dirty before the event fires, so
                                        // listeners handling the event already see it as changed.
                                        adapter.setDirty();
                                        CCResultEventManager.getDefault().fireResultEvent(new CCResultEvent(adapter, CCResultEvent.RESULT_CHANGED));
                                    }
                                } catch (InvocationTargetException e) {
                                    JavaCCResultsPlugin.log(e);
                                }
                            }
                        });
                        return Status.OK_STATUS;
                    } 
                    else
                        return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view.java", Labels.ERROR_GENERATING_MESSAGE); //$NON-NLS-1$
                } 
                catch (CoreException e) 
                {
                    JavaCCResultsPlugin.log(e);
                    // The CoreException text is appended on a new line after the generic error
                    // message.
                    return new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui.view.java", Labels.ERROR_GENERATING_MESSAGE + "\n" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                }

            }
        };
        // Generation runs in the background; openReport returns before the report exists.
        openJob.schedule();
    }
    
    /**
     * Get the IJavaProjects associated with the result passed in
     * @param adapter JavaCCResultAdapter
     * @return IJavaProject[]
     */
    static IJavaProject[] getProjects(JavaCCResultAdapter adapter) 
    {
        return adapter.getLaunch().getProjects();
    }
    
    /**
     * Get the CoverageLaunch associated with the result passed in
     * @param adapter JavaCCResultAdapter
     * @return CoverageLaunch[]
     */
    static CoverageLaunch[] getLaunches(JavaCCResultAdapter adapter) 
    {
        return new CoverageLaunch[] { adapter.getLaunch() };
    }

    /**
     * Set the check mark for the menu item accounting for possible default mode
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateElement(UIElement element, Map parameters) 
    {
        // Without a mode parameter the item is never checked and its icon is left alone.
        if (parameters.containsKey("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode")) //$NON-NLS-1$
        {
            String mode = (String) parameters.get("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
            ImageDescriptor image = null;
            boolean updateState = true;
            boolean updateImage = true;
            
            IResultAdapter[] adapters = ResultsViewUtilities.getAdapters(element.getServiceLocator());
            if (adapters != null)
            {
                for (IResultAdapter result : adapters)
                {
                    if (result instanceof JavaCCResultAdapter)
                    {
                        JavaCCResultAdapter adapter = (JavaCCResultAdapter) result;

                        // Figure out the default open mode
                        if (mode.equals("default")) //$NON-NLS-1$
                        {
                            // The sticky per-result default is used only when exactly one result
                            // is selected. Otherwise the last opened report type, or pdf, decides.
                            mode = getDefaultMode((adapters.length == 1) ? adapter : null);
                            // The resolved default is used only to pick the icon; the "default"
                            // entry itself is never checked.
                            updateState = false;    // Don't check the entry for the default mode
                        }
                                
                        if (mode.equals("workbench")) //$NON-NLS-1$
                            image = JavaCCResultsPlugin.getDefault().getImageRegistry().getDescriptor("icons/view16/report_viewer.png"); //$NON-NLS-1$
                        else if (mode.equals("html")) //$NON-NLS-1$
                            image = JavaCCResultsPlugin.getDefault().getImageRegistry().getDescriptor("icons/elcl16/html_pal.png"); //$NON-NLS-1$
                        else if (fDefaultOpenCommandId != null && mode.startsWith(fDefaultOpenCommandId))
                            updateImage = !updateElement(element, parameters, mode);        // Override the command's icon
                        
                        if (updateImage)
                            element.setIcon(image);
                        
                        // Check the "default" action based on stickiness of the mode
                        String adapterMode = getDefaultMode(adapter);
                        // Checked only for a single selected result whose explicit mode equals
                        // that result's sticky default.
                        element.setChecked((adapters.length == 1 && updateState && mode.equals(adapterMode)));
                    }
                }
            }
        }
        else
            element.setChecked(false);
    }
    
    /**
     * Return an override for the Report Type handler's element update if supported 
     * @param element UIElement being updated
     * @param parameters Parameters passed to this handler
     * @param commandAndMode Command this action is aliased as plus the mode
     * @return true if the element was updated
     */
    private boolean updateElement(UIElement element, Map<?,?> parameters, String commandAndMode)
    {
        boolean updated = false;
        
        // Expects "commandId,mode". With no comma the mode passed on is empty, and anything after
        // a second comma is dropped.
        String[] cmdIdMode = commandAndMode.split(COMMA);
        if (cmdIdMode.length > 0)
        {
            // Get the actual Report Type handler under the covers to cause it to apply the proper icon
            String commandId = cmdIdMode[0];
            String mode = (cmdIdMode.length > 1) ? cmdIdMode[1] : ""; //$NON-NLS-1$
             
            IServiceLocator locator = element.getServiceLocator();
            ICommandService commandService = locator.getService(ICommandService.class);
            IEvaluationService evalService = locator.getService(IEvaluationService.class);
            if (commandService != null)
            {
                Command command = commandService.getCommand(commandId);
                if (evalService != null)
                    command.setEnabled(evalService.getCurrentState());
                if (command != null)
                {
                    IHandler handler = command.getHandler();
                    if (handler instanceof IElementUpdater)
                    {
                        // Pass along the mode as well
                        Map<Object, Object> overridenParms = new HashMap<Object, Object>();
                        overridenParms.putAll(parameters);
                        // The caller's map is copied so it stays unchanged. The target handler
                        // gets only the mode part under the same key.
                        overridenParms.put("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode", mode); //$NON-NLS-1$
                        ((IElementUpdater) handler).updateElement(element, overridenParms);
                        // True only when the command has a handler that updates elements;
                        // otherwise the caller sets its own icon.
                        updated = true;
                    }
                }
            }
        }

        return updated;
    }
}
