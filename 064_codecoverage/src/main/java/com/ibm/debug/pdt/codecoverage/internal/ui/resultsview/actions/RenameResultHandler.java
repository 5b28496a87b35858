/*
 * Renames a single selected coverage result and the files on disk that belong to it. After loading
 * the launch if needed and asking for a new name, it renames the data file first and continues
 * only if that succeeds. It then renames the baseline, component map, PDF, the folder holding the
 * data file, and the source info and analysis files. Next it points the launch at the new paths,
 * resets the HTML tab, redoes the linked RSE folder for the default location, and builds a report
 * from the renamed analysis file. Finally it updates the launch state, and the adapter takes the
 * new name last.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.CLRenameResultDialog;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsView;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultAdapter;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameResultHandler extends AbstractResultHandler
{
    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        ResultAdapter[] adapters = getSelectedResults(event);
        // The rename applies only when exactly one result is selected; with no selection or
        // several selections the command does nothing.
        if (adapters.length == 1)
        {
            CCResultsView view = (CCResultsView) getCCResultsView(event);

            ResultAdapter adapter = adapters[0];

            // Ensure the launch is loaded
            if (CLCoverageViewerUtils.findLaunch(adapter) == null)
            {
                // This is the same load-on-demand as getLaunch in the base class, except that the
                // whole view is refreshed directly instead of a change event being fired.
                adapter.analyze(false);

                if (view != null)
                {
                    view.refresh();
                }
            }

            CLCoverageLaunch launch = CLCoverageViewerUtils.findLaunch(adapter);
            Shell shell = HandlerUtil.getActiveShell(event);
            // If the launch still cannot be found after analysis, no dialog opens and nothing is
            // renamed.
            if (launch != null)
            {
                // Captured before any renaming, because the old name is later needed to reset the
                // HTML tab and to remove the old linked folder.
                String oldResultName = adapter.getName();

                CLRenameResultDialog dialog = new CLRenameResultDialog(shell, adapter);
                int id = dialog.open();
                if (id == Window.OK)
                {
                    String newResultName = dialog.getNewResultName();
                    // A name that differs only in letter case counts as unchanged. For example,
                    // Test1 to TEST1 returns at once, without touching files or refreshing the
                    // view.
                    if (newResultName.equalsIgnoreCase(oldResultName))
                    {
                        return null;
                    }

                    // Editors for the launch are closed before any file is moved.
                    CLCoverageViewerUtils.closeOpenedEditorsForLaunch(launch);

                    // First, we should rename all the results files 
                    File dataFile = launch.getCoverageDataFile();
                    // The data file rename decides everything else: when renameFile returns null,
                    // no other file is touched and an error is shown. With the new name run2, the
                    // file becomes run2.clcoveragedata in the same folder.
                    File newDataFile = renameFile(dataFile, newResultName, ".clcoveragedata"); //$NON-NLS-1$
                    if (newDataFile != null)
                    {
                        File baselineFile = launch.getBaselineFile();
                        File newBaselineFile = null;
                        if (baselineFile != null)
                        {
                            // The baseline and component map are optional. A missing file, or a
                            // rename that fails, leaves its new reference null, and that null is
                            // what resetDataFiles later receives.
                            newBaselineFile = renameFile(baselineFile, newResultName, ".metadata"); //$NON-NLS-1$
                        }                    

                        File componentMapFile = launch.getComponentMapFile();
                        File newComponentMapFile = null;
                        if (componentMapFile != null)
                        {
                            newComponentMapFile = renameFile(componentMapFile, newResultName, ".componentMap"); //$NON-NLS-1$
                        }                    
                        
                        
                        File pdfFile = CLCoverageViewerUtils.getPDFReportFile(launch);
                        if (pdfFile != null)
                        {
                            // The PDF is renamed in its own folder, and its new path is not kept.
                            renameFile(pdfFile, newResultName, ".pdf"); //$NON-NLS-1$
                        }
                        // The folder is renamed only after the files inside it, so those renames
                        // still use the old folder path. Passing a null extension renames the
                        // folder itself to exactly newResultName. For example,
                        // dir/old/old.clcoveragedata becomes dir/old/run2.clcoveragedata, and the
                        // folder then becomes dir/run2.
                        File newFolder = renameFile(dataFile.getParentFile(), newResultName, null); 
                        if (newFolder != null)
                        {
                            if (newBaselineFile != null)
                            {
                                // The references built above still point into the old folder, so
                                // each one is rebuilt under the renamed folder from its file name,
                                // giving dir/run2/run2.clcoveragedata in the example. If the
                                // folder rename failed, they keep their old-folder paths.
                                newBaselineFile = new Path(newFolder.getAbsolutePath()).append(newBaselineFile.getName()).toFile();
                            }
                            if (newDataFile != null)
                            {
                                newDataFile = new Path(newFolder.getAbsolutePath()).append(newDataFile.getName()).toFile();
                            }
                            if (newComponentMapFile != null)
                            {
                                newComponentMapFile = new Path(newFolder.getAbsolutePath()).append(newComponentMapFile.getName()).toFile();
                            }
                        }
                        
                        // These paths come from the launch before resetDataFiles updates it. Each
                        // file is renamed only if it exists at that path.
                        String path = CLCoverageUtils.getSourceInfoFilePath(launch);
                        File sourceInfoFile = new File(path);
                        if (sourceInfoFile.exists())
                        {
                            renameFile(sourceInfoFile, newResultName, ".sourceinfo"); //$NON-NLS-1$
                        }
                        path = CLCoverageUtils.getAnalysisFilePath(launch);
                        File analysisFile = new File(path);
                        File newAnalysisFile = null;
                        // A new report is built further down only if the analysis file was renamed
                        // successfully.
                        if (analysisFile.exists())
                        {
                            // Now rename the analysis file
                            newAnalysisFile = renameFile(analysisFile, newResultName, ".clanalysis"); //$NON-NLS-1$
                        }
                        
                        // reset the data files of the CLCoverageLaunch
                        launch.resetDataFiles(newDataFile, newBaselineFile, newComponentMapFile);
                        
                        
                        // Reset the html browser tab
                        CLCoverageViewerUtils.resetHTMLBrowser(oldResultName, launch);
                        
                        // The linked folder in the remote systems temp project is redone only for
                        // results in the default location.
                        if (adapter.getResultLocation().isDefaultLocation())
                        {
                            // Link the folder from the default workspace result location into the RSE view
                            renameLinkedFolder(oldResultName, newResultName);
                        }
                        
                        if (newAnalysisFile != null)
                        {
                            // The report is built from the renamed analysis file and tied to this
                            // one launch. It is registered with the service before the coverage
                            // report is reopened.
                            DefaultCoverageReport newReport = new DefaultCoverageReport(newAnalysisFile);
                            newReport.setCoverageLaunches(new CLCoverageLaunch[] { launch }); 
                            // Set the new CLCoverageReport to the CLCoverageLaunch
                            CLCoverageService.getInstance().setReportForLaunch(launch, newReport);
                            CLCoverageUI.openCoverageReport(launch);
                        }
                        Boolean state = launch.getState();
                        // A known state is passed back through updateLaunchState; when the state
                        // is null it is recomputed with refreshState instead.
                        if (state != null)
                        {
                            CLCoverageService.getInstance().updateLaunchState(launch, state, false);
                        }
                        else
                        {
                            CLCoverageService.getInstance().refreshState(launch);
                        }
                        // Service listeners hear about the changed launch before the adapter takes
                        // its new name.
                        CLCoverageService.getInstance().launchChanged(launch);
                        
                        // Now rename the results
                        adapter.rename(newResultName);                        
                    }
                    else
                    {
                        // Shown when the data file could not be renamed; in that case no file on
                        // disk has been changed.
                        MessageDialog.openError(shell,
                                Labels.Coverage_rename_launch_failure_title,
                                NLS.bind(Labels.Coverage_rename_launch_failure_invalid_launch_name_text, newResultName));
                    }
                    
                    // The view is refreshed whether the rename succeeded or failed.
                    if (view != null)
                    {
                        view.refresh();
                    }
                    
                }
            }
        }
        return null;
    }

    
    /**
     * Returns the renamed File, or null when File.renameTo fails. With an extension, the file
     * stays in its folder and is named newBaseName plus the extension: dir/a.pdf with run2 and
     * .pdf gives dir/run2.pdf. With a null extension, the file or folder is renamed to exactly
     * newBaseName within its parent.
     */
    private File renameFile(File file, String newBaseName, String extension)
    {
        if (extension == null)
        {
            // Now rename the directory
            IPath dir = new Path(file.getParent());
            dir = dir.append(newBaseName);
            if(file.renameTo(dir.toFile()))
            {
                return dir.toFile();
            }
        }
        else
        {
            File parent = file.getParentFile();
            File newFile = new File(parent, newBaseName + extension);
            if(file.renameTo(newFile))
            {
                return newFile;
            }            
        }
        return null;
    }
    
    
    /**
     * Removes the linked folder of the old result name and links a folder for the new result name
     * to its result location.
     * 
     * @param oldResultName
     * @param newResultName
     */
    private void renameLinkedFolder(String oldResultName, String newResultName)
    {
        // The old link is removed first, even when no new link can be created afterwards.
        CLCoverageViewerUtils.removeRSELinkedFolder(oldResultName);

        // Retrieve a reference to the coverage project
        IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();

        // Ensure there is a codecoverage folder (this may be a Linked folder)
        IFolder folder = project.getFolder("codecoverage"); //$NON-NLS-1$
        // If the temp files project has no codecoverage folder, no new link is made.
        if (folder.exists())
        {
            // Add the result name to the path to get the new linked folder
            folder = folder.getFolder(newResultName);
            // The folder is created when missing. createLink with IResource.REPLACE then links it
            // to the results path for the new name, replacing whatever is already at that path.
            try
            {
                if (!folder.exists())
                    folder.create(true, true, null);

                IPath actualSourcePath = CLCoverageUIUtils.getResultsPath(newResultName);

                folder.createLink(actualSourcePath, IResource.REPLACE, null);
                return;
            }
            catch (CoreException ex)
            {
                // A failure is only logged; the files have already been renamed by the time this
                // runs.
                CCUtilities.log(ex);
            }
        }
        return;
    }
    
    
}
