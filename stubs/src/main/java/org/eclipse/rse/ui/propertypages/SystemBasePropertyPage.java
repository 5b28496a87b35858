// Stand-in for the Remote System Explorer's SystemBasePropertyPage (outside code, not on any registry): the base of
// the property pages. Subclasses build the page in createContentArea and check it in verifyPageContents; the page
// is its own message line, and with automatic valid management an error shown makes the page not valid.
package org.eclipse.rse.ui.propertypages;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class SystemBasePropertyPage extends PropertyPage implements ISystemMessageLine {

	/** Where the page's messages are shown: the page itself. */
	protected ISystemMessageLine msgLine = this;

	/** Builds the page's entries. */
	protected abstract Control createContentArea(Composite parent);

	/** @return whether the entries are valid; shows the error when not */
	protected abstract boolean verifyPageContents();

	/** Whether an error shown makes the page not valid, and clearing it valid again. */
	protected boolean wantAutomaticValidManagement() {
		return false;
	}

	protected boolean wantDefaultAndApplyButton() {
		return true;
	}

	@Override
	public void createControl(Composite parent) {
		if (!wantDefaultAndApplyButton()) noDefaultAndApplyButton();
		super.createControl(parent);
	}

	@Override
	protected Control createContents(Composite parent) {
		return createContentArea(parent);
	}

	@Override
	public boolean okToLeave() {
		return isValid() && verifyPageContents();
	}

	public void setErrorMessage(SystemMessage message) {
		setErrorMessage(message == null ? null : message.getLevelOneText());
	}

	@Override
	public void setErrorMessage(String message) {
		super.setErrorMessage(message);
		if (wantAutomaticValidManagement()) setValid(message == null);
	}

	public void clearErrorMessage() {
		setErrorMessage((String) null);
	}

	public void clearMessage() {
		setMessage(null);
	}
}
