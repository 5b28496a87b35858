package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.internal.jacoco.importer.JaCoCoImporter;
import com.ibm.debug.pdt.codecoverage.internal.jacoco.importer.JacocoCCResultModifier;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Page for selecting the execution data files to be used when creating a result coverage file from jacoco files.
 */
class JacocoImportWizardPage extends WizardPage implements ModifyListener, SelectionListener
{
	private Combo fExecFilesCombo;

	private IResultLocation fResultLocation;
    
	private Button fExecFilesBrowseButton;

	private Combo fClassFilesCombo;

	private Button fClassFilesBrowseButton;

	private Combo fSourceFilesCombo;

	private Button fSourceFilesBrowseButton;

	private Combo fEncodingCombo;

        private static final String ENCODING = "encoding"; //$NON-NLS-1$

        private static final String SOURCE_LOCATIONS = "sourceLocations"; //$NON-NLS-1$
        private static final String CLASS_LOCATIONS = "classLocations"; //$NON-NLS-1$
        private static final String EXEC_LOCATIONS = "execLocations"; //$NON-NLS-1$
        private static final String JA_CO_CO_IMPORT = "JaCoCoImport"; //$NON-NLS-1$

	private IDialogSettings fDialogSettings;

    /**
     * Mirroring copies the execution data location into the class and source combos until the user
     * edits either of those combos. After that it stays off for the life of the page.
     */
    private boolean fMirrorCombo = true;
    /**
     * Guards against re-entry. Setting the class and source text fires modifyText for those
     * combos, and without this guard that call would switch mirroring off.
     */
    private boolean fPerformingMirror = false;

    protected String fExecFileLocation;
	protected String fClassFileLocation;
	protected String fSourceFileLocation;
	protected String fEncoding;

	/**
	 * Create the wizard
	 * 
	 * @param selection
	 *
	 * @wbp.parser.constructor
	 */
	public JacocoImportWizardPage(IStructuredSelection selection, IResultLocation resultLocation){
		super(JA_CO_CO_IMPORT);
		fResultLocation = resultLocation;
		setTitle(Labels.JACOCOIMPORTWIZARDPAGE_TITLE);
		setDescription(Labels.JACOCOIMPORTWIZARDPAGE_DESCRIPTION);
	}

	/*
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent){
		// The wizard's dialog settings hold the combo history that is read when the page is built
		// and written after each finish.
		fDialogSettings = getWizard().getDialogSettings();

	    Composite scrollParent = new Composite(parent, SWT.NONE);
	    scrollParent.setLayout(new FillLayout());
	    GridDataFactory.fillDefaults().grab(true, true).span(1, 1).applyTo(scrollParent);

	    ScrolledComposite sc = new ScrolledComposite(scrollParent, SWT.V_SCROLL | SWT.H_SCROLL);
	    
	    Composite mainComposite = new Composite(sc,SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(mainComposite);
		GridDataFactory.swtDefaults().grab(true, true).span(1, 1).applyTo(mainComposite);
		
		Label l = new Label(mainComposite,SWT.NONE);
		l.setText(Labels.EXEC_FILES);

		fExecFilesCombo = new Combo(mainComposite, SWT.BORDER);
		fExecFilesCombo.addModifyListener(this);
		fExecFilesCombo.addSelectionListener(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fExecFilesCombo);
			
		fExecFilesBrowseButton = new Button(mainComposite, SWT.PUSH);
		fExecFilesBrowseButton.setText(Labels.BROWSE);
		fExecFilesBrowseButton.addSelectionListener(this);

		l = new Label(mainComposite,SWT.NONE);
		l.setText(Labels.CLASS_FILES);
		
		fClassFilesCombo = new Combo(mainComposite, SWT.BORDER);
		fClassFilesCombo.addModifyListener(this);
		fClassFilesCombo.addSelectionListener(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fClassFilesCombo);
		
		fClassFilesBrowseButton = new Button(mainComposite, SWT.PUSH);
		fClassFilesBrowseButton.setText(Labels.BROWSE);
		fClassFilesBrowseButton.addSelectionListener(this);

		l = new Label(mainComposite,SWT.NONE);
		l.setText(Labels.SOURCE_FILES);

		fSourceFilesCombo = new Combo(mainComposite, SWT.BORDER);
		fSourceFilesCombo.addModifyListener(this);
		fSourceFilesCombo.addSelectionListener(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fSourceFilesCombo);
		
		fSourceFilesBrowseButton = new Button(mainComposite, SWT.PUSH);
		fSourceFilesBrowseButton.setText(Labels.BROWSE);
		fSourceFilesBrowseButton.addSelectionListener(this);

		l = new Label(mainComposite,SWT.NONE);
		l.setText(Labels.ENCODING);

		fEncodingCombo = new Combo(mainComposite, SWT.BORDER);
		fEncodingCombo.addModifyListener(this);
		fEncodingCombo.addSelectionListener(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fEncodingCombo);

		sc.setContent(mainComposite);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		// Recomputes the minimum size at the current width, so the content wraps to the viewport
		// and scrolls vertically rather than growing sideways.
		sc.addListener(SWT.Resize, event -> {
					int width = mainComposite.getClientArea().width;
					sc.setMinSize(mainComposite.computeSize(width, SWT.DEFAULT));
				});

		loadComboHistory();

		// The page is not complete until the fields have been validated.
		setPageComplete(false);

		setControl(scrollParent);
		
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(scrollParent, "com.ibm.debug.pdt.codecoverage.ui.view.import_jacoco"); //$NON-NLS-1$
	}

	/**
	 * This method takes all of the text field values and passes them to be validated.
	 * Only the result of the execution files combo decides the page completion here.
	 */
	private void validatePage(){
		// The class, source and encoding combos are checked only so that their error message is
		// set. Their results do not change the value passed to setPageComplete here.
		boolean result = validateWidget(fExecFilesCombo);
		if(result){
			validateWidget(fClassFilesCombo);
		}		
		if(result){
			validateWidget(fSourceFilesCombo);
		}
		if(result){
			validateWidget(fEncodingCombo);
		}
		setPageComplete(result);
	}

