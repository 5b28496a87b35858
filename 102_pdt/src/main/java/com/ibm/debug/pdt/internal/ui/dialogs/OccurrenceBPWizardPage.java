/*
 * Builds the occurrence breakpoint page with a condition field and a user label field. A modify
 * listener copies each field into a member, which the wizard later reads through getCondition and
 * getUserLabel. An edited breakpoint fills the fields from itself, while a new one takes the
 * condition that writeSettings saved in the dialog settings. The page counts as complete only
 * while the trimmed condition is not empty.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The main page of the occurrence breakpoint wizard: the occurrence (condition) the breakpoint
 * stops on and the user label. A new breakpoint starts from the condition last entered.
 */
public class OccurrenceBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	private static final String PAGE_NAME = "OccurrenceBPWizard.page1"; //$NON-NLS-1$
	/**
	 * Key of the last condition inside the PAGE_NAME section of the dialog settings.
	 */
	private static final String CONDITION = "Condition"; //$NON-NLS-1$

	private OccurrenceBreakpoint fExistingBP;
	private Text fConditionField = null;
	private Text fUserLabelField = null;
	private String fCondition = ""; //$NON-NLS-1$
	private String fUserLabel = null;

	public OccurrenceBPWizardPage(String pageName, String title, ImageDescriptor titleImage,
			PDTDebugTarget tgt, OccurrenceBreakpoint existingBP)
	{
		super(pageName, title, titleImage, tgt, existingBP != null);
		fExistingBP = existingBP;
		setDescription(ConditionalBreakpointLabels.OccurrenceBPWizardPage_description);
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		new Label(composite, SWT.LEFT).setText(ConditionalBreakpointLabels.OccurrenceBPWizardPage_condition);
		fConditionField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fConditionField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fConditionField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				// Kept trimmed, so the wizard and the saved settings never see outer spaces, and a
				// field holding only spaces leaves the page incomplete.
				fCondition = fConditionField.getText().trim();
				setPageComplete(fCondition.length() > 0);
			}
		});

		new Label(composite, SWT.LEFT).setText(PICLLabels.EntryBPWizard_page1_userLabel);
		fUserLabelField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fUserLabelField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fUserLabelField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fUserLabel = fUserLabelField.getText();
			}
		});

		// Text.setText fires the modify listeners above, so filling the fields here also sets
		// fCondition and fUserLabel.
		if (fExistingBP != null)
		{
			String condition = fExistingBP.getCondition();
			if (condition != null)
				fConditionField.setText(condition);
			String userLabel = fExistingBP.getUserLabel();
			if (userLabel != null)
				fUserLabelField.setText(userLabel);
		}
		else
		{
			// The dialog settings or the section may be missing, in which case the condition field
			// starts empty.
			IDialogSettings section = getDialogSettings() == null ? null : getDialogSettings().getSection(PAGE_NAME);
			if (section != null && section.get(CONDITION) != null)
				fConditionField.setText(section.get(CONDITION));
		}
		// Needed when no text was set, because the listener then never ran and an empty condition
		// must still mark the page incomplete.
		setPageComplete(fConditionField.getText().trim().length() > 0);

		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("occurrence_bp_wizard")); //$NON-NLS-1$
	}

	/**
	 * @return the occurrence the breakpoint stops on
	 */
	public String getCondition()
	{
		return fCondition;
	}

	/**
	 * @return the user label, or null if none was entered
	 */
	public String getUserLabel()
	{
		// A label of only spaces counts as none; any other label is returned untrimmed.
		if (fUserLabel == null || fUserLabel.trim().length() == 0)
			return null;
		return fUserLabel;
	}

	/**
	 * Keeps the condition for the next new breakpoint.
	 */
	public void writeSettings()
	{
		IDialogSettings settings = getDialogSettings();
		if (settings == null)
			return;
		IDialogSettings section = settings.getSection(PAGE_NAME);
		if (section == null)
			section = settings.addNewSection(PAGE_NAME);
		// Saved even when an existing breakpoint is edited; the section is created on first use.
		section.put(CONDITION, fCondition);
	}
}
