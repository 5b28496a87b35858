/*
 * Builds the wizard page for a breakpoint that stops the program when a module loads: an editable
 * combo of executables filled by the inherited fillExecutables, and a free-text user label. In
 * edit mode both fields start from the breakpoint passed in; otherwise the module starts from the
 * value writeSettings saved in this page's dialog settings section. The page is complete only
 * while the trimmed module text is non-empty. The getters read the live controls, so they work
 * only after createControl has run.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The main page of the load breakpoint wizard: the module whose load stops the program (the
 * modules loaded so far are offered) and the user label. A new breakpoint starts from the module
 * last entered.
 */
public class LoadBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	private static final String PAGE_NAME = "LoadBPWizard.page1"; //$NON-NLS-1$
	private static final String MODULE = "Module"; //$NON-NLS-1$

	private ModuleLoadBreakpoint fExistingBP;
	private Combo fModuleField = null;
	private Text fUserLabelField = null;

	public LoadBPWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt,
			ModuleLoadBreakpoint existingBP)
	{
		// The page is in edit mode exactly when a breakpoint is passed in.
		super(pageName, title, titleImage, tgt, existingBP != null);
		fExistingBP = existingBP;
		setDescription(BreakpointWizardLabels.LoadBPWizard_page1_description);
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		new Label(composite, SWT.LEFT).setText(BreakpointWizardLabels.LoadBPWizard_page1_moduleLabel);
		fModuleField = new Combo(composite, SWT.DROP_DOWN);
		fModuleField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fillExecutables(fModuleField, false);

		new Label(composite, SWT.LEFT).setText(PICLLabels.EntryBPWizard_page1_userLabel);
		fUserLabelField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fUserLabelField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if (fExistingBP != null)
		{
			if (fExistingBP.getModuleName() != null)
				fModuleField.setText(fExistingBP.getModuleName());
			if (fExistingBP.getUserLabel() != null)
				fUserLabelField.setText(fExistingBP.getUserLabel());
		}
		else
		{
			// With no dialog settings, no section or no saved module, the combo keeps only what
			// fillExecutables put in its list.
			IDialogSettings section = getDialogSettings() == null ? null : getDialogSettings().getSection(PAGE_NAME);
			if (section != null && section.get(MODULE) != null)
				fModuleField.setText(section.get(MODULE));
		}
		// The listener is added after the fields are prefilled, so the setText calls above fire no
		// check; completeness for those values is set once below.
		fModuleField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				setErrorMessage(null);
				setPageComplete(getModuleName().length() > 0);
			}
		});
		// An empty or blank prefill leaves the page incomplete, so Finish stays disabled until a
		// module is typed or picked.
		setPageComplete(getModuleName().length() > 0);

		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("load_bp_wizard")); //$NON-NLS-1$
		Dialog.applyDialogFont(composite);
	}

	/**
	 * @return the module the breakpoint waits for
	 */
	public String getModuleName()
	{
		// Trimmed, so "  app " gives "app" and whitespace alone counts as empty.
		return fModuleField.getText().trim();
	}

	/**
	 * @return the user label, or null if none was entered
	 */
	public String getUserLabel()
	{
		String label = fUserLabelField.getText();
		// A blank label gives null, while a non-blank one is returned with its spaces kept.
		if (label == null || label.trim().length() == 0)
			return null;
		return label;
	}

	/**
	 * Keeps the module for the next new breakpoint.
	 */
	public void writeSettings()
	{
		IDialogSettings settings = getDialogSettings();
		if (settings == null)
			return;
		IDialogSettings section = settings.getSection(PAGE_NAME);
		if (section == null)
			section = settings.addNewSection(PAGE_NAME);
		// The untrimmed text is stored, in edit mode too, and createControl restores it as is.
		section.put(MODULE, fModuleField.getText());
	}
}
