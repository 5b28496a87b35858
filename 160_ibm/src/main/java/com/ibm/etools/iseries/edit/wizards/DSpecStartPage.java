package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IIBMiEditConstants;
import com.ibm.etools.iseries.edit.wizards.validator.ValidatorDSpecName;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * First page of the D-spec creation wizard: the name of the definition and what to define, a data
 * structure with subfields or the program status data structure. The name may be blank unless
 * the chosen data structure is qualified.
 */
public class DSpecStartPage extends AbstractSystemWizardPage implements ModifyListener
{
	protected DSpecCreationWizard wizard;
	protected Text nameText;
	protected Button dsBtn, psdsBtn;
	protected ValidatorDSpecName nameVld;
	protected boolean nameForced;

	public DSpecStartPage(DSpecCreationWizard wizard, String pageID, String titleKey, String descriptionKey, String helpID)
	{
		super(wizard, pageID, titleKey, descriptionKey);
		this.wizard = wizard;
		setHelp("com.ibm.etools.iseries.edit." + helpID); //$NON-NLS-1$
		this.setImageDescriptor(IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_SYSTEM_NEWDSPEC_ID));
		nameVld = new ValidatorDSpecName(false, wizard.getSpecialChars());
	}

	public Control createContents(Composite parent)
	{
		Composite composite = SystemWidgetHelpers.createComposite(parent, 2);
		SystemWidgetHelpers.createLabel(composite, IBMiEditWidzardResources.RESID_DSPEC_NAME_LABEL);
		nameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setToolTipText(IBMiEditWidzardResources.RESID_DSPEC_NAME_TOOLTIP);
		nameText.setTextLimit(4096);

		Composite kinds = SystemWidgetHelpers.createComposite(parent, 1);
		SystemWidgetHelpers.createLabel(kinds, IBMiEditWidzardResources.RESID_DSPEC_KIND_LABEL);
		dsBtn = SystemWidgetHelpers.createRadioButton(kinds, IBMiEditWidzardResources.RESID_DSPEC_KIND_DS_LABEL, null);
		psdsBtn = SystemWidgetHelpers.createRadioButton(kinds, IBMiEditWidzardResources.RESID_DSPEC_KIND_PSDS_LABEL, null);
		dsBtn.setSelection(true);
		dsBtn.addListener(SWT.Selection, e -> validatePage(false));

		nameText.addModifyListener(this);
		return composite;
	}

	protected Control getInitialFocusControl()
	{
		return nameText;
	}

	public boolean performFinish()
	{
		return true;
	}

	/** The name entered, without blanks around it. */
	public String getDSpecName()
	{
		return (nameText == null) ? "" : nameText.getText().trim(); //$NON-NLS-1$
	}

	/** Whether the program status data structure is chosen rather than a data structure. */
	public boolean isPsds()
	{
		return psdsBtn != null && psdsBtn.getSelection();
	}

	/** The page of the chosen definition. */
	public IWizardPage getNextPage()
	{
		if (isPsds())
		{
			DSpecPSDSPage psdsPage = wizard.getPsdsPage();
			if (psdsPage.getControl() != null)
				psdsPage.validatePage(null, false);
			return psdsPage;
		}
		return wizard.getSimplePage();
	}

	/**
	 * Told by the pages when their data structure becomes qualified or not; the name is checked
	 * again.
	 */
	public void setNameForced(boolean forced)
	{
		nameForced = forced;
		validatePage(false);
	}

	/** Whether the chosen data structure is qualified, so that it needs a name. */
	protected boolean isNameForced()
	{
		if (isPsds())
			return wizard.getPsdsPage().getNameForced();
		return wizard.getSimplePage().getNameForced();
	}

	/**
	 * The error of the name, null when it is valid.
	 * @param setFocus whether to put the focus in the name entry when it is in error
	 */
	public SystemMessage checkError(boolean setFocus)
	{
		nameVld.setEmptyAllowed(!isNameForced());
		SystemMessage msg = nameVld.validate(getDSpecName());
		if (msg != null && setFocus && nameText != null)
			nameText.setFocus();
		return msg;
	}

	protected void validatePage(boolean setFocus)
	{
		SystemMessage msg = checkError(setFocus);
		if (msg == null)
			clearErrorMessage();
		else
			setErrorMessage(msg);
		setPageComplete(msg == null);
	}

	public void modifyText(ModifyEvent e)
	{
		validatePage(false);
	}
}
