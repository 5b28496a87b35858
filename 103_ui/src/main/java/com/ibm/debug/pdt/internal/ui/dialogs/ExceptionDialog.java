/*
 * Builds a message dialog whose buttons are only the exception actions the engine session reports,
 * then sends the chosen action to the stopped thread. getActions builds an ordered array of action
 * codes, and both getLabels and open index it by button position, so button i always stands for
 * fActions[i]. open waits for the dialog to close, maps the pressed button to an action, and
 * issues the thread request from a background system job, logging any engine failure.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the exception the program stopped at and lets the user choose what the program does with
 * it: examine it (the program stays stopped), step into its handler, or run on. Only the actions
 * the engine supports are offered; closing the dialog examines the exception.
 */
public class ExceptionDialog extends MessageDialog
{
	/**
	 * Action codes held in fActions. They are not button indices, because actions the engine does
	 * not support are left out.
	 */
	public static final int EXAMINE = 0;
	public static final int STEP = 1;
	public static final int RUN = 2;

	private final DebuggeeThread fThread;
	private final int[] fActions;

	public ExceptionDialog(Shell parent, PDTDebugTarget target, ProcessStopInfo stopInfo, DebuggeeThread thread)
	{
		// getActions runs before the super call so the labels can be built from it. For example,
		// with step unsupported and run supported, actions are {EXAMINE, RUN} and the buttons read
		// Examine, Run.
		this(parent, getActions(target), stopInfo, thread);
	}

	private ExceptionDialog(Shell parent, int[] actions, ProcessStopInfo stopInfo, DebuggeeThread thread)
	{
		// Default button 0 is always EXAMINE, since getActions puts it first.
		super(parent, DebugDialogMessages.ExceptionDialog_title, null,
			NLS.bind(DebugDialogMessages.ExceptionDialog_message, getThreadLabel(thread), getMessage(stopInfo)),
			ERROR, getLabels(actions), 0);
		fThread = thread;
		fActions = actions;
	}

	private static String getThreadLabel(DebuggeeThread thread)
	{
		// A null thread gives an empty label; open then sends no request.
		return thread == null ? "" : thread.getLabel(); //$NON-NLS-1$
	}

	private static String getMessage(ProcessStopInfo stopInfo)
	{
		String message = stopInfo == null ? null : stopInfo.getExceptionMsg();
		return message == null ? PICLMessages.InternalError : message;
	}

	/**
	 * @return the actions the engine supports, examine first
	 */
	private static int[] getActions(PDTDebugTarget target)
	{
		EPDC_EngineSession session = target == null ? null : target.getEngineSession();
		if (session == null)
		{
			// With no target or no session, only examining is offered.
			return new int[] {EXAMINE};
		}
		// Sized for all three actions, then trimmed to count; for example, only STEP supported
		// gives {EXAMINE, STEP}.
		int[] actions = new int[3];
		int count = 0;
		actions[count++] = EXAMINE;
		if (session.supportsExceptionStep())
		{
			actions[count++] = STEP;
		}
		if (session.supportsExceptionRun())
		{
			actions[count++] = RUN;
		}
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
				// Covers EXAMINE and any unknown code, so every button gets a label.
				default:
					labels[i] = DebugDialogMessages.ExceptionDialog_examine;
					break;
			}
		}
		return labels;
	}

	public int open()
	{
		int button = super.open();
		// An index outside the buttons, such as the one returned when the window is closed, means
		// EXAMINE.
		final int action = (button >= 0 && button < fActions.length) ? fActions[button] : EXAMINE;
		if (fThread == null)
		{
			// The raw button index is returned in both paths, not the action code.
			return button;
		}
		// the request waits for the engine, so it is not sent from the UI thread
		Job job = new Job("Exception action") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					switch (action)
					{
						case STEP:
							fThread.stepException();
							break;
						case RUN:
							fThread.runException();
							break;
						default:
							fThread.examineException();
							break;
					}
				}
				catch (EngineRequestException e)
				{
					// The failure is logged here and also returned as the job's error status.
					PICLUtils.logError(e);
					return new Status(IStatus.ERROR, PICLDebugPlugin.getPluginID(), 0, e.getMessage(), e);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		// open returns without waiting for the engine to answer.
		job.schedule();
		return button;
	}
}
