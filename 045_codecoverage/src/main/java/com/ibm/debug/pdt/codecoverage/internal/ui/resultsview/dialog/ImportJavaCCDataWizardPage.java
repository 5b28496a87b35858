/*
 * Builds a wizard page with one file path field and a browse button for choosing a .coveragedata
 * file, and imports that file into a result location. Each edit of the field checks that the path
 * names an existing file. That check sets the error message and page completion and also stores
 * the File that performFinish later reads. performFinish loads the file as a coverage result,
 * exports it through the "CCRESULT" exporter into a .cczip inside a new temporary directory,
 * imports that zip into the location, then deletes the zip and the directory. The inherited
 * resource-import hooks get fixed or empty answers.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.WizardResourceImportPage;
import org.eclipse.ui.model.WorkbenchContentProvider;

/**
 * This is the import wizard page that imports coverage data files into the selected result location.
 */
public class ImportJavaCCDataWizardPage extends WizardResourceImportPage implements Listener, ICCResultConstants
{	
	// widgets
	private Text coverageFileSourceField;

	/**
	 * Browse button; handleEvent compares each event's widget against it to pick out its clicks.
	 */
	private Button coverageFileSourceButton;
	
	/**
	 * The selection the page was opened with; the import goes to the location handed to
	 * performFinish, and nothing is imported without one.
	 */
	private IStructuredSelection selection;

	/**
	 * Instantiate a new import page with the current selection.
	 * @param sel
	 */
	public ImportJavaCCDataWizardPage(IStructuredSelection sel)
	{
		super(Labels.ImportCoverageDataWizard_1, sel);
		setTitle(Labels.ImportCoverageDataWizardPage_0);
		setDescription(Labels.ImportCoverageDataWizardPage_1);
		
		selection = sel;
	}

