/*
 * A wizard page that lets the user pick one coverage result to import, from a remote system, the
 * local file system or the workspace, and then imports it. Each chooser, and any preselected
 * resource, records the chosen path in the location text, whose modify listener keeps fLocation
 * and the page-complete state current. Remote choices are downloaded up front, and the page marks
 * them remote so local-path validation is skipped. On finish, a result that is not a zip is first
 * copied with its companion files into a results folder. The resulting file is then imported
 * directly, or unpacked through CLCoverageZip, depending on its extension and the ccaas flag.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.compiled.CompiledCCExporter;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultsViewUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemActionViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Wizard page for the CL Import Coverage Data wizard.
 * The user selects a coverage data file that they want to import from the RSE, LFS or WS.
 * Upon finishing the wizard the selected file is imported.
 */
public class CLImportCoverageDataWizardPage extends WizardPage implements Listener
{
   // Wizard page widgets
   private Text   fLocationText;
   /**
    * handleEvent tells the three selection buttons apart by comparing the event widget against
    * these references, so each must stay assigned to the button it was registered on.
    */
   private Button fRemoteSystemsButton;
   private Button fLocalFileSystemButton;
   private Button fWorkspaceButton;

   // Indicates which file extensions to filter
   static class WorkspaceFilter extends ViewerFilter
   {
      /**
       * Non-file elements such as projects and folders always pass, so the workspace tree can
       * still be expanded. Files pass only if their names end in one of the three accepted
       * suffixes, compared case-sensitively.
       */
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
         if (element instanceof IFile)
         {
            IFile file = (IFile)element;
            String filename = file.getName();
            if (!filename.endsWith(".clcoveragedata") && !filename.endsWith(".cczip") && !filename.endsWith(".zip")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            {
               return false;
            }
         }
         return true;
      }
   }
   // Indicates which file extensions to filter
   static class RemoteFilter extends SystemActionViewerFilter
   {
      /**
       * A remote file passes only if its name ends in one of the three accepted suffixes. Remote
       * folders, and any element that is not an IRemoteFile, always pass so the user can browse
       * into them.
       */
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
         if (element instanceof IRemoteFile)
         {
            IRemoteFile rfile = (IRemoteFile)element;
            
            if (rfile.isFile())
            {
               String filename = rfile.getName();
               if (!filename.endsWith(".clcoveragedata") && !filename.endsWith(".cczip") && !filename.endsWith(".zip")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               {
                  return false;
               }
            }
         }
         return true; 
      }
   }
   
   /**
    * Must be set before the location text changes, because the modify listener validates
    * immediately and skips the local existence check only while this is true.
    */
   private boolean            fIsRemoteFile = false; // indicates whether the user selected a remote location
   private IFile              fRemoteTempFile = null; // local copy of the selected remote file
   private ViewerFilter       fWorkspaceFilter = new WorkspaceFilter();
   private SystemActionViewerFilter      fRemoteFilter = new RemoteFilter();
   private String             fLocation; // The location of the file in string format as specified by the user
   IStructuredSelection       fSelection;
   /**
    * This folder and fRemoteDataFiles are filled by handleRemoteFile only when the remote choice
    * is not a zip. importCoverageFile consumes them to assemble the local copy.
    */
   private IFolder fRemoteSourceFolder;
   /**
    * Starts as true and is recomputed by every chooser. The test is a suffix match on "zip", so an
    * extension of "cczip" also counts: "run.cczip" gives "cczip", which ends with "zip".
    */
   private boolean fIsZip = true;
   private IFile[] fRemoteDataFiles;
   
   /**
    * The page name and the visible title both use the same label. The selection is kept so
    * initFileFromSelection can prefill the location once the controls exist.
    */
   public CLImportCoverageDataWizardPage(IStructuredSelection sel)
   {
      super(Labels.CoverageImportWizardPage_title);
      setTitle(Labels.CoverageImportWizardPage_title);
      setDescription(Labels.CoverageImportWizardPage_description);
      fSelection = sel;
   }
   
