/*
 * Builds radio buttons for parent and child, a third for both when the engine session supports it,
 * and a remember check box when the target allows it, then reports the choice to the target. OK,
 * Cancel and the window's close box each call setForkDialogAnswer before the base class closes the
 * dialog. The optional widgets stay null when they are not built, so okPressed tests them before
 * reading them.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks which process to debug after the program forked: the parent, the child or (if the engine
 * can) both. The answer goes to the target (setForkDialogAnswer): 0 parent, 1 child, 2 both, or
 * 3, 4, 5 for the same choices remembered for the next forks. Cancel answers -1 (ask again).
 */
public class ForkDialog extends TrayDialog
{
	public static final int FOLLOW_PARENT = 0;
	public static final int FOLLOW_CHILD = 1;
	public static final int FOLLOW_BOTH = 2;
	/** Added to a choice when it is to be remembered */
	public static final int REMEMBER = 3;

	/**
	 * Must not be null: createDialogArea calls getEngineSession on it without a check.
	 */
	private final PICLDebugTarget fDbgTgt;

	private Button fParentButton;
	private Button fChildButton;
	private Button fBothButton;
	private Button fRememberButton;

	public ForkDialog(Shell parent, PICLDebugTarget target)
	{
		super(parent);
		fDbgTgt = target;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(DebugDialogMessages.ForkDialog_title);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout());

		Label label = new Label(composite, SWT.WRAP);
		label.setText(DebugDialogMessages.ForkDialog_message);

		fParentButton = new Button(composite, SWT.RADIO);
		fParentButton.setText(DebugDialogMessages.ForkDialog_parent);
		// Parent is preselected, so OK with no other click answers FOLLOW_PARENT.
		fParentButton.setSelection(true);

		fChildButton = new Button(composite, SWT.RADIO);
		fChildButton.setText(DebugDialogMessages.ForkDialog_child);

		EPDC_EngineSession session = fDbgTgt.getEngineSession();
		// A null session hides the both choice, like an engine that does not support it.
		if (session != null && session.supportsForkFollowBoth())
		{
			fBothButton = new Button(composite, SWT.RADIO);
			fBothButton.setText(DebugDialogMessages.ForkDialog_both);
		}

		if (fDbgTgt.supportsRememberForkChoice())
		{
			fRememberButton = new Button(composite, SWT.CHECK);
			fRememberButton.setText(DebugDialogMessages.ForkDialog_remember);
		}
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void okPressed()
	{
		// Radios in one composite are exclusive, so parent needs no test as the fallback; for
		// example, both selected with remember checked gives 2 + 3 = 5.
		int choice = FOLLOW_PARENT;
		if (fChildButton.getSelection())
		{
			choice = FOLLOW_CHILD;
		}
		else if (fBothButton != null && fBothButton.getSelection())
		{
			choice = FOLLOW_BOTH;
		}
		if (fRememberButton != null && fRememberButton.getSelection())
		{
			choice += REMEMBER;
		}
		fDbgTgt.setForkDialogAnswer(choice);
		super.okPressed();
	}

	protected void cancelPressed()
	{
		// -1 asks the target to raise the question again at the next fork.
		fDbgTgt.setForkDialogAnswer(-1);
		super.cancelPressed();
	}

	protected void handleShellCloseEvent()
	{
		// Closing the window answers like Cancel, so the target is never left without an answer.
		fDbgTgt.setForkDialogAnswer(-1);
		super.handleShellCloseEvent();
	}
}
