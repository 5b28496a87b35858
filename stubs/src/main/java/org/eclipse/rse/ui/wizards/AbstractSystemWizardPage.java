// Stand-in for the Remote System Explorer's AbstractSystemWizardPage (outside code, not on any registry): the base of
// the wizard pages. Subclasses build the page in createContents, name the control that gets the focus when the page
// shows, and do their part of Finish in performFinish; the page is its own message line.
package org.eclipse.rse.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractSystemWizardPage extends WizardPage implements ISystemMessageLine {

	private String helpId;

	public AbstractSystemWizardPage(IWizard wizard, String pageName, String pageTitle, String pageDescription) {
		super(pageName);
		setWizard(wizard);
		setTitle(pageTitle);
		setDescription(pageDescription);
	}

	/** Builds the page's entries. */
	public abstract Control createContents(Composite parent);

	/** @return the control that gets the focus when the page shows */
	protected abstract Control getInitialFocusControl();

	/** Does this page's part of Finish; @return whether the wizard may close */
	public abstract boolean performFinish();

	public void createControl(Composite parent) {
		Control control = createContents(parent);
		if (helpId != null && PlatformUI.isWorkbenchRunning()) PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
		setControl(control);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			Control focus = getInitialFocusControl();
			if (focus != null && !focus.isDisposed()) focus.setFocus();
		}
	}

	/** The id of the page's help, set on its control when it is made. */
	public void setHelp(String helpId) {
		this.helpId = helpId;
	}

	public String getHelpContextId() {
		return helpId;
	}

	public void setErrorMessage(SystemMessage message) {
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	public void clearErrorMessage() {
		setErrorMessage((String) null);
	}

	public void clearMessage() {
		setMessage(null);
	}

	/** Adds a horizontal line across the given number of columns. */
	protected void addSeparatorLine(Composite parent, int nbrColumns) {
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = nbrColumns;
		separator.setLayoutData(data);
	}

	/** Adds an empty line across the given number of columns. */
	protected void addFillerLine(Composite parent, int nbrColumns) {
		Label filler = new Label(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = nbrColumns;
		filler.setLayoutData(data);
	}
}