   /**
    * Create the wizard page control.
    */
   public void createControl(Composite parent) 
   {
      // create composite control
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      composite.setLayout(layout);
      composite.setLayoutData(new GridData());
      
      // create UI elements
      createFileSelectionArea(composite);
      
      // WizardPage requires setControl to be called with the top-level control before the wizard
      // can show the page.
      setControl(composite);
       
      // set up help context
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.debug.pdt.codecoverage.ui.export_cl_wizard"); //$NON-NLS-1$
   }
   
   /**
    * Creates the control for selecting the file to import.
    */
   private Composite createFileSelectionArea(Composite parent) 
   {
      // composite control
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      composite.setLayout(layout);
      composite.setLayoutData(new GridData());
      
      // location composite
      Composite locationComposite = new Composite(composite, SWT.NONE);
      layout = new GridLayout();
      layout.numColumns = 2;
      locationComposite.setLayout(layout);
      locationComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
      
      // input field for the file location
      Label label = new Label(locationComposite, SWT.NONE);
      label.setText(Labels.CoverageImportWizardPage_location_label);
      fLocationText = new Text(locationComposite, SWT.BORDER);
      GridData data = new GridData(GridData.GRAB_HORIZONTAL);
      data.widthHint = 500;
      fLocationText.setLayoutData(data);
      // Fires for user typing and for every setText made by the choosers, so each selection path
      // revalidates the page. Validation reads the text widget itself, not fLocation, so assigning
      // fLocation after the check does not affect the result.
      fLocationText.addModifyListener(new ModifyListener()
      {
         public void modifyText(ModifyEvent e) 
         {
            checkPageValid();
            fLocation = fLocationText.getText();
         }
      });

      // buttons composite
      Composite buttonsComposite = new Composite(composite, SWT.NONE);
      layout = new GridLayout();
      layout.numColumns = 3;
      buttonsComposite.setLayout(layout);
      buttonsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
      
      // buttons to perform file location selection
      fRemoteSystemsButton = new Button(buttonsComposite, SWT.PUSH);
      fRemoteSystemsButton.setText(Labels.CoverageImportWizardPage_remote_systems);
      // All three buttons share this page as their Listener. The page's handleEvent routes each
      // event to the matching handler.
      fRemoteSystemsButton.addListener(SWT.Selection, this);
      
      fLocalFileSystemButton = new Button(buttonsComposite, SWT.PUSH);
      fLocalFileSystemButton.setText(Labels.CoverageImportWizardPage_local_file_system);
      fLocalFileSystemButton.addListener(SWT.Selection, this);
      
      fWorkspaceButton = new Button(buttonsComposite, SWT.PUSH);
      fWorkspaceButton.setText(Labels.CoverageImportWizardPage_workspace);
      fWorkspaceButton.addListener(SWT.Selection, this);
      
      // Runs after fLocationText exists, because the selection handlers write into it. Prefilled
      // text triggers the modify listener like any other change.
      initFileFromSelection();
      // an empty location is refused before the user types, as after
      checkPageValid();
      
      return composite;
   }
   
   /**
    * Validate the data file location.
    */
   private boolean checkPageValid()
   {
      // Sets the page error message and completion state together, so the Finish button stays
      // disabled while the location is unusable.
      if (!ensureSourceIsValid())
      {
         setErrorMessage(Labels.CoverageImportWizardPage_invalid_datafile);
         setPageComplete(false);
         return false;
      }
      
      setErrorMessage(null);
      setPageComplete(true);
      return true;
   }
   
   private void handleRemoteSystemsButtonSelected()
   {
      SystemRemoteFileDialog dialog = new SystemRemoteFileDialog(getShell());
      
      dialog.setCustomViewerFilter(fRemoteFilter);
      
      // Cancelling the dialog, or choosing something that is not an IRemoteFile, leaves the
      // current location unchanged.
      if (dialog.open() == Window.OK) 
      {
         Object selectedObj = dialog.getSelectedObject();
         
         if (selectedObj instanceof IRemoteFile)
         {
            IRemoteFile file = (IRemoteFile)selectedObj;
            handleRemoteFile(file);
         }
      }
   }
   