	/**
	 * Load the history into the combos
	 */
	private void loadComboHistory(){
		IDialogSettings section= fDialogSettings.getSection(JA_CO_CO_IMPORT);
		if (section == null)
			return;

		loadComboHistory(fExecFilesCombo, EXEC_LOCATIONS, section);
		loadComboHistory(fClassFilesCombo, CLASS_LOCATIONS, section);
		loadComboHistory(fSourceFilesCombo, SOURCE_LOCATIONS, section);
		loadComboHistory(fEncodingCombo, ENCODING, section);
	}

	/**
	 * Load the history into a specified combo
	 * @param combo
	 * @param key
	 * @param section
	 */
	private void loadComboHistory(Combo combo, String key, IDialogSettings section) {
		// The encoding combo always offers UTF-8. It is added after any saved history and is not
		// repeated if the history already contains it.
		final String utf8 = StandardCharsets.UTF_8.name();

		String[] items = section.getArray(key);
		if (items == null) {
			if(combo == fEncodingCombo) {
				combo.add(utf8);
			}
			return;
		} 

		for (String item : items) {
			combo.add(item);
		}

	    if (combo == fEncodingCombo && !Arrays.asList(items).contains(utf8)) {
	        combo.add(utf8);
		}
	}

	/**
	 * Handles the Browse buttons.
	 * @param comboToUpdate Combo to update with the new location.
	 */
	private void handleBrowse(Combo comboToUpdate){
		DirectoryDialog dialog = new DirectoryDialog(getContainer().getShell(), SWT.OPEN);
		
		// The directory dialog opens at the current combo text when that text is not blank.
		if(!comboToUpdate.getText().trim().isEmpty()) {
			dialog.setFilterPath(comboToUpdate.getText().trim());
		}

		String newLocation = dialog.open();

		if(newLocation != null) {
			comboToUpdate.setText(newLocation);
		}
	}

