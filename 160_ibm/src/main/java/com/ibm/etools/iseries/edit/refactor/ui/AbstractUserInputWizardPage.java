package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.widgets.Button;

/**
 * Base of the input pages of the refactoring wizards: holds the page's
 * dialog settings and the "force preview" checkbox the sub-class creates.
 */
public abstract class AbstractUserInputWizardPage extends UserInputWizardPage
{
	/**
	 * Checkbox asking to preview all changes, created by the sub-class.
	 */
	protected Button forcePreview;

	/**
	 * The settings of this page, a section of the plug-in's dialog settings named after the page.
	 */
	protected IDialogSettings dialogSettings;

	public AbstractUserInputWizardPage(String name)
	{
		super(name);
		IDialogSettings settings = IBMiEditPlugin.getDefault().getDialogSettings();
		dialogSettings = settings.getSection(name);
		if (dialogSettings == null)
			dialogSettings = settings.addNewSection(name);
	}

	/**
	 * Checks the page's input; sub-classes check their fields and then call this.
	 * The page itself holds no input to check.
	 */
	protected void validate()
	{
	}
}