   private void handleRemoteFile(IRemoteFile remoteFile)
   {
      // The extension is read from the downloaded copy, not from the remote name, and that decides
      // which of the two import paths is taken later.
      fRemoteTempFile = CLRemoteUtilities.downloadRemoteFile(remoteFile);
      String fileExtension = fRemoteTempFile.getFileExtension();
      fIsZip = (fileExtension != null && fileExtension.endsWith("zip")); //$NON-NLS-1$
      if (!fIsZip)
      {
         // A plain data file needs its sibling data files and the source in its parent remote
         // folder, so both are fetched now while the remote connection is known. A zip is
         // self-contained and skips this step.
         fRemoteDataFiles = CLRemoteUtilities.downloadOtherDataFiles(remoteFile);
         fRemoteSourceFolder = CLRemoteUtilities.downloadSource(remoteFile.getParentRemoteFile());
      }

      setErrorMessage(null);

      // Set before setText so the modify listener treats the text as valid. A path that includes a
      // connection would fail the local File.exists check.
      fIsRemoteFile = true;
      fLocationText.setText(remoteFile.getAbsolutePathPlusConnection());
      fLocationText.setFocus();
      // The text is locked because it shows a remote path. Editing it would not change the
      // downloaded copy that is actually imported.
      fLocationText.setEditable(false);
   }
   
   private void handleLocalFileSystemButtonSeleted()
   {
      FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
      
      final String dataFilter = "*.clcoveragedata"; //$NON-NLS-1$
      final String zipFilter = "*.zip"; //$NON-NLS-1$
      final String cczipFilter = "*.cczip"; //$NON-NLS-1$
      String dataFilterName = Labels.Coverage_import_datafile_filter + "(" + //$NON-NLS-1$
                          dataFilter + ", " + zipFilter + ", " + cczipFilter + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
      // The three patterns form one filter entry joined by semicolons,
      // "*.clcoveragedata;*.zip;*.cczip", so every accepted type shows up together in the dialog.
      String dataFilterExtension = dataFilter + ";" + zipFilter + ";" + cczipFilter; //$NON-NLS-1$//$NON-NLS-2$

      dlg.setFilterNames(new String[] { dataFilterName });
      dlg.setFilterExtensions(new String[] { dataFilterExtension });

      // Returns null when the dialog is cancelled, in which case the page state is left as it was.
      String fileName = dlg.open();
      if (fileName != null)
      {
         setErrorMessage(null);

         // Tested on the full path, so "C:\\data\\run.cczip" counts as a zip, while
         // "run.clcoveragedata" does not.
         fIsZip = fileName.endsWith("zip"); //$NON-NLS-1$
         // Clearing the remote flag and the temporary copy makes the chosen path the one that
         // importCoverageFile reads through fLocation. It also makes the modify listener check
         // that the path exists locally.
         fIsRemoteFile = false;
         fRemoteTempFile = null;
         
         fLocationText.setText(fileName);
         fLocationText.setFocus();
         fLocationText.setEditable(true);
      }
   }
   
   private void handleWorkspaceButtonSelected()
   {
      ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(), new WorkbenchContentProvider());
      dialog.addFilter(fWorkspaceFilter);
      dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
      dialog.setAllowMultiple(false);
      dialog.setTitle(Labels.Coverage_import_workspace_title);
      dialog.setMessage(Labels.Coverage_import_workspace_message);  
      
