package com.ibm.debug.internal.pdt.animatedstep;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;
import com.ibm.debug.internal.pdt.animatedstep.preferences.PreferenceInitializer;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Toolbar action that toggles automatic step-into on the selected thread. It follows debug context
 * changes to choose the thread, and job events to swap its icon.
 */
public class AnimatedStepAction 
				extends Action 
				implements IJobChangeListener,IDebugContextListener
{
	private static final ImageDescriptor ENABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/animatedstep.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor DISABLED_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/animatedstep.gif"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ImageDescriptor RUNNING_ICON =
		AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/anistep_running.gif"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String ID = "com.ibm.debug.pdt.animatedstep"; //$NON-NLS-1$

	private AnimatedStepJob   fStepJob;
	private volatile IThread  fCurrentStepTarget;
	private Action            fShowPacePrefAction;

	/**
	 * Returns the current pace value
	 * @return
	 */
	public static int getPace()
	{
		// Pace is the delay in milliseconds after each step. It is read again on every step, so a
		// change applies to a job that is already running.
		return PreferenceInitializer.getPrefStore().getInt("defaultPace"); //$NON-NLS-1$
	}

	/**
	 * Changes the value of the AnimatedStep pace
	 * @param pace
	 */
	public static void setPace(int pace)
	{
		PreferenceInitializer.getPrefStore().setValue("defaultPace", pace); //$NON-NLS-1$

		// The label and tooltip text include the pace, so they are rebuilt after every change.
		final AnimatedStepAction action = EarlyStartup.getAction();
		action.setText(action.getLabel());
		action.setToolTipText(action.getLabel());
	}

	/**
	 * Class used to do the actual steping
	 */
	class AnimatedStepJob 
					extends Job
					implements IProcessEventListener
	{
		private AnimatedStepAction fAction;
		
		/**
		 * Constructor
		 * @param action
		 */
		public AnimatedStepJob(AnimatedStepAction action)
		{
			super(AnimatedStepMessages.AnimatedStepAction_JobName);
			fAction = action;
		}
		
		
		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor)
		{
			// Steps into the target repeatedly, sleeping for the pace after each step, until there
			// is no target, the thread terminates or the job is canceled.
			monitor.beginTask(AnimatedStepMessages.AnimatedStepAction_JobTitle, IProgressMonitor.UNKNOWN);

			IThread stepTarget = fAction.fCurrentStepTarget;
			if (stepTarget == null)
			{
				monitor.done();
				return Status.OK_STATUS;
			}
			// The target may be cleared after the job is scheduled; with none there is nothing to
			// step. The listener is added to this process and later removed from the same process.
			DebuggeeProcess process = (DebuggeeProcess)stepTarget.getDebugTarget().getProcess();
			process.addEventListener(this);
			
			// The target is read again on every pass, so switching to another thread of the same
			// debug target moves the stepping to that thread.
			while ((stepTarget = fAction.fCurrentStepTarget) != null &&
					!stepTarget.isTerminated() && 
					!monitor.isCanceled()) 
			{
				try 
				{
					// If a step is still in progress or the thread cannot step, no new step is
					// issued and the thread is polled again every 200 ms.
					if (stepTarget.canStepInto() && !stepTarget.isStepping())
					{
						stepTarget.stepInto();
						Thread.sleep(getPace());
					}
					// the thread cannot be stepped right now; wait briefly before checking again.
					else
					{
						Thread.sleep(200);
					}
				}
				catch (Exception e)
				{
					// Any failure from stepping, or an interrupted sleep, ends the loop by marking
					// it canceled, which returns CANCEL_STATUS.
					monitor.setCanceled(true);
				}
			}
			// Done after the loop so the process stops sending events to a job that has finished.
			process.removeEventListener(this);
			
			boolean cancelled = monitor.isCanceled();
			monitor.done();
			if (cancelled)
			{
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}
				
		public void breakpointAdded(BreakpointAddedEvent event)
		{
		}

		public void expressionAdded(ExpressionAddedEvent event)
		{
		}

		public void moduleAdded(ModuleAddedEvent event)
		{
		}

		public void processDetached(ProcessDetachedEvent event)
		{
		}

		public void processEnded(ProcessEndedEvent event)
		{
		}

		public void processStopped(ProcessStoppedEvent event)
		{
			// A stop caused by a breakpoint, exception, exec or fork cancels stepping so execution
			// rests there. Other stops leave the loop running.
			ProcessStopInfo stopInfo = event.getProcessStopInfo();
			if ((stopInfo.isStoppedByBreakpoint() ||
				stopInfo.isStoppedByException()   ||
				stopInfo.isStoppedByExec()        ||
				stopInfo.isStoppedByFork()))
			{
				this.cancel();
			}
		}

		public void programError(ProcessPgmError event)
		{
		}

		public void programOutput(ProcessPgmOutput event)
		{
		}

		public void threadAdded(ThreadAddedEvent event)
		{
		}
		
		
	}
	
	/**
	 * Builds the pulldown menu once and reuses it until dispose().
	 */
	class AnimatedStepMenuCreator implements IMenuCreator
	{
		private Menu fMenu;

		/* (non-Javadoc)
		 * @see org.eclipse.jface.action.IMenuCreator#dispose()
		 */
		public void dispose()
		{
			if (fMenu != null)
			{
				fMenu.dispose();
				fMenu = null;
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Control)
		 */
		public Menu getMenu(Control parent)
		{
			if (fMenu == null)
			{
				fMenu = new Menu(parent);
				fillMenu(fMenu);
			}
			return fMenu;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Menu)
		 */
		public Menu getMenu(Menu parent)
		{
			// not used.
			return null;
		}
		
		
		private void fillMenu(Menu menu)
		{
			// The indices fix the menu order: faster, slower, reset, preferences.
			new ActionContributionItem(new IncreasePaceAction()).fill(menu, 0);
			new ActionContributionItem(new DecreasePaceAction()).fill(menu, 1);
			new ActionContributionItem(new ResetPaceAction()).fill(menu, 2);
			// The shared instance is used so that running() and done() can disable and re-enable
			// it.
			new ActionContributionItem(fShowPacePrefAction).fill(menu, 3);
		}
	}
	
	
	/**
	 * Constructor
	 */
	public AnimatedStepAction()
	{
		super(NLS.bind(AnimatedStepMessages.AnimatedStepAction_ActionTitle2, Integer.valueOf(getPace())));
		
		setId(ID);
		setImageDescriptor(ENABLED_ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		
		// Stays disabled until a context change supplies a thread from this debug model.
		setEnabled(false);
		fShowPacePrefAction = new ShowPacePrefAction();
		DebugUITools.getDebugContextManager().addDebugContextListener(this);
		
		setToolTipText(getLabel());
		
		initMenus();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// only run if there is not already a stepping job running.
		if (fStepJob == null)
		{
			fStepJob = new AnimatedStepJob(this);
			fStepJob.addJobChangeListener(this);
		}
		
		// The button acts as a toggle. A running job is canceled; otherwise the job starts only if
		// the target can step right now.
		if (fStepJob.getState() == Job.RUNNING)
		{
			// this will cause the run monitor in the AnimatedStepJob to go true
			// and to stop the auto stepping
			fStepJob.cancel();
		}
		else if ((fCurrentStepTarget != null) && (fCurrentStepTarget.canStepInto()) && !fCurrentStepTarget.isStepping())
		{
			fStepJob.schedule();
		}
	}

	public void debugContextChanged(DebugContextEvent event)
	{
		// Only activation events change the step target.
		if (event.getFlags() != DebugContextEvent.ACTIVATED)
		{
			return;
		}
		
		IThread newStepTarget = getStepTarget(event.getContext());
		
		// has the thread context changed to different process/debug target?
		boolean stopSteppingJob = false;
		if (newStepTarget == null)
		{
			setEnabled(false);
			fCurrentStepTarget = null;
		}
		else 
		{
			setEnabled(true);
			// A thread in another debug target stops the current job. A thread in the same target
			// takes over the running job.
			if (fCurrentStepTarget != null && 
					(fCurrentStepTarget.getDebugTarget() != newStepTarget.getDebugTarget()))
			{
				stopSteppingJob = true; // may been the same thread
			}
			// Cancelled before the new target is set, so the job never steps a thread of a target
			// it does not listen to.
			if (stopSteppingJob && (fStepJob != null))
			{
				fStepJob.cancel();			
			}
			fCurrentStepTarget = newStepTarget;
		}
	}

	/**
	 * returns the thread to animated steping on
	 * @param selection
	 * @return thread or null
	 */
	private IThread getStepTarget(ISelection selection)
	{
		// A null, empty or multi-element selection gives no target, which disables the action.
		if (selection == null || selection.isEmpty())
		{
			return null;
		}
		IStructuredSelection structSel = (IStructuredSelection) selection;
		if (structSel.size() > 1)
		{
			return null;
		}
		
		Object element = structSel.getFirstElement();
		IThread stepTarget = null;
		if (element instanceof IStackFrame)
		{
			stepTarget = ((IStackFrame) element).getThread();
		}
		else if (element instanceof IThread)
		{
			stepTarget = (IThread) element;
		}
		// Only a DebuggeeThread is returned; a stack frame resolves to its thread first.
		if (stepTarget instanceof DebuggeeThread)
		{
			return stepTarget;
		}
		// not our thread
		return null;
	}
	
	private void initMenus()
	{
		// setup the pulldown menu
		setMenuCreator(new AnimatedStepMenuCreator());
	}
	
	/**
	 * Returns the current action's label
	 * @return
	 */
	private String getLabel()
	{
		// The current pace is inserted into the label text.
		return NLS.bind(AnimatedStepMessages.AnimatedStepAction_ActionTitle2, new Integer(getPace()));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.IJobChangeListener#aboutToRun(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	public void aboutToRun(IJobChangeEvent event){}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.IJobChangeListener#awake(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	public void awake(IJobChangeEvent event){}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.IJobChangeListener#done(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	public void done(IJobChangeEvent event)
	{
		// Once the job ends, the normal icon returns and the preferences entry is enabled again.
		setImageDescriptor(ENABLED_ICON);
		fShowPacePrefAction.setEnabled(true);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.IJobChangeListener#running(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	public void running(IJobChangeEvent event)
	{
		// The preferences entry stays disabled while stepping runs.
		setImageDescriptor(RUNNING_ICON);
		fShowPacePrefAction.setEnabled(false);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.IJobChangeListener#scheduled(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	public void scheduled(IJobChangeEvent event){}
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.IJobChangeListener#sleeping(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	public void sleeping(IJobChangeEvent event){}
}
