package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.util.EntryListItem;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.EntryFilterList;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Entry selection page
 */

public class EntrySelectBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	/**
	 * Null means nothing is selected. The getters then return "" or 0, and the page stays
	 * incomplete.
	 */
	private EntryListItem fSelectedItem;
	private int fSelectedFilenameIndex;
	private EntryListItem[] fFunctionList;
	protected EntryFilterList fEntryFilterControl = null;
	protected List fFileList;
	private Button fCaseButton;
	protected Label fMatches;
	protected Button fFilterDebugButton;

	/**
	 * Key of this page's section inside the wizard's dialog settings.
	 */
	private static final String PAGE_NAME = "EntrySelectBPWizard.page1"; //$NON-NLS-1$
	private static final String FILTER = "filter"; //$NON-NLS-1$

	/**
	 * The main window for selecting entry breakpoints
	 *
	 * @param pageName
	 *
	 * @param title
	 *            The text for the title area banner
	 */
	protected EntrySelectBPWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt, EntryBreakpoint editBreakpoint)
	{
		super(pageName, title, titleImage, tgt, editBreakpoint != null);

		// iSeries engines get their own description text.
		if (PDTDebugUtils.isiSeriesEngine(fDebugTarget)) {
			setDescription(PICLLabels.EntryBPWizard_page1_description_400);
		} else {
			setDescription(PICLLabels.EntryBPWizard_page1_description);
		}

	}

	/**
	 * Layout controls
	 */
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		setControl(composite);

		// create the layout for the 'debug info' and 'case' buttons
		Composite optionsComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		optionsComposite.setLayout(layout);
		optionsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Create the 'debug info' button
		fFilterDebugButton = new Button(optionsComposite, SWT.CHECK);
		fFilterDebugButton.setText(PICLLabels.EntryBPWizard_page1_debugInfoLabel);
		fFilterDebugButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// when the state changes, re-initialize the function list
				fEntryFilterControl.initializeFunctions();
				fillFunctions();
			}
		});

		new Label(optionsComposite, SWT.NONE); // spacer

		// Create the 'case' button
		fCaseButton = new Button(optionsComposite, SWT.CHECK);
		fCaseButton.setText(PICLLabels.EntryBPWizard_page1_caseLabel);
		GridData gd = new GridData();
		fCaseButton.setLayoutData(gd);
		fCaseButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// when the state changes, re-filter the file list
				fEntryFilterControl.setIgnoreCase(!fCaseButton.getSelection());
			}
		});

		fMatches = new Label(optionsComposite, SWT.NONE);
		fMatches.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Starts at 0 until the list is filled.
		updateListCount(0);

		// make the entry filter control
		fEntryFilterControl = new EntryFilterList(this, true);
		fEntryFilterControl.addWidgets(composite);

		// make the file list
		fFileList = new List(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		// The list does not grab vertical space, so this keeps at least 100 pixels visible.
		gd.minimumHeight = 100;
		fFileList.setLayoutData(gd);
		fFileList.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				// ignore
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// when the selection changes, update the selected text field
				setSelectedFilenameIndex(fFileList.getSelectionIndices()[0]);
			}
		});

		// initialize controls
		initializePage();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("entry_select_bp_wizard")); //$NON-NLS-1$

		Dialog.applyDialogFont(composite);

		// schedule this processing last because it will be blocking during the engine request.
		UIJob uij = new UIJob("Fill Entry List") //$NON-NLS-1$
		{
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				fillFunctions();
				return Status.OK_STATUS;
			}
		};
		uij.schedule();

	}

	/**
	 * Initialize the wizard page. This can only be done after the page contents are initialized.
	 */
	private void initializePage()
	{
		// initialize the OK button state
		setPageComplete(false);

		// note: the function list may still be initializing.  Initialize filter
		// on the list later when it is populated

		// initialize the function list
		initializeFunctions();

		// update the completion state
		checkIfComplete();
	}

	public String getFunctionName()
	{
		if (fSelectedItem != null) {
			return fSelectedItem.getFunctionName();
		}
		return ""; //$NON-NLS-1$
	}

	public int getSelectedFunctionEntryId()
	{
		if (fSelectedItem != null) {
			return fSelectedItem.getEntryId();
		}
		return 0;
	}

	public String getSelectedFunctionOriginalName()
	{
		if (fSelectedItem != null) {
			return fSelectedItem.getOriginalName();
		}
		// Empty string when nothing is selected. checkIfComplete treats an empty name as
		// incomplete.
		return "";
	}

	public void setFunctionItem(EntryListItem functionItem)
	{
		fSelectedItem = functionItem;

		List file = fFileList;

		if (functionItem == null) {
			// A null item and an item without a file list both clear the list.
			file.removeAll();

		} else if (functionItem.getFileList() != null) {
			file.setItems(functionItem.getFileList());
			// Preselects the first file of the new item.
			file.setSelection(0);
		} else {
			file.removeAll();
		}

		checkIfComplete();
	}

	public void setSelectedFilenameIndex(int index)
	{
		fSelectedFilenameIndex = index;
	}

	protected boolean isFilterOnDebug()
	{
		return fFilterDebugButton.getSelection();
	}

	public boolean isCaseSensitive()
	{
		return fCaseButton.getSelection();
	}

	/**
	 * The current state of this filter is written to the dialog settings when the dialog is cancelled or OK is chosen.
	 * Subclasses should call this from their own implementation.
	 */
	@Override
	public void writeSettings()
	{
		IDialogSettings settings = getSettings();
		if (settings == null) {
			getDialogSettings().addNewSection(PAGE_NAME);
		}
		// Read again so a section created just above is used.
		settings = getSettings();
		// Only the debug-info filter state is stored. The case checkbox is not persisted.
		settings.put(FILTER, fFilterDebugButton.getSelection());
	}

	/**
	 * Initialize the function list. Note: the filter is always initialized in the "true" state.
	 */
	protected void initializeFunctions()
	{
		fEntryFilterControl.initializeFunctions();

		// default this to true
		fFilterDebugButton.setSelection(true);
	}

	/**
	 * Retrieve the function list using the current filter settings
	 */
	public void fillFunctions()
	{
		// Filter entry is disabled while the engine request runs and is re-enabled once the new
		// list is set.
		fEntryFilterControl.setFilterEntryEnabled(false);

		final DebuggeeProcess process = ((DebuggeeProcess) fDebugTarget.getProcess());
		final boolean isFilterDebug = isFilterOnDebug();

		EPDC_EngineSession engineSession = process.getDebugEngine().getEngineSession();
		// The session timeout is saved and set to 0 for the duration of the function-list request.
		// It is restored after run returns or fails with either caught exception.
		int timeout = engineSession.getConnectionTimeout();
		int newTimeout = 0;
		engineSession.setConnectionTimeout(newTimeout);

		String error = null;
		try {
			// Forked and not cancelable. The result is stored in fFunctionList from the worker
			// thread.
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor)
				{
					monitor.beginTask(PICLLabels.EntrySelectBPWizard_page1_loading_entry_list, IProgressMonitor.UNKNOWN);
					// If the request fails, fFunctionList keeps its previous value.
					fFunctionList = process.getFunctionList(isFilterDebug);
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			error = String.valueOf(e.getTargetException());
		} catch (InterruptedException e) {
			error = e.toString();
		}

		engineSession.setConnectionTimeout(timeout);

		fEntryFilterControl.setElements(fFunctionList);
		// Reapplies the current filter text to the newly loaded elements.
		fEntryFilterControl.setFilter(fEntryFilterControl.getFilter(), true);
		fEntryFilterControl.setFilterEntryEnabled(true);
		fEntryFilterControl.setFocus();
		// Set after the refresh, whose selection update clears the page's message.
		if (error != null) {
			setErrorMessage(error);
		}
	}

	/**
	 * Return the dialog settings for this page
	 */
	private IDialogSettings getSettings()
	{
		IDialogSettings ds = getDialogSettings();
		if (ds == null) {
			return null;
		}
		return ds.getSection(PAGE_NAME);
	}

	/**
	 * Update the OK button state and error message
	 */
	protected void checkIfComplete()
	{
		setErrorMessage(null);

		// A selection whose original name is empty does not complete the page.
		if ((fSelectedItem == null) || (fSelectedItem.getOriginalName().length() <= 0)) {
			setPageComplete(false);
			return;
		}

		setPageComplete(true);
	}

	boolean checkFunction()
	{
		setErrorMessage(null);
		if (fSelectedItem == null) {
			fEntryFilterControl.forceSelection();
		}

		// fSelectedItem is read again because forceSelection may have changed it.
		if (fSelectedItem != null) {
			return true;
		}

		return false;
	}

	public void updateListCount(int count)
	{
		// The count follows the label after one space. For example, 12 matches appends " 12".
		fMatches.setText(PICLLabels.FileFilterDialog_matches + " " + count); //$NON-NLS-1$
	}

	public void processDialog()
	{
		if (isPageComplete()) {
			// Only a complete page triggers finish. performFinish itself keeps the dialog open
			// while the breakpoint installs.
			getWizard().performFinish();
		}
	}

	@Override
	public void dispose()
	{
		// The filter control is cleaned up before the page's own disposal.
		fEntryFilterControl.cleanup();

		super.dispose();
	}

}
