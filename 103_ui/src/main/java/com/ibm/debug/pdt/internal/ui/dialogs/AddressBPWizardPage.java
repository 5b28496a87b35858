/*
 * Lays out a two-column form of address, optional end address and user label fields. The page
 * counts as complete only while every shown address field holds non-blank text. createControl
 * builds the fields, fills them once through initializePage, and only then attaches the modify
 * listeners, which clear any error and recheck completeness on each edit. The wizard reads
 * getAddress and getUserLabel when it finishes. writeSettings stores the entered addresses in a
 * settings subsection kept apart for single and range pages.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.AddressRangeBreakpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.dialogs.Dialog;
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
 * The main page of the address breakpoint wizard: the address or expression of the breakpoint,
 * or the start and end of an address range, and the user label. A new breakpoint starts from an
 * address in the active editor, else from the address last entered.
 */
public class AddressBPWizardPage extends BreakpointWizardPage implements ISettingsWriter
{
	/**
	 * Subsection names: single and range pages keep separate last addresses, so one kind never
	 * prefills the other.
	 */
	private static final String PAGE_NAME = "AddressBPWizard.page1"; //$NON-NLS-1$
	private static final String RANGE_PAGE_NAME = "AddressRangeBPWizard.page1"; //$NON-NLS-1$
	private static final String ADDRESS = "Address"; //$NON-NLS-1$
	private static final String END_ADDRESS = "EndAddress"; //$NON-NLS-1$

	private AddressBreakpoint fExistingBP;
	private boolean fRange;
	private Text fAddressField = null;
	private Text fEndAddressField = null;
	private Text fUserLabelField = null;

	public AddressBPWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt,
			AddressBreakpoint existingBP, boolean range)
	{
		// Edit mode is on exactly when a breakpoint is given.
		super(pageName, title, titleImage, tgt, existingBP != null);
		fExistingBP = existingBP;
		fRange = range;
		setDescription(range ? BreakpointWizardLabels.AddressBPWizard_page1_range_description
				: BreakpointWizardLabels.AddressBPWizard_page1_description);
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		ModifyListener listener = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				setErrorMessage(null);
				checkIfComplete();
			}
		};

		new Label(composite, SWT.LEFT).setText(fRange ? BreakpointWizardLabels.AddressBPWizard_page1_startLabel
				: BreakpointWizardLabels.AddressBPWizard_page1_addressLabel);
		fAddressField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fAddressField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if (fRange)
		{
			new Label(composite, SWT.LEFT).setText(BreakpointWizardLabels.AddressBPWizard_page1_endLabel);
			fEndAddressField = new Text(composite, SWT.SINGLE | SWT.BORDER);
			fEndAddressField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		new Label(composite, SWT.LEFT).setText(PICLLabels.EntryBPWizard_page1_userLabel);
		fUserLabelField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		fUserLabelField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Filling before the listeners are attached keeps the initial values from clearing an
		// error message; initializePage checks completeness itself instead.
		initializePage();
		fAddressField.addModifyListener(listener);
		if (fEndAddressField != null)
			fEndAddressField.addModifyListener(listener);

		setControl(composite);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("address_bp_wizard")); //$NON-NLS-1$
		Dialog.applyDialogFont(composite);
	}

	/**
	 * The breakpoint being edited gives the values; else an address in the active editor, else
	 * the values last entered.
	 */
	private void initializePage()
	{
		if (fExistingBP != null)
		{
			// The breakpoint's own type, not fRange, picks the getters. On a page without an end
			// field, setText skips the end value.
			if (fExistingBP instanceof AddressRangeBreakpoint)
			{
				AddressRangeBreakpoint rangeBP = (AddressRangeBreakpoint) fExistingBP;
				setText(fAddressField, rangeBP.getAddressStart());
				setText(fEndAddressField, rangeBP.getAddressEnd());
			}
			else
			{
				setText(fAddressField, fExistingBP.getAddress());
			}
			setText(fUserLabelField, fExistingBP.getUserLabel());
		}
		else
		{
			String addrFromEditor = PICLUtils.getAddrOrExprFromActiveEditor();
			IDialogSettings section = getSettings();
			if (!PDTCoreUtils.isEmpty(addrFromEditor))
			{
				// An editor value fills only the start field; the end field of a range page still
				// comes from the saved settings below.
				fAddressField.setText(addrFromEditor);
			}
			else if (section != null)
			{
				setText(fAddressField, section.get(ADDRESS));
			}
			if (section != null)
			{
				setText(fEndAddressField, section.get(END_ADDRESS));
			}
		}
		checkIfComplete();
	}

	/**
	 * Skips a missing field, such as the end field of a single page, and a missing value, such as
	 * a settings key never written.
	 */
	private void setText(Text field, String text)
	{
		if (field != null && text != null)
			field.setText(text);
	}

	private void checkIfComplete()
	{
		// Example: an address of only spaces trims to length 0, so the page stays incomplete; a
		// range page also needs a non-blank end.
		boolean complete = fAddressField.getText().trim().length() > 0;
		if (fEndAddressField != null)
			complete = complete && fEndAddressField.getText().trim().length() > 0;
		setPageComplete(complete);
	}

	/**
	 * @return whether the page sets an address range
	 */
	public boolean isRange()
	{
		return fRange;
	}

	/**
	 * @return the address or expression; for a range the start and end joined by
	 *         AddressRangeBreakpoint.RANGE_SEPERATOR
	 */
	public String getAddress()
	{
		// Both parts are trimmed; for example, a start of ' 1000 ' and an end of '2000' give
		// '1000', then the separator, then '2000'.
		String address = fAddressField.getText().trim();
		if (fEndAddressField != null)
			return address + AddressRangeBreakpoint.RANGE_SEPERATOR + fEndAddressField.getText().trim();
		return address;
	}

	/**
	 * @return the user label, or null if none was entered
	 */
	public String getUserLabel()
	{
		String label = fUserLabelField.getText();
		// A blank label counts as none; a non-blank label is returned untrimmed, unlike the
		// addresses.
		if (label == null || label.trim().length() == 0)
			return null;
		return label;
	}

	private IDialogSettings getSettings()
	{
		IDialogSettings settings = getDialogSettings();
		// Null when the wizard has no settings or the subsection has not been written yet.
		return settings == null ? null : settings.getSection(fRange ? RANGE_PAGE_NAME : PAGE_NAME);
	}

	/**
	 * Keeps the address for the next new breakpoint.
	 */
	public void writeSettings()
	{
		IDialogSettings settings = getDialogSettings();
		if (settings == null)
			return;
		IDialogSettings section = getSettings();
		if (section == null)
			section = settings.addNewSection(fRange ? RANGE_PAGE_NAME : PAGE_NAME);
		// The raw, untrimmed text is stored, replacing the previous value for the key.
		section.put(ADDRESS, fAddressField.getText());
		if (fEndAddressField != null)
			section.put(END_ADDRESS, fEndAddressField.getText());
	}
}
