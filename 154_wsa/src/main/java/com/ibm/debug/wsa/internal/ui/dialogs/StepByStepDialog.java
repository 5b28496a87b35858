package com.ibm.debug.wsa.internal.ui.dialogs;

import com.ibm.debug.wsa.internal.core.WSAMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asked when step-by-step mode reaches a new web object (servlet, JSP, EJB method): the user
 * steps into it or skips it, and may turn step-by-step mode off.
 */
public class StepByStepDialog extends Dialog
{
	private static final int SKIP_ID = IDialogConstants.CLIENT_ID + 1;

	/**
	 * What the user chose, filled in when the dialog closes.
	 */
	public static class Result
	{
		public boolean fStepInto = false;
		public boolean fDisableStepByStep = false;
	}

	private String[] fTextLines;
	private Result fResult;
	private Button fDisableButton;

	/**
	 * @param textLines the lines that describe where the program is, shown one per line
	 */
	public StepByStepDialog(Shell parentShell, String[] textLines, Result result)
	{
		super(parentShell);
		fTextLines = textLines;
		fResult = result;
	}

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(WSAMessages.step_by_step_dialog_title);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		for (int i = 0; i < fTextLines.length; i++)
		{
			Label line = new Label(composite, SWT.LEFT);
			line.setText(fTextLines[i]);
		}

		Label instruction = new Label(composite, SWT.LEFT | SWT.WRAP);
		instruction.setText(WSAMessages.step_by_step_dialog_instruction);
		instruction.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fDisableButton = new Button(composite, SWT.CHECK);
		fDisableButton.setText(WSAMessages.step_by_step_dialog_disable_step_by_step_button);

		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, WSAMessages.step_by_step_dialog_step_into_button, true);
		createButton(parent, SKIP_ID, WSAMessages.step_by_step_dialog_skip_button, false);
	}

	/**
	 * Step Into and Skip both close the dialog; closing it any other way counts as Skip.
	 */
	protected void buttonPressed(int buttonId)
	{
		fResult.fStepInto = (buttonId == IDialogConstants.OK_ID);
		fResult.fDisableStepByStep = fDisableButton.getSelection();
		setReturnCode(buttonId);
		close();
	}
}