	/**
	 * Create a text field entry with a browse button.
	 * 
	 * @param labelName The label to attach to the text field
	 * 
	 * @return Control[] the created text field and button
	 */
	private Control[] createTextFieldWithBrowse(Composite parent, String labelName)
	{
		// Three-column row: label, stretching text field, browse button.
		Composite sourceContainerGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		sourceContainerGroup.setLayout(layout);
		sourceContainerGroup.setFont(parent.getFont());
		sourceContainerGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Source label
		Label groupLabel = new Label(sourceContainerGroup, SWT.NONE);
		groupLabel.setText(labelName);
		groupLabel.setFont(parent.getFont());
		
		// Source field
		Text sourceNameField = new Text(sourceContainerGroup, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		sourceNameField.setLayoutData(data);
		sourceNameField.setFont(parent.getFont());
		
		// Each keystroke re-runs the file check, so the page is complete only while the path names
		// an existing file.
		sourceNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event)
			{
				checkPageValid();
			}
		});

		// Source browse button
		Button sourceBrowseButton = new Button(sourceContainerGroup,SWT.PUSH);
		sourceBrowseButton.setText(Labels.ImportCoverageDataWizardPage_3);
		// The page itself is the listener, and handleEvent dispatches by widget.
		sourceBrowseButton.addListener(SWT.Selection, this);
		GridData g = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		sourceBrowseButton.setLayoutData(g);
		sourceBrowseButton.setFont(parent.getFont());
		// Applies the dialog's standard button width hint to the browse button.
		setButtonLayoutData(sourceBrowseButton);
		
		return new Control[] { sourceNameField, sourceBrowseButton };
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite composite)
	{
		Composite scrollParent = new Composite(composite, SWT.NONE);
		scrollParent.setLayout(new FillLayout());
		// This outer composite is what the wizard receives as the page control; its FillLayout
		// makes the scrolled composite fill it.
		scrollParent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(1, 1).create());
		
		ScrolledComposite sc = new ScrolledComposite(scrollParent, SWT.H_SCROLL | SWT.V_SCROLL);
	    Composite mainComposite = new Composite(sc, SWT.NONE);
	    mainComposite.setLayout(new GridLayout(1, false));
	    mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create central container (contains the source field and its browse button)
	    
		Composite coverageContainer = new Composite(mainComposite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		coverageContainer.setLayout(layout);
		coverageContainer.setFont(composite.getFont());
		coverageContainer.setLayoutData(new GridData(GridData.FILL_BOTH));

		Control[] widgets = createTextFieldWithBrowse(coverageContainer, Labels.ImportCoverageDataWizardPage_2);
		// The array order is fixed by createTextFieldWithBrowse: the text field first, the button
		// second.
		coverageFileSourceField = (Text) widgets[0];
		coverageFileSourceButton = (Button) widgets[1];
		
		// Set the content of the ScrolledComposite
	      sc.setContent(mainComposite);

	      // Set options for the ScrolledComposite
	      sc.setExpandHorizontal(true);
	      // Expanding both ways lets the content fill the visible area whenever that area is
	      // larger than the content's minimum size.
	      sc.setExpandVertical(true);

	      // On each resize the minimum size is recomputed for the current width, so the content's
	      // height follows the width and a vertical scroll bar appears when the content is taller
	      // than the view.
	      sc.addListener(SWT.Resize, (e) -> {
	            int width = mainComposite.getClientArea().width;
	            sc.setMinSize(mainComposite.computeSize(width, SWT.DEFAULT));
	        });

	      setControl(scrollParent);
	      // Starts incomplete because the field is empty; only checkPageValid marks the page
	      // complete.
	      setPageComplete(false);
	      
	      PlatformUI.getWorkbench().getHelpSystem().setHelp(scrollParent, "com.ibm.debug.pdt.codecoverage.ui.view.import_file");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
		// Only the browse button is registered here, and the check keeps events from any other
		// widget from opening the dialog.
		if (event.widget == coverageFileSourceButton)
		{
			handleSourceBrowseButtonPressed();
		}
	}
	
	/**
	 * Open a file dialog and let the user specify
	 * the coverage data file to import
	 */
	protected void handleSourceBrowseButtonPressed()
	{
		FileDialog dialog = new FileDialog(coverageFileSourceField.getShell(), SWT.OPEN);
		String dataFileExtension = "*.coveragedata"; //$NON-NLS-1$
		
		StringBuffer filterName = new StringBuffer();
		filterName.append("Coverage Data Files "); //$NON-NLS-1$
		filterName.append(dataFileExtension);
		
		dialog.setFilterNames(new String[] { filterName.toString() });
		// Lists only files ending in .coveragedata, the same suffix performFinish requires.
		dialog.setFilterExtensions(new String[] { dataFileExtension });

		String selectedFile = dialog.open();
		// open returns null when the user cancels, and the field is then left unchanged.
		if (selectedFile != null)
		{
		  setErrorMessage(null);
		  // setText fires the modify listener, so the chosen file is checked at once.
		  coverageFileSourceField.setText(selectedFile);
		  coverageFileSourceField.setFocus();
		}
	}
	
	/**
	 *	Let the user select a single container
	 */
	protected IPath queryForContainer(IContainer initialSelection,
		String msg, String title)
	{
		ContainerSelectionDialog dialog =
			new ContainerSelectionDialog(getControl().getShell(), initialSelection, true, msg);
			
		if (title != null)
		{
			dialog.setTitle(title);
		}
		dialog.showClosedProjects(false);
		dialog.open();
		
		Object[] result = dialog.getResult();
		// Anything other than exactly one chosen container, including a null result from a
		// cancelled dialog, gives null.
		if (result == null || result.length != 1)
		{
			return null;
		}
		
		return (IPath) result[0];
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#getContainerFullPath()
	 */
	protected IPath getContainerFullPath()
	{
		// The import target comes from the location argument of performFinish, not from a
		// workspace container, so this returns null.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#createSourceGroup(org.eclipse.swt.widgets.Composite)
	 */
	protected void createSourceGroup(Composite parent)
	{
		// No-op, not required.
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#getFileProvider()
	 */
	protected ITreeContentProvider getFileProvider()
	{
		// Workbench content providers meet the inherited contract; this page builds no file or
		// folder tree of its own.
		return new WorkbenchContentProvider();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardResourceImportPage#getFolderProvider()
	 */
	protected ITreeContentProvider getFolderProvider()
	{
		return new WorkbenchContentProvider();
	}

	/**
	 * Make sure the inputs fields are valid.
	 * 
	 * @return boolean
	 */
	protected boolean ensureSourceIsValid()
	{
		// Replaces fDataFile on every check, so after a check it always matches the field text;
		// performFinish relies on this.
		fDataFile = new File(coverageFileSourceField.getText());
		// isFile is false for directories, missing paths and an empty field.
		return fDataFile.isFile();
	}
	

	/**
	 * Set only by ensureSourceIsValid and null until the first check, so performFinish needs the
	 * field to have been checked at least once.
	 */
	private File fDataFile;
	/**
	 * Convert the selected coverage data file into a temporary zip and import it
	 * into the selected result location.
	 */
	public boolean performFinish(IResultLocation location)
	{
    	if (location != null)
    	{
	        // The suffix test is case-sensitive: a file named x.COVERAGEDATA returns false without
	        // importing, even though the page was complete.
	        if (fDataFile.getName().endsWith(".coveragedata")) //$NON-NLS-1$
	        {
	            File tempDir = null;
	            File cczipFile = null;
	            
	            try
	            {
	                ICCResult jResult = CCResultsFactory.getInstance().createResult(fDataFile.getPath());
	                ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT"); //$NON-NLS-1$

	                //Save result to temporary file
	                tempDir = Files.createTempDirectory(fDataFile.getName()).toFile();
	                
	                // Strips the suffix: "run1.coveragedata" is 17 characters, minus 13 leaves
	                // "run1", so the zip becomes <tempDir>/run1.cczip.
	                String newName = fDataFile.getName().substring(0, fDataFile.getName().length() - ".coveragedata".length()); //$NON-NLS-1$
	                cczipFile = new File(tempDir.getAbsolutePath() + File.separator + newName + ".cczip"); //$NON-NLS-1$
	                
	                // Writes the loaded result as a zip at cczipFile, which CLCoverageZip then
	                // reads back.
	                exporter.exportResult(jResult, null, cczipFile.getAbsolutePath(), true); // TODO: use non-null lookup paths?
	                
	                //Update result location with result
	                CLCoverageZip ccZip = new CLCoverageZip(cczipFile, true);
	                // Imports the zip's contents into the given location with no progress
	                // reporting.
	                ccZip.importFromZip(new NullProgressMonitor(), location);
	            }
	            catch (CCResultException | CCExportException | IOException | CLCoverageZipException e)
	            {
	                // Any of the four failures is shown in an error dialog and logged, and control
	                // still falls through to the cleanup and to return true.
	                String msg = e.getMessage();
	                ImportWizardUtilities.openError(Labels.COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_TITLE,msg , e);
	                ResultsViewPlugin.log(e);
	            }
	            finally
	            {
	                // The zip is deleted first because File.delete removes a directory only when
	                // it is empty; failed deletions are logged, not thrown.
	                if (cczipFile != null && cczipFile.exists())
	                {
	                    if (!cczipFile.delete())
	                    {
	                        ResultsViewPlugin.log("unable to remove temp file: " + cczipFile.getAbsolutePath());
	                    }
	                }
	                
	                if (tempDir != null && tempDir.exists())
                    {
                        if (!tempDir.delete())
                        {
                            ResultsViewPlugin.log("unable to remove temp dir: " + tempDir.getAbsolutePath());
                        }
                    }
	            }

	            // True means an import was attempted; failures were already reported, so they do
	            // not show in the return value.
	            return true;    
	        }
	        else
	        {
	            // A file without the .coveragedata suffix returns false and nothing is imported.
	            return false;
	        }
    	}
    	else
    	{
    		return false;
    	}
    	
	}
	
	private boolean checkPageValid() {
		if(!ensureSourceIsValid())
        {
            // The error message and page completion come from the same check, so they never
            // disagree.
            setErrorMessage(CCResultViewMessages.CRRDG9320);
            setPageComplete(false);
            return false;
        }
        else
        {
            setErrorMessage(null);
            setPageComplete(true);
            return true;
        }
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);

		// The field exists only after createControl, so a visibility change before that skips
		// focusing.
		if (visible && coverageFileSourceField != null)
		{
			coverageFileSourceField.forceFocus();
		}
	}
}
