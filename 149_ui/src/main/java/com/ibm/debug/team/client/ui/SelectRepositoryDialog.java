/*
 * Shows a resizable dialog for choosing one team repository from those the repository service
 * knows, with the preferred one preselected. createDialogArea fills a sorted combo and preselects
 * an entry through setInitialSelection. Each selection change re-runs updateOKButtonEnablement, so
 * OK is enabled only while something is selected. okPressed saves the chosen repository's URI in
 * the field that getSelectedRepository returns and in the default-repository preference, which
 * seeds the next preselection. Cancel leaves that field null. When RTC is not installed, the
 * dialog shows only a message.
 */
package com.ibm.debug.team.client.ui;

import com.ibm.debug.team.client.ui.internal.ITeamDebugUIConstants;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.TeamRepositoriesLabelProvider;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SelectRepositoryDialog extends TrayDialog {
	
	private String fDialogTitle;
	/**
	 * Set only by okPressed and reset to null on cancel or an empty selection.
	 */
	private String fSelectedRepository;
	/**
	 * Stays null when RTC is absent, because createDialogArea returns before building it;
	 * updateOKButtonEnablement checks for that case.
	 */
	private ComboViewer fRepositoriesCombo;
	
	public SelectRepositoryDialog(Shell shell, String dialogTitle) {
		super(shell);
		fDialogTitle = dialogTitle;
	}

	protected Control createDialogArea(Composite parent) {

		Shell shell = getShell();
		if( shell != null && !shell.isDisposed())
			shell.setText(fDialogTitle);
		
		// Without RTC the dialog shows only a message and builds no combo, so the OK button stays
		// disabled later.
		if(!TeamDebugDependencyValidator.isRTCInstalled())
		{
			Label label = new Label(parent, SWT.NONE);
			label.setText(Messages.SelectRepositoryDialog_1);
			return parent;
		}
		
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.SelectRepositoryDialog_0);

		fRepositoriesCombo = new ComboViewer(parent);
		fRepositoriesCombo.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fRepositoriesCombo.setContentProvider(new ArrayContentProvider());
		fRepositoriesCombo.setLabelProvider(new TeamRepositoriesLabelProvider());
		// The sorter orders entries by their label, so the displayed order can differ from the
		// array order that setInitialSelection uses.
		fRepositoriesCombo.setSorter(new ViewerSorter());

		ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
		fRepositoriesCombo.setInput(repositories);

		// Setting the selection fires this listener as well, including from setInitialSelection,
		// which runs before the buttons exist.
		fRepositoriesCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				updateOKButtonEnablement();
			}
		});


		setInitialSelection(repositories);

		GridLayoutFactory.swtDefaults().generateLayout(parent); 
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.debug.team.client.ui.select_repository_dialog");
	
		return parent;
	}
	
	/**
	 * Try to initialize the combobox from the repository that is set in the
	 * workbench preference page.
	 * @param repositories - list of all repositories
	 */
	private void setInitialSelection(ITeamRepository[] repositories)
	{
		// With no known repositories nothing is selected, so OK stays disabled.
		if (repositories.length > 0)
		{
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			String pref = store.getString(ITeamDebugUIConstants.PREF_DEFAULT_REPOSITORY_SELECTION);
			// The preference holds a URI written by okPressed. An empty value, or a URI that
			// matches none of the listed repositories, falls back to repositories[0]. That is the
			// first element of the service's array, not necessarily the first entry shown after
			// sorting.
			if (pref == null || pref.length() <= 0)
			{
				// initialize to the first repository in the list
				fRepositoriesCombo.setSelection(new StructuredSelection(repositories[0]));
			}
			else 
			{
				// check to make sure specified repository is in the list
				ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(pref);
				boolean found = false;
				for (int i = 0; i < repositories.length; i++)
				{
					if (repository.equals(repositories[i]))
					{
						found = true;
						break;
					}
				}
				if (found)
				{
					fRepositoriesCombo.setSelection(new StructuredSelection(repository));
				}
				else
				{
					// initialize to the first repository in the list
					fRepositoriesCombo.setSelection(new StructuredSelection(repositories[0]));
				}
			}
		}
	}	
	
	private void updateOKButtonEnablement(){
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Null while createDialogArea runs, because JFace builds the button bar after the dialog
		// area; createButtonsForButtonBar calls this method again once the buttons exist.
		if (okButton != null) {
			ISelection selection = fRepositoriesCombo == null ? StructuredSelection.EMPTY : fRepositoriesCombo.getSelection();
			if (selection.isEmpty()) 
				okButton.setEnabled(false);
			else 
				okButton.setEnabled(true);
		}
	}

	protected int getShellStyle() {
		return super.getShellStyle() | SWT.RESIZE;
	}	
	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		updateOKButtonEnablement();
	}

	protected void okPressed() {
		// Relies on the combo existing; without RTC the OK button is never enabled, so this cannot
		// run.
		ISelection selection = fRepositoriesCombo.getSelection();
		if (!selection.isEmpty()) {
			Object obj = TeamDebugUIUtil.getFirstObject(selection);
			// If the first selected element is not a repository, fSelectedRepository keeps its
			// previous value.
			if (obj instanceof ITeamRepository) {
				ITeamRepository repository = (ITeamRepository) obj;
				fSelectedRepository = repository.getRepositoryURI();
				IPreferenceStore store = Activator.getDefault().getPreferenceStore();
				// Storing the URI makes this repository the preselected entry the next time the
				// dialog opens.
				store.setValue(ITeamDebugUIConstants.PREF_DEFAULT_REPOSITORY_SELECTION, fSelectedRepository);
			}
		} else {
			fSelectedRepository = null;
		}
		super.okPressed();
	}

	protected void cancelPressed() {
		fSelectedRepository = null;
		super.cancelPressed();
	}

	public String getSelectedRepository() {
		return fSelectedRepository;
	}

}