	/**
	 * Kick off the jacoco importer to convert the jacoco coverage data into coverage data.
	 * @param monitor Progress monitor to update the user.
	 */
	public boolean performFinish(IProgressMonitor monitor) {
		// The total of 7 matches the seven worked(1) calls below, so the bar fills only when every
		// step has finished.
		monitor.beginTask(Labels.IMPORTING_PROGRESS, 7);
		monitor.worked(1);

		File tempDir = null;
		File cczipFile = null;
		try {
			// Clearing the importers and then registering only the JaCoCo importer makes
			// createResult use JaCoCo alone. The finally block resets the registered importers
			// even when the import fails.
			CCResultsFactory.getInstance().clearRegisteredImporters();
			monitor.worked(1);

			// SWT widgets may only be read on the display thread, so the texts are copied into
			// fields there. syncExec blocks until the copy is done, so the values are set before
			// the lines below use them.
			ResultViewImportExportUtils.getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					fExecFileLocation = fExecFilesCombo.getText();
					fClassFileLocation = fClassFilesCombo.getText();
					fSourceFileLocation = fSourceFilesCombo.getText();
					fEncoding = fEncodingCombo.getText();
				}
			});
			// A blank source location or encoding becomes null. The modifier then gets a null
			// source array rather than an array holding a blank path.
			fSourceFileLocation = fSourceFileLocation.trim().isEmpty() ? null : fSourceFileLocation;
			fEncoding = fEncoding.trim().isEmpty() ? null : fEncoding;
			monitor.worked(1);

			JacocoCCResultModifier jccResultModifier = new JacocoCCResultModifier(
					new String[]{fExecFileLocation}, new String[] {fClassFileLocation}, (fSourceFileLocation == null ? null
			: new String[] {fSourceFileLocation}), fEncoding);
			
			CCResultsFactory.getInstance().registerImporter(new JaCoCoImporter());
			
			ICCResult result = CCResultsFactory.getInstance().createResult(new String[]{fExecFileLocation}, jccResultModifier, new String[]{fExecFileLocation});
			monitor.worked(1);

			// The temporary directory is named after the result, and the .cczip file is written
			// inside it. The exported zip is then imported into the chosen result location.
			tempDir = Files.createTempDirectory(result.getName()).toFile();
			cczipFile = new File(tempDir.getAbsolutePath() + File.separator + result.getName() + ".cczip"); //$NON-NLS-1$
			monitor.worked(1);

			ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT"); //$NON-NLS-1$
			exporter.exportResult(result, null, cczipFile.getPath(), true);
			monitor.worked(1);

			CLCoverageZip ccZip = new CLCoverageZip(cczipFile, true);
			ccZip.importFromZip(new NullProgressMonitor(), fResultLocation);
			monitor.worked(1);
		}catch (CCResultException | CCExportException | CLCoverageZipException | IOException e) {
			String msg = e.getMessage();
			// A null exception list, or one with several entries, is shown as a list. Otherwise
			// the first exception is shown on its own.
			if (e instanceof CCAbstractException) {
				CCAbstractException[] exceptions = ((CCResultException)e).getExceptions();
				msg = CCMessageUtilities.getMessage("ACRRDG7265W"); //$NON-NLS-1$
				if (exceptions == null || exceptions.length > 1) {
					ImportWizardUtilities.openError(Labels.COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_TITLE, msg, exceptions);
				} else {
					ImportWizardUtilities.openError(Labels.COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_TITLE, msg, exceptions[0]);
				}
			}else{
				ImportWizardUtilities.openError(Labels.COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_TITLE, msg, e);
			}
			return false;

		}finally {
			CCResultsFactory.getInstance().resetRegisteredImporters();
			// The file is deleted before the directory because File.delete only removes an empty
			// directory. Failures are logged and not thrown, so cleanup never hides the import
			// result.
			if(cczipFile != null && cczipFile.exists()) {
				if(!cczipFile.delete()) {
					ResultsViewPlugin.log("unable to remove temp file: "+  cczipFile.getAbsolutePath());
				}
			}
			if(tempDir != null && tempDir.exists()) {
				if(!tempDir.delete()) {
					ResultsViewPlugin.log("unable to remove temp dir: " + tempDir.getAbsolutePath());
				}
			}
			// History is saved in the finally block, so the locations are remembered even when the
			// import fails. Null or blank values are skipped.
			saveComboHistory();
			monitor.done();
		}

		return true;
	}

	
	/**
	 * Save all the combo values in the dialog settings,
	 */
	private void saveComboHistory(){
		IDialogSettings section= fDialogSettings.getSection(JA_CO_CO_IMPORT);
		if (section == null) {
			section= fDialogSettings.addNewSection(JA_CO_CO_IMPORT);
		}

		saveComboHistory(fExecFileLocation, EXEC_LOCATIONS, section);
		saveComboHistory(fClassFileLocation, CLASS_LOCATIONS, section);
		saveComboHistory(fSourceFileLocation, SOURCE_LOCATIONS, section);
		saveComboHistory(fEncoding, ENCODING, section);
	}

	/**
	 * Save the contents of the combo in the dialog settings using the provided key and section.
	 * Only keep 10 history entries and move the entry to the top of the list if it already exists.
	 * @param comboText
	 * @param key
	 * @param section
	 */
	private void saveComboHistory(String comboText, String key, IDialogSettings section){
		// Null or blank text is never stored, so optional fields left empty do not clear or
		// pollute the history.
		if (comboText == null || comboText.trim().isEmpty())
			return;

		String[] savedItems= section.getArray(key);
		if (savedItems == null) {
			savedItems= new String[0];
		}
		ArrayList<String> execs = new ArrayList<String> (Arrays.asList(savedItems));

		// The newest entry goes first, without duplicates, and the list is capped at 10. For
		// example, saving b into [a, b, c] gives [b, a, c].
		int location = execs.indexOf(comboText);
		if(location > -1) {
			execs.remove(location);
		}
		execs.add(0, comboText);
		while(execs.size() > 10) {
			execs.remove(execs.size() - 1);
		}
		
		section.put(key, execs.toArray(new String[execs.size()]));
	}

	/**
	 * Handles whenever the text of an edit box changes so that the complete button enablement and error message is updated. 
	 * Overrides superclass to set gray out finished button when an error is present on the page.
	 * @param e
	 */
	public void modifyText(ModifyEvent e){
		// Mirroring runs first. The mirrored setText calls trigger their own validation before
		// this widget's error message is reset and checked.
		doMirror(e.widget);

		setErrorMessage(null);

		if (validateWidget(e.widget)) {
			validatePage();
		}

		// Page completion follows whether an error message is set, not the boolean result of
		// validation.
		setPageComplete(getErrorMessage() == null);
	}

	/**
	 * Handles whenever the selection on this page changes. Overrides the setPageComplete as in ModifyText.
	 * @param e the SelectionEvent generated by the user
	 * @see #setPageComplete
	 */
	@Override
	public void widgetSelected(SelectionEvent e){
		if(e.widget == fExecFilesBrowseButton) {
			handleBrowse(fExecFilesCombo);
		} else if(e.widget == fClassFilesBrowseButton) {
			handleBrowse(fClassFilesCombo);
		} else if(e.widget == fSourceFilesBrowseButton) {
			handleBrowse(fSourceFilesCombo);
		} else if (e.widget instanceof Combo) {
			doMirror(e.widget);
		}

		setErrorMessage(null);

		if(validateWidget(e.widget)) {
			validatePage();
		}
		setPageComplete(getErrorMessage() == null);
	}

	/**
	 * Validate the provided widget and update the error message if necessary.
	 * @param widget
	 * @return true if the widget's value is valid
	 */
	private boolean validateWidget(Widget widget){
		if(widget == fExecFilesCombo) {
			return validateDirectory(fExecFilesCombo.getText(), CCResultViewMessages.CRRDG9331);
		} else if(widget == fClassFilesCombo) {
			return validateDirectory(fClassFilesCombo.getText(), CCResultViewMessages.CRRDG9332);
		} else if (widget == fSourceFilesCombo) {
			return validateDirectory(fSourceFilesCombo.getText(), null);
		}else if (widget == fEncodingCombo) {
			return validateEncoding(fEncodingCombo.getText());
		}
		// Widgets with no text to check, such as the browse buttons, return false without setting
		// an error message.
		return false;
	}
	
	private boolean validateEncoding(String encoding) {
		// A blank encoding is valid, and performFinish passes it on as null.
		if(encoding.trim().isEmpty()) {
			return true;
		}
		if(!ExportEncodingDialog.isSupportedCharset(encoding)) {
			setErrorMessage(NLS.bind(CCMessageUtilities.getMessage("ACRRDG7280E"), encoding));
			return false;
		}
		return true;
	}

	/**
	 * Validate that the text exists and is a directory that can be written to.
	 * @param text Text to use as the directory.
	 * @param emptyMessage Message to use if the directory is empty. If null an empty directory is valid.
	 * @return true if the directory is valid
	 */
	private boolean validateDirectory(String text, String emptyMessage){
		// A null emptyMessage makes a blank value valid. This is used for the optional source
		// location, while the execution data and class locations are required.
		if (text.trim().isEmpty()) {
			if (emptyMessage != null) {
				setErrorMessage(emptyMessage);
				return false;
			} else {
				return true;
			}
		}

		File directory = new File(text);
		// A non-blank location must be an existing, writable directory.
		if(!directory.exists() || !directory.isDirectory() || !directory.canWrite()){		
			setErrorMessage(NLS.bind(CCResultViewMessages.CRRDG9309, text));
			return false;
		}
		return true;
	}
	
	private void doMirror(Widget widget){
		if(fMirrorCombo && !fPerformingMirror){
			if(widget == fExecFilesCombo){
				fPerformingMirror = true;

				fClassFilesCombo.setText(fExecFilesCombo.getText());
				fSourceFilesCombo.setText(fExecFilesCombo.getText());
				
				fPerformingMirror = false;
            } else if (widget != fEncodingCombo) {
				fMirrorCombo = false;
			}
		}
	}

	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if(visible){
			// The combo is null until createControl has run.
			if(fExecFilesCombo != null){
				fExecFilesCombo.forceFocus();
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e){
		// nothing to do.
	}
}
