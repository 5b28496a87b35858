package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.internal.pdt.ui.dialogs.ISettingsWriter;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.util.DialogField;
import com.ibm.debug.pdt.internal.ui.util.IDialogFieldListener;
import com.ibm.debug.pdt.internal.ui.util.StringCombo;
import com.ibm.debug.pdt.internal.ui.util.StringDialogField;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Base of the watch breakpoint pages: the address or expression to watch, the number of bytes
 * watched and the user label, built from dialog fields whose changes come to
 * {@link #dialogFieldChanged(DialogField)}.
 */
public abstract class AbstractWatchBPWizardPage extends BreakpointWizardPage implements ISettingsWriter, IDialogFieldListener
{
	/** The byte count offered first, if the engine can watch it */
	private static final String DEFAULT_BYTES = "4"; //$NON-NLS-1$

	protected StringDialogField fAddrOrExprField;
	protected StringCombo fBytesToMonitorList;
	protected StringDialogField fUserLabelField;

	protected AbstractWatchBPWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt,
			Watchpoint editBreakpoint)
	{
		super(pageName, title, titleImage, tgt, editBreakpoint != null);
	}

	/**
	 * The byte counts the engine can watch, led by the one offered first: 4 if the engine can
	 * watch 4 bytes, else the first it can watch. An engine that can watch 0 to 128 bytes is
	 * offered the powers of two up to 128.
	 */
	protected String[] getDefaultBytesToMonitor()
	{
		ArrayList<String> sizes = new ArrayList<String>();
		EPDC_EngineSession session = fDebugTarget.getEngineSession();
		if (session != null)
		{
			if (session.supportsAddrBkpMonitor_0_128Bytes())
			{
				for (int size = 1; size <= 128; size *= 2)
				{
					sizes.add(String.valueOf(size));
				}
			}
			else
			{
				if (session.supportsAddrBkpMonitor_1Bytes())
					sizes.add("1"); //$NON-NLS-1$
				if (session.supportsAddrBkpMonitor_2Bytes())
					sizes.add("2"); //$NON-NLS-1$
				if (session.supportsAddrBkpMonitor_4Bytes())
					sizes.add("4"); //$NON-NLS-1$
				if (session.supportsAddrBkpMonitor_8Bytes())
					sizes.add("8"); //$NON-NLS-1$
			}
		}
		if (sizes.isEmpty())
		{
			return new String[0];
		}
		String first = sizes.contains(DEFAULT_BYTES) ? DEFAULT_BYTES : sizes.get(0);
		sizes.remove(first);
		sizes.add(0, first);
		return sizes.toArray(new String[sizes.size()]);
	}

	/**
	 * @return the settings section of the given name, added to the wizard's settings when missing
	 */
	protected IDialogSettings getDialogSettings(String sectionName)
	{
		IDialogSettings settings = getDialogSettings();
		IDialogSettings section = settings.getSection(sectionName);
		if (section == null)
		{
			section = settings.addNewSection(sectionName);
		}
		return section;
	}

	protected Composite putNewCompositeWithGridLayoutInParent(Composite parent, int nColumns)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		return composite;
	}

	/**
	 * Creates the address or expression field over the given number of columns of the parent.
	 */
	protected void createAddrOrExprFieldAsChildWidget(Composite parent, int nColumns, String label)
	{
		fAddrOrExprField = putNewStringDialogFieldInComposite(label, parent, nColumns, true);
	}

	/**
	 * Creates the byte count list over the given number of columns of the parent and fills it
	 * with the engine's byte counts, selecting the given one if listed, else the one offered first.
	 */
	protected void createAddAndPopulateBytesToMonitorListAsChildWidget(Composite parent, int nColumns, String selected)
	{
		fBytesToMonitorList = putNewStringComboInComposite(BreakpointWizardLabels.WatchBPWizard_page1_bytesLabel, parent,
				nColumns, false, true);
		String[] bytes = getDefaultBytesToMonitor();
		int index = -1;
		for (int i = 0; selected != null && i < bytes.length; i++)
		{
			if (bytes[i].equals(selected))
			{
				index = i;
				break;
			}
		}
		populateByteList(bytes, index);
	}

	/**
	 * Replaces the byte counts and selects the one at the index, or the first for -1.
	 */
	protected void populateByteList(String[] bytes, int index)
	{
		fBytesToMonitorList.setItems(bytes);
		if (bytes.length > 0)
		{
			fBytesToMonitorList.setTextWithoutUpdate(bytes[index >= 0 && index < bytes.length ? index : 0]);
		}
	}

	/**
	 * Creates a text field with its label over the given number of columns of the composite.
	 * @param listen whether changes of the field come to this page
	 */
	protected StringDialogField putNewStringDialogFieldInComposite(String label, Composite composite, int nColumns,
			boolean listen)
	{
		StringDialogField field = new StringDialogField();
		field.setLabelText(label);
		if (listen)
		{
			field.setDialogFieldListener(this);
		}
		field.doFillIntoGrid(composite, nColumns);
		return field;
	}

	/**
	 * Creates a combo with its label over the given number of columns of the composite.
	 * @param editable whether text other than the items may be typed in
	 * @param listen whether changes of the combo come to this page
	 */
	protected StringCombo putNewStringComboInComposite(String label, Composite composite, int nColumns, boolean editable,
			boolean listen)
	{
		StringCombo combo = new StringCombo(!editable);
		combo.setLabelText(label);
		if (listen)
		{
			combo.setDialogFieldListener(this);
		}
		combo.doFillIntoGrid(composite, nColumns);
		return combo;
	}

	/**
	 * Creates the user label field in a composite of its own with the given number of columns.
	 */
	protected void createUserLabelField(Composite parent, int nColumns)
	{
		Composite composite = putNewCompositeWithGridLayoutInParent(parent, nColumns);
		fUserLabelField = putNewStringDialogFieldInComposite(PICLLabels.LineBPWizard_page1_userLabel, composite, nColumns,
				false);
	}

	/**
	 * @return the number of bytes to watch, 0 if the byte count is not a number
	 */
	public int getNumBytes()
	{
		try
		{
			return Integer.parseInt(fBytesToMonitorList.getText().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * @return the user label, null if none was entered
	 */
	public String getUserLabel()
	{
		String label = fUserLabelField.getText();
		return (label == null || label.length() == 0) ? null : label;
	}

	public abstract void dialogFieldChanged(DialogField field);

	public abstract void writeSettings();
}
