package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import java.util.LinkedList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for an expression and monitors it in the current location of a suspended thread. The
 * expressions monitored before (here or from the editor) are offered in a history list, the
 * latest first.
 */
public class MonitorExpressionDialog extends Dialog
{
	private static final int MAX_HISTORY = 20;
	private static final LinkedList<String> fHistory = new LinkedList<String>();

	private DebuggeeThread fThread;
	private Combo fExpressionField;
	private String fExpression = ""; //$NON-NLS-1$

	public MonitorExpressionDialog(Shell parentShell, DebuggeeThread thread)
	{
		super(parentShell);
		fThread = thread;
	}

	/**
	 * Puts an expression at the top of the history list (once; the oldest drop off).
	 */
	public static void addExpressionHistory(String expression)
	{
		if (expression == null || expression.trim().length() == 0)
			return;
		synchronized (fHistory)
		{
			fHistory.remove(expression);
			fHistory.addFirst(expression);
			while (fHistory.size() > MAX_HISTORY)
				fHistory.removeLast();
		}
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(PICLLabels.MonitorExpressionAction_label);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		((GridLayout) composite.getLayout()).numColumns = 2;

		new Label(composite, SWT.NONE).setText(ConditionalBreakpointLabels.MonitorExpressionDialog_expression);
		fExpressionField = new Combo(composite, SWT.DROP_DOWN);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 300;
		fExpressionField.setLayoutData(gd);
		synchronized (fHistory)
		{
			fExpressionField.setItems(fHistory.toArray(new String[fHistory.size()]));
		}
		fExpressionField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fExpression = fExpressionField.getText().trim();
				updateButtons();
			}
		});

		if (fThread != null)
		{
			new Label(composite, SWT.NONE).setText(PICLLabels.MonitorExpressionDialog_label_context);
			new Label(composite, SWT.NONE).setText(fThread.getLabel());
		}
		return composite;
	}

	protected Control createContents(Composite parent)
	{
		Control contents = super.createContents(parent);
		updateButtons();
		return contents;
	}

	private void updateButtons()
	{
		if (getButton(IDialogConstants.OK_ID) != null)
			getButton(IDialogConstants.OK_ID).setEnabled(fExpression.length() > 0);
	}

	/**
	 * Monitors the expression at the location of the thread's top frame; the dialog stays open
	 * with a message if the thread is gone or the engine refuses the expression.
	 */
	protected void okPressed()
	{
		Location location = null;
		try
		{
			if (fThread != null && fThread.isSuspended() && fThread.getTopStackFrame() instanceof StackFrame)
				location = ((StackFrame) fThread.getTopStackFrame()).getLocation();
		}
		catch (DebugException e)
		{
			location = null;
		}
		if (location == null)
		{
			MessageDialog.openError(getShell(), PICLLabels.MonitorExpressionAction_label,
					PICLMessages.MonitorExpressionDialog_error_invalid_thread);
			return;
		}
		try
		{
			fThread.monitorExpression(location, fExpression);
		}
		catch (EngineRequestException e)
		{
			MessageDialog.openError(getShell(), PICLLabels.MonitorExpressionAction_label, e.getMessage());
			return;
		}
		addExpressionHistory(fExpression);
		super.okPressed();
	}

	/**
	 * @return the expression entered
	 */
	public String getExpression()
	{
		return fExpression;
	}
}
