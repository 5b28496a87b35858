/*
 * Provides the coverage wizard page that turns one or more coverage launches into viewable
 * reports, PDF or HTML report files, or a copied analysis file. createControl builds the base page
 * inside a scrolled area, swaps the base report control for a CLCoverageAnalysisReportControl and
 * adds a Level column to the launch table. performFinish picks a path from the PDF flag, the
 * report type and the comparison flag. The HTML and PDF paths run the static generateReports
 * inside the wizard container's progress runnable, which stores its URIs in fReportURIs for
 * openReport to display. generateReports checks write access, asks overwrite or create questions
 * on the display thread, and falls back to a plugin state folder when no external location is
 * chosen.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.dialog;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.CLHTMLReport;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.ICCBirtReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.Messages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;
import com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf.PDFReportGenerator;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.control.CoverageTableContainer;
import com.ibm.rational.llc.internal.ui.dialog.RunCoverageAnalysisWizardPage;
import com.ibm.rational.llc.internal.ui.report.ReportGenerationService;
import com.ibm.rational.llc.internal.ui.util.SWTUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.channels.FileChannel;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Wizard page that generates code coverage reports and analysis files.
 */
@SuppressWarnings("restriction")
public class CLRunCoverageAnalysisWizardPage extends RunCoverageAnalysisWizardPage
{
    /**
     * Extension that a saved analysis file must end with; saveReportToLocation appends it when
     * missing, and handleSettingsChanged warns when an external location lacks it.
     */
    private static final String CLANALYSIS = ".clanalysis";  //$NON-NLS-1$

    /**
     * Written by the runnable that openReport passes to the container and read by openReport after
     * the run returns; null when generation was aborted or failed.
     */
    private URI[] fReportURIs = null;


	private TableViewerColumn fTypeColumn;

    /**
     * Used by openReport for every report type whose identifier is not the HTML one.
     */
    private ReportGenerationService fGenerationService = new ReportGenerationService();

