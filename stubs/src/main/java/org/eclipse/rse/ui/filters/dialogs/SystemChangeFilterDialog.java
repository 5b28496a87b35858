// Stand-in for the Remote System Explorer's SystemChangeFilterDialog (outside code, not on any registry): changes the
// first filter string of a filter through the filter string edit pane set on it; the filter's other strings stay.
// The Test button, when wanted, checks the string without closing.
package org.eclipse.rse.ui.filters.dialogs;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SystemChangeFilterDialog extends SystemPromptDialog {

	private static final int TEST_ID = 1025;

	private final ISystemFilter filter;
	private SystemFilterStringEditPane editPane;
	private boolean wantTestButton;
	private String helpId;

	public SystemChangeFilterDialog(Shell shell, String title, ISystemFilter filter) {
		super(shell, title, false);
		this.filter = filter;
	}

	/** The shell the dialog opens over. */
	@Override
	public Shell getParentShell() {
		return super.getParentShell();
	}

	public void setFilterStringEditPane(SystemFilterStringEditPane pane) { editPane = pane; }

	/** The pane that edits the filter string; one that edits the string as typed unless another was set. */
	public SystemFilterStringEditPane getFilterStringEditPane() {
		if (editPane == null) editPane = new SystemFilterStringEditPane(getShell());
		return editPane;
	}

	public void setWantTestButton(boolean want) { wantTestButton = want; }

	public void setHelp(String helpId) { this.helpId = helpId; }

	@Override
	protected Control createInner(Composite parent) {
		if (helpId != null && PlatformUI.isWorkbenchRunning()) PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, helpId);
		new Label(parent, SWT.NONE).setText("Filter: " + filter.getName()); //$NON-NLS-1$
		String[] strings = filter.getFilterStrings();
		SystemFilterStringEditPane pane = getFilterStringEditPane();
		pane.setFilterString(strings.length > 0 ? strings[0] : null);
		return pane.createContents(parent);
	}

	@Override
	protected Control getInitialFocusControl() {
		return null;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (wantTestButton) createButton(parent, TEST_ID, "Test", false); //$NON-NLS-1$
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == TEST_ID) setErrorMessage(getFilterStringEditPane().verify());
		else super.buttonPressed(buttonId);
	}

	/** Checks the string and puts it in place of the filter's first one. */
	@Override
	protected boolean processOK() {
		SystemFilterStringEditPane pane = getFilterStringEditPane();
		SystemMessage error = pane.verify();
		if (error != null) {
			setErrorMessage(error);
			return false;
		}
		String[] strings = filter.getFilterStrings();
		if (strings.length == 0) strings = new String[1];
		strings[0] = pane.getFilterString();
		filter.setFilterStrings(strings);
		return true;
	}
}
