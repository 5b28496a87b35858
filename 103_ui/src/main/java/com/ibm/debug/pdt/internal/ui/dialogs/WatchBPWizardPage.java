package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.DialogField;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * The main page of the (old style) watch breakpoint wizard: the address or expression whose
 * storage is watched, the number of bytes watched and the user label.
 */
public class WatchBPWizardPage extends AbstractWatchBPWizardPage
{
	private static final String PAGE_NAME = "WatchBPWizard.page1"; //$NON-NLS-1$
	private static final String ADDRESS = "Address"; //$NON-NLS-1$
	private static final String BYTES = "Bytes"; //$NON-NLS-1$

	private Watchpoint fExistingBP;

	public WatchBPWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt,
			Watchpoint editBreakpoint)
	{
		super(pageName, title, titleImage, tgt, editBreakpoint);
		fExistingBP = editBreakpoint;
		setDescription(PICLLabels.WatchBPWizard_page1_description);
	}

	@Override
	public void createControl(Composite parent)
	{
		final int LAYOUT_COLUMNS = 2;
		Composite composite = putNewCompositeWithGridLayoutInParent(parent, LAYOUT_COLUMNS);
		setControl(composite);

		createAddrOrExprFieldAsChildWidget(composite, LAYOUT_COLUMNS, PICLLabels.WatchBPWizard_page1_addressLabel);
		createAddAndPopulateBytesToMonitorListAsChildWidget(composite, LAYOUT_COLUMNS, null);
		createUserLabelField(composite, LAYOUT_COLUMNS);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, PICLUtils.getHelpResourceString("watch_bp_wizard")); //$NON-NLS-1$
		restoreSettings();
		Dialog.applyDialogFont(composite);
	}

	/**
	 * The breakpoint being edited gives the values; else an address in the active editor, else
	 * the values last entered.
	 */
	private void restoreSettings()
	{
		if (fExistingBP != null)
		{
			fAddrOrExprField.setTextWithoutUpdate(fExistingBP.getExpression());
			fBytesToMonitorList.setTextWithoutUpdate(String.valueOf(fExistingBP.getByteCount()));
			if (fExistingBP.getUserLabel() != null)
			{
				fUserLabelField.setTextWithoutUpdate(fExistingBP.getUserLabel());
			}
		}
		else
		{
			String addrFromEditor = PICLUtils.getAddrOrExprFromActiveEditor();
			IDialogSettings section = getDialogSettings(PAGE_NAME);
			if (!PDTCoreUtils.isEmpty(addrFromEditor))
			{
				fAddrOrExprField.setTextWithoutUpdate(addrFromEditor);
			}
			else if (section.get(ADDRESS) != null)
			{
				fAddrOrExprField.setTextWithoutUpdate(section.get(ADDRESS));
			}
			if (section.get(BYTES) != null)
			{
				fBytesToMonitorList.setTextWithoutUpdate(section.get(BYTES));
			}
		}
		checkIfComplete();
	}

	@Override
	public void dialogFieldChanged(DialogField field)
	{
		setErrorMessage(null);
		checkIfComplete();
	}

	/**
	 * The page is complete when an address or expression and a byte count are given.
	 */
	private void checkIfComplete()
	{
		setPageComplete(!PDTCoreUtils.isEmpty(fAddrOrExprField.getText()) && getNumBytes() > 0);
	}

	@Override
	public void writeSettings()
	{
		IDialogSettings section = getDialogSettings(PAGE_NAME);
		section.put(ADDRESS, fAddrOrExprField.getText());
		section.put(BYTES, fBytesToMonitorList.getText());
	}

	/**
	 * @return the address or expression to watch
	 */
	public String getAddressOrExpression()
	{
		return fAddrOrExprField.getText();
	}
}
