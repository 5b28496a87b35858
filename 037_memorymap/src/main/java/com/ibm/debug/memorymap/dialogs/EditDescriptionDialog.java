package com.ibm.debug.memorymap.dialogs;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the description of one or more map elements at once. The text starts with the
 * description the elements share (empty if they differ); on OK every element whose description
 * differs from the text gets the text, and its layout is reported as changed.
 */
public class EditDescriptionDialog extends Dialog
{
	private MemoryMap[] fMaps;
	private Text fDescriptionText;
	private Set<MemoryMapLayout> fChangedLayouts = new LinkedHashSet<MemoryMapLayout>();

	/**
	 * @param maps the map elements whose description is edited
	 */
	public EditDescriptionDialog(MemoryMap[] maps)
	{
		super(CommonUtils.getShell());
		fMaps = maps;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(MemoryMapLabels.EditDescriptionDialog_1);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 */
	@Override
	protected boolean isResizable()
	{
		return true;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(MemoryMapLabels.EditDescriptionDialog_2);

		fDescriptionText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = convertWidthInCharsToPixels(60);
		fDescriptionText.setLayoutData(data);
		fDescriptionText.setText(getCommonDescription());
		fDescriptionText.selectAll();

		return composite;
	}

	/**
	 * @return the description all the elements share, or an empty string if they differ
	 */
	private String getCommonDescription()
	{
		if (fMaps.length == 0)
			return ""; //$NON-NLS-1$
		String description = fMaps[0].getDescription();
		for (int i = 1; i < fMaps.length; i++)
		{
			if (!description.equals(fMaps[i].getDescription()))
				return ""; //$NON-NLS-1$
		}
		return description;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed()
	{
		String description = fDescriptionText.getText();
		for (int i = 0; i < fMaps.length; i++)
		{
			if (!description.equals(fMaps[i].getDescription()))
			{
				fMaps[i].setDescription(description);
				fChangedLayouts.add(fMaps[i].getLayout());
			}
		}
		super.okPressed();
	}

	/**
	 * @return the layouts whose elements got a new description
	 */
	public Set<MemoryMapLayout> getChangedLayouts()
	{
		return fChangedLayouts;
	}
}
