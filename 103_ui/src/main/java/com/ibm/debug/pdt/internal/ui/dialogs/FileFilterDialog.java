/*
 * Dialog that lets the user pick one of the debuggee's source files by filtering a list of names,
 * then opens the chosen file in an editor. createDialogArea builds the match-mode radios, a case
 * check box, a match counter, the FileFilterList and a progress bar. It then schedules a UI job
 * that calls fillFileNames to fetch the names from the debug target's process. The list control is
 * built with this dialog, which exposes the match mode through filterOnBaseName and the counter
 * through updateListCount. On OK, the selected item's part and the engine's source view are used
 * to find the matching view file, whose editor is opened before the dialog closes.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.util.FileListItem;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PDTModelPresentation;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.FileFilterList;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.progress.UIJob;

public class FileFilterDialog extends DebugTrayDialog {

	protected FileFilterList fFileFilterControl;
	private Button fCaseButton;
	protected Label fMatches;
	private Button fFilterBaseButton;
	private Button fFilterFullButton;
	/**
	 * Which part of each file name the filter text is matched against; true, the base name, agrees
	 * with the radio button selected by default.
	 */
	private boolean fFilterOnBaseName = true;
	private ProgressMonitorPart fProgressPart;
	private final PDTDebugTarget fTarget;
	private final IWorkbenchPage fWorkbenchPage;

	/**
	 * Key of the dialog-settings section holding this dialog's bounds; getDialogBoundsSettings
	 * creates it on first use.
	 */
	private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".fileFilterDialog"; //$NON-NLS-1$

	/**
	 * Constructor for FileFilterDialog
	 * 
	 * @param parentShell
	 */
	public FileFilterDialog(Shell parentShell, PDTDebugTarget target, IWorkbenchPage page) {
		super(parentShell);
		// Adds resizing to the inherited shell style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		fTarget = target;
		fWorkbenchPage = page;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PICLLabels.FileFilterDialog_title);
	}

	@Override
	protected Control createDialogArea(Composite ancestor) {

		Composite topHalf = new Composite(ancestor, SWT.NONE);
		GridLayout layout = new GridLayout();
		topHalf.setLayout(layout);
		topHalf.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group filterOn = new Group(topHalf, SWT.NONE);
		layout = new GridLayout();
		filterOn.setLayout(layout);
		filterOn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filterOn.setText(PICLLabels.FileFilterDialog_filterOn);

		fFilterBaseButton = new Button(filterOn, SWT.RADIO);
		fFilterBaseButton.setText(PICLLabels.FileFilterDialog_filterBaseButton);
		fFilterBaseButton.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true,
				false));
		fFilterBaseButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Each mode button sets the flag before refiltering, so the refilter already sees
				// the new mode.
				fFilterOnBaseName = true;
				fFileFilterControl.filter(true);
			}
		});

		fFilterFullButton = new Button(filterOn, SWT.RADIO);
		fFilterFullButton.setText(PICLLabels.FileFilterDialog_filterFullButton);
		fFilterFullButton.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true,
				false));
		fFilterFullButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				fFilterOnBaseName = false;
				fFileFilterControl.filter(true);
			}
		});

		// filtering on the base name is the default
		fFilterBaseButton.setSelection(true);

		// for case and counter
		Composite checkMatches = new Composite(topHalf, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		checkMatches.setLayout(layout);
		checkMatches.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fCaseButton = new Button(checkMatches, SWT.CHECK);
		fCaseButton.setText(PICLLabels.EntryBPWizard_page1_caseLabel);
		fCaseButton.setLayoutData(new GridData());
		fCaseButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// The check box means case-sensitive, so the list's ignore-case setting is its
				// negation.
				fFileFilterControl.setIgnoreCase(!fCaseButton.getSelection());
			}
		});

		// for counter
		fMatches = new Label(checkMatches, SWT.NONE);
		fMatches.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		// Shows a count of 0 until updateListCount is called again, and must come after fMatches
		// is created.
		updateListCount(0);

		// The list and the progress area are added to ancestor below topHalf, not inside it, which
		// is why ancestor is returned.
		fFileFilterControl = new FileFilterList(this, true);
		fFileFilterControl.addWidgets(ancestor);

		// for progress
		Composite composite = new Composite(ancestor, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		layout = new GridLayout();
		layout.numColumns = 1;
		fProgressPart = new ProgressMonitorPart(composite, layout, false);
		fProgressPart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fFileFilterControl.initializeFiles();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("file_filter_dialog")); //$NON-NLS-1$

		Dialog.applyDialogFont(ancestor); // set to all children too

		// fill the file list from a UI job
		UIJob uij = new UIJob("Fill File names") //$NON-NLS-1$
		{
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				fillFileNames();
				return Status.OK_STATUS;
			}
		};
		// The job runs on the UI thread only after this method has returned to the event loop, so
		// the dialog is built before the file fetch starts.
		uij.schedule();

		return ancestor;
	}

	/**
	 * Runs the same path as the OK button, for callers outside the dialog.
	 */
	public void processDialog() {
		okPressed();
	}

	@Override
	protected void okPressed() {
		// With no selected item the dialog just closes and no editor is opened.
		FileListItem item = fFileFilterControl.getSelectedItem();
		if (item == null) {
			super.okPressed();
			return;

		}
		String origFile = item.getFullName();

		DebuggeeProcess fProcess = (DebuggeeProcess) fTarget.getProcess();
		ViewInformation vi = fTarget.getDebugEngine().getSourceViewInformation();
		// Without source view information from the engine there is no view to search, so the
		// dialog closes without opening a file.
		if (vi == null) {
			super.okPressed();
			return;
		}
		int partId = item.getPartId();

		// The item's part id selects the part, and that part's view for the engine's source view
		// supplies the candidate files.
		Part part = fProcess.getPart(partId);

		View v = part.getView(vi);
		ViewFile[] viewfiles = v.getViewFiles();
		for (int i = 0; i < viewfiles.length; i++) {
			ViewFile vf = viewfiles[i];
			// A view file matches when either its base name or its full name equals the item's
			// full name.
			if (vf.getBaseFileName().equals(origFile) || vf.getFileName().equals(origFile)) {
				PDTModelPresentation modelPresentation = new PDTModelPresentation();
				IEditorInput editorInput = modelPresentation.getEditorInput(vf);
				// A match with no editor input ends the search; if opening the editor throws
				// PartInitException, it is ignored and later matches are still tried.
				if (editorInput == null) {
					break;
				}
				try {
					fWorkbenchPage.openEditor(editorInput, modelPresentation.getEditorId(editorInput, vf));
					break;
				} catch (PartInitException e) {
				}
			}
		}
		// The dialog closes whether or not an editor was opened.
		super.okPressed();
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// Returning a persistent section lets the dialog reopen with its last size and position.
		IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
		IDialogSettings section = settings.getSection(SETTINGSSECTION);
		if (section == null) {
			section = settings.addNewSection(SETTINGSSECTION);
		}
		return section;
	}

	public void fillFileNames() {
		// setup the controls
		fProgressPart.beginTask(PICLLabels.FileFilterDialog_loading_file_list, IProgressMonitor.UNKNOWN);
		fFileFilterControl.setFilterEntryEnabled(false);

		final DebuggeeProcess process = (DebuggeeProcess) fTarget.getProcess();

		IProgressService service = PlatformUI.getWorkbench().getService(IProgressService.class);
		EPDC_EngineSession engineSession = process.getDebugEngine().getEngineSession();
		// The connection timeout is set to zero for the fetch and the saved value is put back
		// afterwards, also after a logged failure, because the catch block does not rethrow.
		int timeout = engineSession.getConnectionTimeout();
		int newTimeout = 0;
		engineSession.setConnectionTimeout(newTimeout);
		try {
			service.busyCursorWhile(new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					// The names are fetched from the process and handed to the list within the
					// progress service's busy-cursor run.
					FileListItem[] files = process.getFileNamesList();
					fFileFilterControl.setElements(files);
				}
			});
		} catch (InvocationTargetException | InterruptedException e1) {
			// For an InvocationTargetException the wrapped cause is logged, otherwise the
			// interruption itself.
			PICLDebugPlugin.getInstance().getLog().log(new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(),
					PICLLabels.FileFilterDialog_loading_file_list, e1 instanceof InvocationTargetException ? e1.getCause() : e1));
		}

		engineSession.setConnectionTimeout(timeout);

		// set back the controls
		fFileFilterControl.setFilter("", true); //$NON-NLS-1$ // show every file
		fFileFilterControl.setFilterEntryEnabled(true);
		fFileFilterControl.setFocus();
		fProgressPart.done();
	}

	public void updateListCount(int count) {
		// For example, a count of 12 gives the matches label followed by " 12".
		fMatches.setText(PICLLabels.FileFilterDialog_matches + " " + count); //$NON-NLS-1$
	}

	/**
	 * True when the filter matches base names, false when it matches full names.
	 */
	public boolean filterOnBaseName() {
		return fFilterOnBaseName;
	}

}
