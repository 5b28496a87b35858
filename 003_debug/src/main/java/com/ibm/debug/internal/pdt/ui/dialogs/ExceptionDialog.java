package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.ui.dialogs.DebugDialogMessages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks what to do with the exception the program raised. The answer goes to the target
 * (setExceptionDialogAnswer): 0 to step the exception, 1 to run it, 2 to examine it (the program
 * stays stopped); closing the dialog answers -1, which sends nothing.
 */
public class ExceptionDialog extends MessageDialog
{
	public static final int STEP = 0;
	public static final int RUN = 1;
	public static final int EXAMINE = 2;

	private final PICLDebugTarget fDbgTgt;
	private final int[] fActions;

	public ExceptionDialog(Shell parent, PICLDebugTarget target)
	{
		this(parent, target, getActions(target));
	}

	private ExceptionDialog(Shell parent, PICLDebugTarget target, int[] actions)
	{
		super(parent, DebugDialogMessages.ExceptionDialog_title, null,
			NLS.bind(DebugDialogMessages.ExceptionDialog_message, target.getLabel(), ""), //$NON-NLS-1$
			ERROR, getLabels(actions), 0);
		fDbgTgt = target;
		fActions = actions;
	}

	/**
	 * @return the actions the engine supports, examine first
	 */
	private static int[] getActions(PICLDebugTarget target)
	{
		EPDC_EngineSession session = target == null ? null : target.getEngineSession();
		if (session == null)
			return new int[] {EXAMINE};
		int[] actions = new int[3];
		int count = 0;
		actions[count++] = EXAMINE;
		if (session.supportsExceptionStep())
			actions[count++] = STEP;
		if (session.supportsExceptionRun())
			actions[count++] = RUN;
		int[] result = new int[count];
		System.arraycopy(actions, 0, result, 0, count);
		return result;
	}

	private static String[] getLabels(int[] actions)
	{
		String[] labels = new String[actions.length];
		for (int i = 0; i < actions.length; i++)
		{
			switch (actions[i])
			{
				case STEP:
					labels[i] = DebugDialogMessages.ExceptionDialog_step;
					break;
				case RUN:
					labels[i] = DebugDialogMessages.ExceptionDialog_run;
					break;
				default:
					labels[i] = DebugDialogMessages.ExceptionDialog_examine;
					break;
			}
		}
		return labels;
	}

	protected void buttonPressed(int buttonId)
	{
		fDbgTgt.setExceptionDialogAnswer(buttonId >= 0 && buttonId < fActions.length ? fActions[buttonId] : -1);
		super.buttonPressed(buttonId);
	}

	public boolean close()
	{
		if (getReturnCode() < 0 || getReturnCode() >= fActions.length)
			fDbgTgt.setExceptionDialogAnswer(-1);
		return super.close();
	}
}