      // Multiple selection is off, so the first result is the only one. Selecting a folder or
      // project fails the instanceof test, and nothing changes.
      if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IFile)
      {
         IFile file = (IFile)dialog.getFirstResult();
         
         String fileExtension = file.getFileExtension();
         fIsZip = (fileExtension != null && fileExtension.endsWith("zip")); //$NON-NLS-1$
         
         handleWorkspaceFile(file);
      }
   }
   
   /**
    * Events from any other widget are ignored.
    */
   public void handleEvent(Event event) 
   {
      Widget source = event.widget;
      
      if (source == fRemoteSystemsButton)
      {
         handleRemoteSystemsButtonSelected();
      }
      else if (source == fLocalFileSystemButton)   
      {
         handleLocalFileSystemButtonSeleted();
      }
      else if (source == fWorkspaceButton)   
      {
         handleWorkspaceButtonSelected();
      }
   }
   
   private boolean ensureSourceIsValid() 
   {
      // If the user selected a remote file, we've downloaded the file so the temp file exists
      if (fIsRemoteFile == false)
      {
         // An empty text names the working folder, which exists, so it is refused by itself.
         File file = new File(fLocationText.getText());
         if (fLocationText.getText().isEmpty() || !file.exists()) 
         {
            return false;
         }
      }

      return true;
   }
   
   /**
    * The ccaas flag is passed through unchanged and selects the import branch in
    * importCoverageFile.
    */
   public boolean performFinish(IProgressMonitor monitor, boolean ccaas)
   {
      // Import the file
      return importCoverageFile(monitor, ccaas);
   }
   
   private boolean importCoverageFile(IProgressMonitor monitor, boolean ccaas)
   {
      File zipFile = null;
      // The 100 units are split between the copy step, worth 20, and the import step, worth 80, so
      // the bar advances evenly whichever branch runs.
      SubMonitor progress = SubMonitor.convert(monitor, "", 100); //$NON-NLS-1$

      // A remote choice is imported from its downloaded copy, never from the text shown in the
      // location field.
      if (fIsRemoteFile && fRemoteTempFile != null)
      {
         // If this is not a zip, copy the remote .clcoveragedata and its related files to a temp location
         if (!fIsZip)
         {
            // The temporary file is replaced by the copy in the assembled location, so the data
            // file sits beside its companion files and source when it is imported.
            fRemoteTempFile = CLRemoteUtilities.copyRemoteFilesToCCRSETempLocation(fRemoteTempFile, fRemoteDataFiles, fRemoteSourceFolder, progress.newChild(20));
         }
         
         zipFile = fRemoteTempFile.getLocation().toFile();
      }
      else
      {
         // If this is not a zip, save the clcoveragedata, componentMap and source to the RSE folder of the project
         if (!fIsZip)
         {
            // Returns null if a CoreException arises before the target file is determined. The
            // check below then ends the import with false.
            zipFile = copyLocalFilesToRSETempLocation(progress.newChild(20));
         }
         else
         {
            // A local zip, or a workspace zip given as an OS path, is read in place. Its 20 copy
            // units are marked done directly.
            zipFile = new File(fLocation);
            progress.worked(20);
         }
      }

      // The copy step has already logged why no file is available
      if (zipFile == null)
         return false;

      // Call importCoverageDataFile() with the correct remote/local path
      if (ccaas)
      {
         // Import coverage for the CCaaS scenario
         CLCoverageUIUtils.importCoverageDataFile(zipFile, fIsZip, progress.newChild(80), ccaas);
      }
      else if (CompiledCCExporter.isValidExtension(zipFile.getName()))
      {
         // Import the results contained in the zip
         try
         {
            // The true flag makes the zip import its contained results, and importFromZip does the
            // work under the remaining 80 progress units.
            CLCoverageZip czip = new CLCoverageZip(zipFile, true); // Automatically import results in the zip
            czip.importFromZip(progress.newChild(80));
         }
         catch (CLCoverageZipException ignored)
         {
            String exceptionMessage = ignored.getMessage();
            // Some zip exceptions carry no message, so a generic text naming the zip's absolute
            // path is shown instead.
            if (exceptionMessage == null)
               exceptionMessage = Labels.bind(Labels.CoverageImportWizardPage_zip_import_error_unzip_problem, zipFile.getAbsolutePath());
            openError(Labels.CoverageImportWizardPage_zip_import_error_title, exceptionMessage, ignored);
         }
      }
      else
      {
         // Import the coverage data file
         CLCoverageUIUtils.importCoverageDataFile(zipFile, fIsZip, progress.newChild(80), false);
      }

      // True is returned even when the zip branch showed an error dialog. Only a missing file
      // yields false.
      return true;
   }
   
   private void openError(String title, String message, Throwable throwable)
   {
      Display display = PlatformUI.getWorkbench().getDisplay();
      if (!display.isDisposed())
      {
         // syncExec shows the dialog on the UI thread and blocks the caller until it has run.
         // Nothing is shown once the display has been disposed.
         display.syncExec(new Runnable() 
         {
            @Override
            public void run() 
            {
               IStatus status = new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", message, throwable); //$NON-NLS-1$
               ErrorDialog.openError(getShell(), title, null, status);
            }
         });
      }
   }
    
   /**
    * Copies the .clcoveragedata, .metadata, .componentMap and info.properties files and the src folder to the RSE folder of the project.
    * @param monitor - the progress monitor
    * @return - the file inside the RSE folder representing the copied coverage data
    */
   private File copyLocalFilesToRSETempLocation(IProgressMonitor monitor)
   {
      IPath sourcePath = new Path(fLocation);
      IPath actualSourcePath = (IPath)sourcePath.clone();
      // Every companion file is found by this base name in the same folder. For example,
      // "/tmp/run1.clcoveragedata" gives "run1", then "/tmp/run1.componentMap",
      // "/tmp/run1.metadata", "/tmp/info.properties" and "/tmp/src".
      String resultName = sourcePath.removeFileExtension().lastSegment();
      File localFile = null;
      monitor.beginTask("", 100); //$NON-NLS-1$

      try 
      {
         // Get the location of the linked results folder
         IFolder resultsFolder = CCResultsViewUtils.getProjectLinkedFolder(resultName);
         IPath folderPath = resultsFolder.getLocation();
         // Save the .clcoveragedata file
         copyLocalFile(sourcePath.toFile(), folderPath.toFile());
         monitor.worked(10);

         // Save the .componentMap file
         sourcePath = sourcePath.removeLastSegments(1).append(resultName).addFileExtension(".componentMap".substring(1)); //$NON-NLS-1$
         // If a companion file does not exist, Files.copy throws an IOException that copyLocalFile
         // logs. The remaining steps still run.
         copyLocalFile(sourcePath.toFile(), folderPath.toFile());
         monitor.worked(10);
         
         // Save the .metadata file
         sourcePath = sourcePath.removeLastSegments(1).append(resultName).addFileExtension(".metadata".substring(1)); //$NON-NLS-1$
         copyLocalFile(sourcePath.toFile(), folderPath.toFile());
         monitor.worked(10);

         // Save the info.properties file
         sourcePath = sourcePath.removeLastSegments(1).append("info.properties"); //$NON-NLS-1$
         // info.properties and src are optional and are copied only when present. Their progress
         // units are then skipped, so the total can fall short of 100.
         if (sourcePath.toFile().exists()) {
            copyLocalFile(sourcePath.toFile(), folderPath.toFile());
            monitor.worked(10);
         }

         // Points at the copied data file inside the results folder, for example
         // results/run1.clcoveragedata. It is set before the optional source copy so
         // resetViewFileFolder can use it.
         localFile = resultsFolder.getLocation().append(actualSourcePath.lastSegment()).toFile();

         // Save the src folder
         sourcePath = sourcePath.removeLastSegments(1).append("src"); //$NON-NLS-1$
         if (sourcePath.toFile().exists())
         {
            copyLocalFile(sourcePath.toFile(), folderPath.toFile());
            monitor.worked(60);
            
            // Change paths to local paths
            try
            {
               // Runs only when source was copied. A failure here is logged and does not stop the
               // refresh or the return of localFile.
               CCUtilities.resetViewFileFolder(localFile, null, false);
            }
            catch (Exception e)
            {
               CCUtilities.log(e);
            }
         }
         
         // Refresh the RSE project
         IResource rseProject = resultsFolder.getParent();
         // Both refreshes make the workspace notice files written directly to disk through
         // java.nio rather than through the resource API.
         rseProject.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
         resultsFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
         
         monitor.worked(10);
      } 
      catch (CoreException e) 
      {
         CCUtilities.log(e);
      }
      
      monitor.done();
      
      return localFile;
   }
   
   /**
    * The target keeps the source's name inside targetFolder. Directories are recreated and copied
    * recursively, while files overwrite any existing file of the same name.
    */
   private void copyLocalFile(File fromFile, File targetFolder)
   {
      File to = new File(targetFolder.getAbsolutePath() + File.separator + fromFile.getName());
      try
      {
         if (fromFile.isDirectory())
         {
            if (!to.exists()) 
            {
               // A failed mkdirs is only logged. The children are still attempted, and their
               // copies fail and are logged in turn.
               if (!to.mkdirs()) {
                  CCUtilities.log(IStatus.ERROR, "Unable to create dir: " + fromFile); //$NON-NLS-1$
               }
            }
            // listFiles returns null on an I/O error, in which case the directory's contents are
            // skipped.
            File[] fileList = fromFile.listFiles();
            if (fileList != null) {
               for (File file : fileList) {
                  copyLocalFile(file, to);
               }
            }
         }
         else
         {
            Files.copy(fromFile.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
      }
      catch (IOException e)
      {
         // Errors are logged per file and never propagate, so one failed copy does not stop a
         // directory copy or the caller.
         CCUtilities.log(e); 
      }
   }
   
   private void initFileFromSelection()
   {
      if (fSelection != null && !fSelection.isEmpty())
      {
         // Only the first selected element is considered.
         Object selectedObj = fSelection.getFirstElement();
         
         // IFile is checked first because resources are also IAdaptable and would otherwise reach
         // the adapter branch.
         if (selectedObj instanceof IFile)
         {
            IFile file = (IFile)selectedObj;
            String fileExtension = file.getFileExtension();
            fIsZip = (fileExtension != null && fileExtension.endsWith("zip")); //$NON-NLS-1$
            handleWorkspaceFile(file);
         }
         else if (selectedObj instanceof IRemoteFile)
         {
            handleRemoteFile((IRemoteFile)selectedObj);
         }
         else if (selectedObj instanceof IAdaptable)
         {
            // The element's own adapter is tried first. loadAdapter then asks the adapter manager,
            // which may load the plug-in that contributes it.
            Object adapterObj = ((IAdaptable)selectedObj).getAdapter(ICLImportRSEAdapter.class);
            if (adapterObj == null)
            {
               adapterObj = Platform.getAdapterManager().loadAdapter(selectedObj, ICLImportRSEAdapter.class.getName());
            }
            
            if (adapterObj != null)
            {
               ICLImportRSEAdapter rseAdapter = (ICLImportRSEAdapter)adapterObj;
               IRemoteFile rfile = rseAdapter.getRemoteFile(selectedObj);
               // The adapter path also checks the extension, because this file never passed
               // through RemoteFilter.
               if (rfile != null && isRemoteFileExtensionValid(rfile))
               {
                  handleRemoteFile(rfile);
               }
               
            }
         }
      }
   }
   
   private boolean isRemoteFileExtensionValid(IRemoteFile rfile)
   {
      boolean bValid = true;

      // The extension is prefixed with a dot and compared case-insensitively. For example, "ZIP"
      // becomes ".ZIP" and matches ".zip", while "cczip" matches neither accepted value.
      String str = "." + rfile.getExtension(); //$NON-NLS-1$
      if (!str.equalsIgnoreCase(".clcoveragedata")) //$NON-NLS-1$
      {
         if (!str.equalsIgnoreCase(".zip")) //$NON-NLS-1$
         {
            bValid = false;
         }
      }

      return bValid;
   }

   private void handleWorkspaceFile(IFile file)
   {
      // The OS file-system path is shown, so ensureSourceIsValid can test it with File.exists and
      // importCoverageFile can read it through fLocation.
      String fileName = file.getLocation().toOSString();
      setErrorMessage(null);

      // Clearing remote state before setText means the modify listener validates this local path
      // rather than trusting an earlier remote choice.
      fIsRemoteFile = false;
      fRemoteTempFile = null;

      fLocationText.setText(fileName);
      fLocationText.setFocus();
      fLocationText.setEditable(true);
   }
}