    @Override
	public void createControl(Composite parent)
    {
    	// The whole page is built inside this scrolled composite so its controls can scroll when
    	// the wizard is smaller than the content.
    	ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
		
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite newParent = new Composite(sc, SWT.NONE);
		newParent.setLayout(new GridLayout());
		sc.setContent(newParent);
    	
		// The base class builds into newParent, so fReportControl and fLaunchControl only exist
		// after this call.
		super.createControl(newParent);
		
		// The group is taken before dispose so the replacement control lands in the same place as
		// the base report control.
		Group group = (Group)fReportControl.getParent();
		fReportControl.dispose();
		fReportControl = new CLCoverageAnalysisReportControl(getWizard(), group, this);

		// Must stay after the replacement above, because addTypeColumn casts fReportControl to
		// CLCoverageAnalysisReportControl.
		addTypeColumn(fLaunchControl.getTableViewer());

		// Set the proper height on the launch added control.
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Gives the launch table room for five rows before the scrolled area starts scrolling.
		data.minimumHeight = SWTUtilities.getTableHight(fLaunchControl.getTableViewer().getTable(), 5);
		fLaunchControl.getControl().setLayoutData(data);

		// Computed after every child exists; the scrollbars appear once the viewport is smaller
		// than this size.
		sc.setMinSize(newParent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
        sc.setLayoutData(data);
        final CoverageTableContainer container = (CoverageTableContainer) fLaunchControl.getTableViewer().getTable().getParent();
        // One-shot listener: on the table's first paint it removes itself and sends a synthetic
        // Resize to the table container, so resize handling there sees the table at its real size.
        fLaunchControl.getTableViewer().getTable().addPaintListener(new PaintListener()
		{
			@Override
			public void paintControl(PaintEvent e)
			{
				fLaunchControl.getTableViewer().getTable().removePaintListener(this);
				container.notifyListeners(SWT.Resize, new Event());
			}
		});
        
        // Attaches the context help id for this page to the page control.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.debug.pdt.codecoverage.ui.generate_coverage_report_dialog");
    }
    
	/**
	 * After the base checks, adds a warning when an external analysis-file location (input type 1)
	 * is chosen without PDF output and does not end with .clanalysis.
	 */
	@Override
	protected void handleSettingsChanged()
	{
		super.handleSettingsChanged();
		
		// With no launches, only the messages set by the base class remain.
		boolean noLaunches = fLaunches.length == 0;
		if (noLaunches)
			return;
		
		if (fReportControl != null)
        {
        	URI location = fReportControl.getReportLocation();
        	int reportLocationType = fReportControl.getReportTypeInstance().getInputType();
        	
        	// External means a location is set and it is not the control's internal location.
        	boolean external = (fReportControl.getReportLocation() != null && !fReportControl.isInternalLocation());
        	if (external && reportLocationType == 1 &&
        			!((CLCoverageAnalysisReportControl)fReportControl).isGeneratePDF() && location != null) 
        	{
        		if (!location.toString().endsWith(CLANALYSIS)) 
        			setMessage(Messages.CRRDG7603, WARNING);
        	}

        	// indexOf > 0 clears any current message that contains ".analysis" after its first
        	// character, including the warning set just above if its text matches.
        	if (getMessage() != null && getMessage().indexOf(".analysis") > 0) //$NON-NLS-1$
        		setMessage(null);
        }
	}

	/*
     * (non-Javadoc)
     * @see com.ibm.rational.llc.internal.ui.dialog.RunCoverageAnalysisWizardPage#performFinish()
     */
    @Override
	public boolean performFinish()
    {
        // History is saved first so it is kept whatever the chosen output path returns.
        fReportControl.saveHistory();
       
        // The PDF option takes precedence over the report type chosen in the control.
        if(((CLCoverageAnalysisReportControl)fReportControl).isGeneratePDF())
        	return openReport(true);

        // Report type 0 opens reports in the workbench and always reports success; comparisons
        // skip the analysis file copy.
        if (fReportControl.getReportTypeInstance().getReportType() == 0)
        {
        	if (fReportControl.isComparisonReport()) 
        		openComparisonReport();
        	else {
        		openRegularReport();
        		saveReportToLocation();
        	}
        	
        	return true;
        } 
        else if (fReportControl.getReportTypeInstance().getReportType() == 1) 
        {
        	// Report type 1 is generated as files through openReport; any other type falls back to
        	// the base page.
        	boolean result = openHTMLReport();
        	
        	return result;
        }
        else 
        	return super.performFinish();
    }
    
    /**
     * Works only when exactly two launches are selected; the first is treated as the baseline and
     * the second as the changed run, and any other count does nothing.
     */
    private void openComparisonReport() 
    {
    	if (fLaunches.length == 2) {
			try 
			{
				CLCoverageLaunch launch1 = (CLCoverageLaunch) fLaunches[0]; // baseline
				CLCoverageLaunch launch2 = (CLCoverageLaunch) fLaunches[1]; // changed
				CLCoverageUI.openComparisonReport(launch1, launch2);
				
			}
			catch (CoreException ex)
			{
				CLCoverageUtils.logError(ex);
			}
		}
    }
 
    private void openRegularReport() 
    {
		// Launches that are not CLCoverageLaunch instances are skipped.
		for (CoverageLaunch launch : fLaunches) 
		{
			if (launch instanceof CLCoverageLaunch) 
			{
				CLCoverageLaunch clLaunch = (CLCoverageLaunch) launch;
				CLCoverageUI.openCoverageReport(clLaunch);
			}
		}
    }

    /**
     *  Save the current coverage level back to the analysis file, if the user has specified a filename.
     */
    private void saveReportToLocation()
	{
		// Copies only when input type 1 is chosen and a location is set, and only the first
		// launch's analysis file. Example: location path "/C:/out/run1" becomes "C:\out\run1",
		// then "C:\out\run1.clanalysis".
		int reportLocationType = fReportControl.getReportTypeInstance().getInputType();
		URI location = fReportControl.getReportLocation();
		
		if (reportLocationType == 1 && location != null) 
		{

			String destinationPath = getPathFromURI(location);

			if (fLaunches.length > 0 && fLaunches[0] instanceof CLCoverageLaunch) 
			{
				if (!destinationPath.endsWith((CLANALYSIS))) 
					destinationPath = destinationPath + CLANALYSIS;
				
				CLCoverageLaunch launch = (CLCoverageLaunch) fLaunches[0];
				String analysisPath = CLCoverageUtils.getAnalysisFilePath(launch);
				copyFile(analysisPath, destinationPath);
			}
		}
	}

    /**
     * Turns a URI path into a file system path. Example: "/C:/tmp/a.clanalysis" has '/' at index 0
     * and ':' at index 2, so it becomes "C:\tmp\a.clanalysis"; "/home/u/a" is returned unchanged.
     */
    private String getPathFromURI(URI uri)
    {
    	String path = uri.getPath();

    	// Necessary to check for leading slash, else path will be invalid (prepended with '/' and can't be opened with outputstream).
    	// Ensure path in format ':\'.
        if (path.length() > 3 && path.charAt(0) == '/' && path.charAt(2) == ':') 
        { 
        	return path.substring(1).replace('/', '\\');
        }
        else
        	return path;
    }

	/**
	 * Copies the source file byte for byte to the destination, creating missing parent folders; an
	 * existing destination is truncated when the output stream opens. Any exception is logged, the
	 * open streams are closed and close failures are ignored.
	 */
	private void copyFile(String sourcePath, String destinationPath) {
        FileInputStream is = null;
        FileOutputStream os = null;
        try
        {
        	File srcFile = new File(sourcePath);
            is = new FileInputStream(srcFile);

            File dFile = new File(destinationPath);
            if (!dFile.getParentFile().exists()) {
            	dFile.getParentFile().mkdirs();
            }
           
            if (!dFile.exists()) {
            	dFile.createNewFile();
  			}
            os = new FileOutputStream(destinationPath);
            FileChannel in = is.getChannel();
            FileChannel out = os.getChannel();
            // Asks the channel to transfer from offset 0 for the whole source length.
            in.transferTo(0, srcFile.length(), out);
            is.close();
            os.close();
        }
        catch (Exception ex)
        {
            CLCoverageUtils.logError(ex);
            if (is != null) {
                try{
                	is.close();
               } catch (IOException ex1) {  
               }; 
            }
            if (os != null) {
                try{
                	os.close();
               } catch (IOException ex1) {  
               }; 
            }
        }
     }

    /**
     * Account for the case where an HTML Report is being generated.
	 */
	private boolean openHTMLReport() {
		// HTML output uses the same generation path as PDF, with no PDF generator.
		return openReport(false);
	}

	/**
	 * Reads the reports and the raw location text before starting the runnable, then runs
	 * generateReports forked and cancellable in the wizard container, which blocks until it ends.
	 * Returns true when the run completes, even with no URIs, and false only when an exception
	 * (including cancellation or a failure reported by the container) is caught and logged.
	 */
	private boolean openReport(final boolean isPDF) {
		final IWizardContainer container = getContainer();
        final boolean external = (fReportControl.getReportLocation() != null && !fReportControl.isInternalLocation());
		try
		{
			// Entry i is null for any launch that is not a CLCoverageLaunch, keeping reports
			// aligned with fLaunches.
			final CoverageReport[] reports = getReportsFromLaunches(fLaunches);
			final String rawLocationString = fReportControl.getRawLocationString();
			container.run(true, true, new IRunnableWithProgress()
			{
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException,
						InterruptedException 
				{
					int reportLocationType = fReportControl.getReportTypeInstance().getInputType();
					URI location = fReportControl.getReportLocation();
					String reportLocationString = (fReportControl.getReportLocation() == null) ? null
							: fReportControl.getReportLocation().toString();
					Display display = container.getShell().getDisplay();
					boolean isCompare = fReportControl.isComparisonReport();
					String reportName = fReportControl.getReportTypeInstance().getName();
					
					fReportURIs = generateReports(monitor, reportLocationType, external, location, isPDF, 
							fLaunches, display, rawLocationString,
							reportLocationString, isCompare, reportName, reports);
				}
			});
			
			// A null or empty result (aborted by the user or failed) still counts as success and
			// shows nothing.
			if (fReportURIs != null && fReportURIs.length > 0) 
			{
				if (isPDF)
				{
					for (int i = 0; i < fReportURIs.length; i++) 
						CLCoverageViewerUtils.displayPDFReport(fReportURIs[i]);
					
					return true;
				}
				
				// Pairs URI i with launch i, so the display name relies on generateReports
				// returning one URI per launch in launch order.
				for (int i = 0; i < fReportURIs.length; i++) 
				{
					// The built-in HTML report type is shown in the results view; other types are
					// handed to the generation service.
					if(fReportControl.getReportTypeInstance().getUniqueIdentifier().equals("com.ibm.rational.llc.report.html")) {
						ResultsViewUtilities.displayHTMLReport(fReportURIs[i], fLaunches[i].getName(), CoverageMessages.ReportGenerationService_3);
					} else {
						fGenerationService.displayGeneratedReport(fReportControl.getReportTypeInstance(), fReportURIs[i], fLaunches);
					}
				}
				
				return true;
			}
			return true;
		} catch (Exception ex) 
		{
			CCUtilities.log(ex);
		}
		return false;
	}
	
	/**
	 * For callers without a display at hand; uses the workbench display for any dialogs.
	 */
	public static URI[] generateReports(IProgressMonitor monitor, int reportLocationType, boolean external,
			URI location, boolean isPDF, CoverageLaunch[] launches, String rawLocationString, String reportLocationString,
			boolean isCompare, String reportName, CoverageReport[] reports)
	{
		Display display = PlatformUI.getWorkbench().getDisplay();
		
		return generateReports(monitor, reportLocationType, external, location, isPDF, 
				launches, display, rawLocationString,
				reportLocationString, isCompare, reportName, reports);
	}
	
	
    /**
     * Generates the reports into the requested location, asking the user before overwriting existing output.
     */
    public static URI[] generateReports(IProgressMonitor monitor, int reportLocationType, boolean external,
			URI location, boolean isPDF, CoverageLaunch[] launches, Display display, String rawLocationString,
			String reportLocationString, boolean isCompare, String reportName, CoverageReport[] reports)
    {
        // Destination store; it stays null when the location is not external, which selects the
        // default results folder further down.
        IFileStore store = null;
        try
        {
        	// Fall back to the workbench display when none is given
        	if (display == null)
        		display = PlatformUI.getWorkbench().getDisplay();

            if (external)
            {
                store = EFS.getLocalFileSystem().getStore(location);
                // 0 means the location is writable and -1 means it is not, which ends generation
                // with an error dialog.
                int canWrite = checkFilePermission(location.getPath(), reportLocationType, isPDF, launches);
                if (canWrite == (-1))
                {
                    // syncExec puts the dialog on the UI thread and waits for it, since this
                    // method can run on a progress worker thread.
                    display.syncExec(new Runnable()
                    {
                        public final void run()
                        {
                            new MessageDialog(null, CoverageMessages.RunCoverageAnalysisWizardPage_32, null, CoverageMessages.RunCoverageAnalysisWizardPage_33,
                                    MessageDialog.ERROR, new String[] {IDialogConstants.OK_LABEL}, 1).open();
                        }
                    });
                    return null;
                }

                else if(reportLocationType == 1)
                {
                	// Check to ensure analysis file will be saved
                    if(!location.toString().endsWith(".analysis")) //$NON-NLS-1$
                    {
                        // A directory was chosen, so derive the analysis file name from the raw location text
                        if(new File(location).isDirectory())
                        {
                            // One-element array lets the UI-thread runnable hand a value back to
                            // this thread.
                            final String[] rawLocation = new String[1];
                            display.syncExec(new Runnable() 
                            {
                                public void run()
                                {
                                    rawLocation[0] = rawLocationString;
                                }
                                
                            });

                            // Example: raw location "C:\out\cov" gives the file
                            // "C:\out\cov.analysis".
                            location = new File(rawLocation[0] + ".analysis").toURI(); //$NON-NLS-1$
                        } 
                        else
                            location = new URI(location.toString() + ".analysis"); //$NON-NLS-1$
                        // The store is rebuilt because the location changed after the permission
                        // check.
                        store = EFS.getLocalFileSystem().getStore(location);
                    }
                    // user selected a file to save to
                    final int result = checkFile(store, monitor, display);
                    // OK_ID is 0 and the Yes button is index 0 in checkFile's dialog, so only Yes
                    // or a free target continues; No, Cancel or closing the dialog aborts with
                    // null.
                    if (result != IDialogConstants.OK_ID)
                    {
                        return null;
                    }
                }
                else if(reportLocationType == 0)
                {
                    // Report type 0 writes into a folder; a missing folder is created only after
                    // the user answers Yes.
                    if (!store.fetchInfo(0,new SubProgressMonitor(monitor,
                            50, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL)).exists())
                    {
                        final int[] result = new int[] { -1 };
                        display.syncExec(new Runnable()
                        {
                            public final void run()
                            {
                                result[0] = new MessageDialog(null, CoverageMessages.RunCoverageAnalysisWizardPage_29, null,
                                        CoverageMessages.RunCoverageAnalysisWizardPage_30,
                                        MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
                                                IDialogConstants.CANCEL_LABEL }, 1).open();
                            }
                        });
                        // Button 0 is Yes; No, Cancel or a closed dialog returns null without
                        // creating anything.
                        if (result[0] != 0)
                        {
                            return null;
                        }
                        else
                        {
                            store.mkdir(0,new SubProgressMonitor(monitor, 30,
                                    SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
                        }
                    }

                    // Check that the index.html file doesn't already exist
                    IFileStore indexFile = EFS.getLocalFileSystem().getStore(new URI(reportLocationString + "/index.html")); //$NON-NLS-1$
                    // Asks before overwriting an existing index.html in the chosen folder, with
                    // the same Yes-only rule as above.
                    int result = checkFile(indexFile, monitor, display);
                    if (result != IDialogConstants.OK_ID)
                    {
                        return null;
                    }
                }

            }
            // Default location is the state folder of the core plugin; comparisons instead get a
            // new folder under the default results path.
            if (store == null)
            {
                StringBuilder builder = new StringBuilder(256);
                Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
            	IPath resultsPath = Platform.getStateLocation(bundle);
                
                if (isCompare) // different compare job will has different directory
                {
                	// Example comparison folder:
                	// "<results>/Compare/<label>-<reportName>-<millis>", where the millisecond
                	// time stamp keeps separate comparison jobs apart.
                	resultsPath = CCResultsViewUtils.getDefaultResultsPath(".");
                	resultsPath = resultsPath.append("Compare");
                	resultsPath.toFile().deleteOnExit();
                	
                	// add time stamp for different compare job
                	StringBuilder instanceFolder = new StringBuilder(CoverageMessages.RunCoverageAnalysisWizardPage_25);
                	instanceFolder.append('-');
                	instanceFolder.append(reportName);
                	instanceFolder.append('-');
                	instanceFolder.append(System.currentTimeMillis());
                	resultsPath = resultsPath.append(instanceFolder.toString());
                	resultsPath.toFile().deleteOnExit();
                	
                }
                
                builder.append(resultsPath.toOSString());
                File file = null;
                
                // Types 0 and 1 both resolve to the same path; any other type leaves file and
                // store null.
                if (reportLocationType == 0)
                {
                    file = new File(builder.toString());
                } 
                else if (reportLocationType == 1)
                {
                    file = resultsPath.toFile();
                }
                // A folder that cannot be created is only logged; generation is still attempted in
                // it.
                if (file != null && !file.exists() && !file.mkdirs())
                {
                	CLCoverageUtils.logText(new StringBuilder("Unable to create dir: ").append(file.getAbsolutePath()).toString());  //$NON-NLS-1$
                }
                if (file != null)
                {
                    store = EFS.getLocalFileSystem().getStore(file.toURI());
                }
            }
            // A null generator asks CLHTMLReport for its default output; PDF output passes the PDF
            // generator.
            CLHTMLReport htmlReport = new CLHTMLReport();
            ICCBirtReportGenerator generator = null;
            if (isPDF)
            	generator = new PDFReportGenerator();
            
            URI[] result = null;
            // A comparison yields one report URI for all launches, wrapped in a one-element array.
            if(isCompare)
            {
            	result = new URI[] 
            			{ htmlReport.generateComparisonReport(reports, launches, store.toURI(), monitor, generator) };
            } 
            else if(store != null)
            {
               	// Without a store, result stays null and nothing is generated.
               	result = htmlReport.generateReports(reports, launches, store.toURI(), monitor, generator);
            }
            
            return result;   
        } 
        catch (CoreException ce)
        {
            // Every failure is logged and turned into a null result, which callers treat as
            // nothing to show.
            CLCoverageUtils.logError(ce);
            return null;
        } 
        catch (Exception ex)
        {
            CLCoverageUtils.logError(ex);
            return null;
        }
        finally
        {
            // Runs on every exit, including the early returns for refusals and dialogs.
            monitor.done();
        }
    }	
	/**
	 * Returns 0 when the location can be written and -1 on an I/O failure or when an old PDF
	 * cannot be removed; most other problems are only logged. Type 0 probes a "tmp" entry inside
	 * the chosen folder.
	 */
	private static int checkFilePermission(String location, int reportLocationType, boolean isPDF, CoverageLaunch[] launches)
    {
        File target = null;
        if(reportLocationType == 0)
        {
            // Check for write permissions
            location = location + "/tmp"; //$NON-NLS-1$
        }   
        try
        {
            target = new File(location);
            File parent = new File(target.getParent());

            // A missing parent is created, probed with a temporary file and removed again, and 0
            // is returned whatever the logged results were.
            if(!parent.exists())
            {
                if(!parent.mkdirs())
                {
                	CLCoverageUtils.logText(new StringBuilder("Unable to create dir: ").append(parent.getAbsolutePath()).toString());  //$NON-NLS-1$
                }
                if(!target.createNewFile())
                {
                	CLCoverageUtils.logText(new StringBuilder("Unable to create new file: ").append(target.getAbsolutePath()).toString());  //$NON-NLS-1$
                }
                if(!target.delete())
                {
                	CLCoverageUtils.logText(new StringBuilder("Unable to delete file: ").append(target.getAbsolutePath()).toString());  //$NON-NLS-1$
                }
                if(!parent.delete())
                {
                	CLCoverageUtils.logText(new StringBuilder("Unable to delete dir: ").append(parent.getAbsolutePath()).toString());  //$NON-NLS-1$
                }
                
                return 0;
            }

            // For type 1 with a folder chosen, the probe becomes "<location>/tmp.analysis".
            if(reportLocationType == 1 && target.exists() && target.isDirectory())
                target = new File(location + "/tmp.analysis");

            // An existing location returns 0 at once, so the probe and the PDF cleanup below run
            // only for new paths.
            if(new File(location).exists())
                return 0;
            if(!target.createNewFile())
            {
            	CLCoverageUtils.logText(new StringBuilder("Unable to create file: ").append(target.getAbsolutePath()).toString());  //$NON-NLS-1$
            }
            if(!target.delete())
            {
            	CLCoverageUtils.logText(new StringBuilder("Unable to delete file: ").append(target.getAbsolutePath()).toString());  //$NON-NLS-1$
            }
             
            // Deletes stale PDF output per launch. Example: parent "C:\out" and launch "run1" give
            // "C:\out\run1\pdf\run1.pdf".
            if(isPDF)
            {
                for(int i = 0; i < launches.length; i++)
                {
                	IPath pdf  = new Path(parent.getAbsolutePath());
                	pdf = pdf.append(launches[i].getName());
                	pdf = pdf.append("pdf");
                	pdf = pdf.append(launches[i].getName());
                	pdf = pdf.addFileExtension("pdf");
                	File f = pdf.toFile();
                    if(f.exists())
                    {
                    	if(!f.delete())
                    	{
                    		CLCoverageUtils.logText(new StringBuilder("Unable to delete file: ").append(f.getAbsolutePath()).toString());  //$NON-NLS-1$
                    		return -1;
                    	}
                    }
                }
            }
            return 0;
            
        } catch (IOException e)
        {
            return -1;
        }
    }

    /**
     * Returns OK_ID when nothing exists at the store; otherwise returns the pressed button index
     * (Yes 0, No 1, Cancel 2), with No as the default button.
     */
    private static int checkFile(IFileStore store, IProgressMonitor monitor, final Display display) throws CoreException
    {

        if (store.fetchInfo(0,new SubProgressMonitor(monitor, 50,
                SubProgressMonitor.SUPPRESS_SUBTASK_LABEL)).exists())
        {
            final int[] result = new int[] { -1 };
            display.syncExec(new Runnable()
            {
                public final void run()
                {
                	String resultsLoc = CoverageMessages.RunCoverageAnalysisWizardPage_21;
                	
                    result[0] = new MessageDialog(null, resultsLoc, null, CoverageMessages.RunCoverageAnalysisWizardPage_22,
                            MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
                                    IDialogConstants.CANCEL_LABEL }, 1).open();
                }
            });
            return result[0];
        }
        return IDialogConstants.OK_ID;
    }
    
    /**
     * Returns an array of CoverageReport objects to display in the CoverageReportTab associated with the launches
     *
     * @param launches The launches to find reports for
     * @return A CoverageReport object for each CLCoverageLaunch passed in, stored in the same array position; null for other launches.
     */
    private CoverageReport[] getReportsFromLaunches(CoverageLaunch[] launches)
    {
        // Null or empty input gives an empty array rather than null.
        if (launches == null || launches.length == 0)
            return new CoverageReport[0];
        CoverageReport[] reports = new CoverageReport[launches.length];
        for (int i = 0; i < launches.length; i++)
        {
            CoverageLaunch launch = launches[i];
            if(launch instanceof CLCoverageLaunch)
                reports[i] = CLCoverageViewerUtils.findOrCreateCoverageReport((CLCoverageLaunch)launch); 
            else
                reports[i] = null;                
        }

        return reports;
    }

    /**
     * Adds the Level column, showing each CLCoverageLaunch's coverage level as formatted from its
     * level, view and engine key, and an empty cell for other launches.
     */
    private void addTypeColumn(TableViewer viewer)
	{
		fTypeColumn = new TableViewerColumn(viewer, SWT.LEFT);
		fTypeColumn.getColumn().setText(Labels.LEVEL);
		fTypeColumn.setLabelProvider(new ColumnLabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				if (element instanceof CLCoverageLaunch) 
				{
					return CLCoverageUIUtils.getCCLevelForDisplay(
							((CLCoverageLaunch) element).getCodeCoverageLevel(),
							((CLCoverageLaunch) element).getCodeCoverageView(),
							((CLCoverageLaunch) element).getEngineKey());
				}
				else
					return "";
			}
		});
		
		final CoverageTableContainer container = (CoverageTableContainer) viewer.getTable().getParent();
		// The container needs a weight for each column; 10 keeps the Level column narrow and
		// resizable.
		container.addColumnData(new ColumnWeightData(10, true));
		
		((CLCoverageAnalysisReportControl)fReportControl).listenToTableEvents(viewer);
		
	}
}
