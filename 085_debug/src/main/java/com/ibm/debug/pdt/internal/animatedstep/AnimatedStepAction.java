/*
 * Runs an animated step: a background job repeatedly steps into the selected debuggee thread,
 * pausing between steps, until it is canceled. The action keeps a single shared instance, which
 * follows debug context activation to pick the thread to step and to enable or disable itself.
 * run() either schedules or cancels the job, and the job re-reads the shared target thread on
 * every loop pass. While running, the job listens to the process and its threads so that a stop
 * for a breakpoint, exception, exec or fork cancels it. Job state changes swap the toolbar icon
 * and toggle the pace preference menu entry.
 */
package com.ibm.debug.pdt.internal.animatedstep;

import com.ibm.debug.pdt.internal.animatedstep.preferences.PreferenceInitializer;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.IThreadEventListener;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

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

public class AnimatedStepAction extends Action 
    implements IJobChangeListener, IDebugContextListener
{

    private static final ImageDescriptor ENABLED_ICON  = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/animatedstep.gif");
    private static final ImageDescriptor DISABLED_ICON = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/dlcl16/animatedstep.gif");
    private static final ImageDescriptor RUNNING_ICON  = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.debug.pdt.animatedstep", "/icons/elcl16/anistep_running.gif");

    public static final String ID = "com.ibm.debug.pdt.animatedstep"; //$NON-NLS-1$

    /**
     * Created when the class loads; the constructor registers it as a debug context listener, and
     * getAction() and setPace() both work on this one instance.
     */
    private static final AnimatedStepAction _action = new AnimatedStepAction();

    /**
     * Created lazily on the first run() and then reused, so each later run() toggles the same job.
     */
    private AnimatedStepJob	fStepJob;

    private Action	        fShowPacePrefAction = new ShowPacePrefAction();

    /**
     * Volatile because debugContextChanged writes it on the UI side while the job thread reads it
     * on each loop pass; setting it to null makes a running job exit at its next check.
     */
    private volatile IThread fCurrentStepTarget;

    /**
     * Pace in milliseconds, since the job passes it straight to Thread.sleep after each step;
     * PreferenceInitializer sets its default to 2000.
     */
    public static int getPace() 
    {
      int pace = PreferenceInitializer.getPrefStore().getInt("defaultPace");

      return pace;
    }

    
    /**
     * Refreshes the tooltip after storing the pace, because the label embeds the current pace and
     * would otherwise show the old value.
     */
    public static void setPace(int pace) 
    {
      PreferenceInitializer.getPrefStore().setValue("defaultPace", pace);
      
      // Update the tooltip
      AnimatedStepAction action = getAction();
      action.setToolTipText(action.getLabel());
    }
    
    
    public static AnimatedStepAction getAction() 
    {
        return _action;
    }

    
    public AnimatedStepAction() 
    {
      super(AnimatedStepLabels.AnimatedStepAction_ActionTitle2);

      setId(ID);
      setImageDescriptor(ENABLED_ICON);
      setDisabledImageDescriptor(DISABLED_ICON);
      // Stays disabled until debugContextChanged finds a DebuggeeThread to step.
      setEnabled(false);

      DebugUITools.getDebugContextManager().addDebugContextListener(this);
      
      setToolTipText(getLabel());
      initMenus();
    }

 
    /**
     * Acts as a toggle: if the job is running it is canceled, otherwise it is scheduled only when
     * a target exists that can step into and is not already stepping. The job change listener is
     * added once, when the job is created, so done/running can update the icon.
     */
    public void run() 
    {
      if (fStepJob == null)
      {
        fStepJob = new AnimatedStepJob(this);
        fStepJob.addJobChangeListener(this);
      }
      
      if (fStepJob.getState() == Job.RUNNING)
        fStepJob.cancel();
      else if ((fCurrentStepTarget != null) && fCurrentStepTarget.canStepInto() && !fCurrentStepTarget.isStepping())
        fStepJob.schedule();
    }

    
    public void debugContextChanged(DebugContextEvent event) 
    {
      // The value 1 matches DebugContextEvent.ACTIVATED; events with any other flag value are
      // ignored.
      int flags = event.getFlags();

      // Only react to activation events
      if (flags != 1)
        return;

      IThread newStepTarget = getStepTarget(event.getContext());
      boolean stopSteppingJob = false;

      // A selection that is not a single DebuggeeThread or its stack frame disables the action and
      // clears the target, which also stops a running job at its next loop check.
      if (newStepTarget == null)
      {
        setEnabled(false);
        fCurrentStepTarget = null;
      }
      else
      {
        setEnabled(true);
        
        // Moving to a thread of a different debug target cancels the job, because the job listens
        // only to the process it started on; within the same target the job simply steps the new
        // thread on its next pass.
        if ((fCurrentStepTarget != null) && (fCurrentStepTarget.getDebugTarget() != newStepTarget.getDebugTarget()))
          stopSteppingJob = true;
          
        if (stopSteppingJob && (fStepJob != null))
          fStepJob.cancel();
          
        fCurrentStepTarget = newStepTarget;
      }
    }

    
    /**
     * Maps a selection to the thread to step. For example, a selected stack frame yields its
     * thread. An empty selection, a multi-element selection, or an element whose thread is not a
     * DebuggeeThread yields null.
     */
    private IThread getStepTarget(ISelection selection) 
    {
      if ((selection == null) || selection.isEmpty())
        return null;

      // only works on single selections
      IStructuredSelection structSel = (IStructuredSelection) selection;
      if (structSel.size() > 1)
        return null;

      // Check what is selected, a stack frame or thread;
      // as long as it is attached to a debuggeethread then its a valid target
      Object element = structSel.getFirstElement();

      IThread stepTarget = null;

      if (element instanceof IStackFrame)
        stepTarget = ((IStackFrame) element).getThread();
      else if (element instanceof IThread)
        stepTarget = (IThread) element;

      if (stepTarget instanceof DebuggeeThread)
        return stepTarget;
      else
        return null;
    }

    
    private void initMenus() 
    {
      setMenuCreator(new AnimatedStepMenuCreator());
    }


    private String getLabel() 
    {
      // Substitutes the current pace into the localized action title, so the tooltip shows the
      // pace in use.
      return NLS.bind(AnimatedStepLabels.AnimatedStepAction_ActionTitle2, new Integer(getPace()));
    }
    
    
    /**
     * Background job that performs the stepping loop and cancels itself when its process reports a
     * breakpoint, exception, exec or fork stop.
     */
    class AnimatedStepJob extends Job 
      implements IProcessEventListener, IThreadEventListener
    {

  
      private AnimatedStepAction	fAction;
      
      
      public AnimatedStepJob(AnimatedStepAction action)
      {
        super(AnimatedStepLabels.AnimatedStepAction_JobName);
        fAction = action;
      }
      
      
      protected IStatus run(IProgressMonitor monitor) 
      {
        monitor.beginTask(AnimatedStepLabels.AnimatedStepAction_JobTitle, IProgressMonitor.UNKNOWN);
  
        // Returns OK rather than CANCEL when there is no target at start, because nothing was
        // interrupted.
        IThread stepTarget = fAction.fCurrentStepTarget;
        if (stepTarget == null)
        {
          monitor.done();
          return Status.OK_STATUS;
        }
        // The process is captured once so stopListening removes the listeners from the same
        // process that startListening used, even if the target thread changes.
        DebuggeeProcess process = (DebuggeeProcess)stepTarget.getDebugTarget().getProcess();
        
        startListening(process);
        
        // Iterate until canceled or the thread terminates
        while (true)
        {
          // The target is re-read on every pass, so a new selection in the same debug target takes
          // effect without restarting the job.
          stepTarget = fAction.fCurrentStepTarget;
          
          if (stepTarget == null)
            break;
          
          if (stepTarget.isTerminated())
            break;
          
          if (monitor.isCanceled())
            break;
          
          try 
          {
            // After each step the job sleeps for the pace, e.g. 2000 ms by default. A thread that
            // is still stepping or cannot step is polled every 200 ms instead, so no step is
            // issued while the previous one is unfinished.
            if (stepTarget.canStepInto() && !stepTarget.isStepping())
            {
              stepTarget.stepInto();
              
              
              int pace = getPace();
              Thread.sleep(pace);
            }
            else
              Thread.sleep(200);
          }
          catch (Exception exc) 
          {
            // Stepping failed or the sleep was interrupted
            monitor.setCanceled(true);
            // Marking the monitor canceled makes the job return CANCEL_STATUS, just as a user
            // cancel does.
            break;
          }          
        }
        
        stopListening(process);
        
        // Read before done() so the returned status reflects whether the loop ended by cancel or
        // by the target ending.
        boolean canceled = monitor.isCanceled();
        
        monitor.done();
        
        if ( canceled )
          return Status.CANCEL_STATUS;
        else
          return Status.OK_STATUS;
      }


      /**
       * The process listener receives threadAdded for threads created later; the loop covers
       * threads that already exist, so a stop on any thread can cancel the job.
       */
      private void startListening(DebuggeeProcess process) 
      {
        process.addEventListener(this);
        
        //Register the thread for the process
        DebuggeeThread[] launchedThreads = process.getThreads();
        for (DebuggeeThread thread : launchedThreads) 
        {
          thread.addEventListener(this);
        }
      }

      
      private void stopListening(DebuggeeProcess process) 
      {
        process.removeListener(this);
        
        //Unregister the thread for the process
        DebuggeeThread[] launchedThreads = process.getThreads();
        for (DebuggeeThread thread : launchedThreads) 
        {
          thread.removeListener(this);
        }
      }

      
      // ---------------------------------------------------------------------------------------
      // IProcessEventListener
      // ---------------------------------------------------------------------------------------
      
      public void breakpointAdded(BreakpointAddedEvent event) { }

      public void expressionAdded(ExpressionAddedEvent event) { }

      public void moduleAdded(ModuleAddedEvent event) { }

      public void processDetached(ProcessDetachedEvent event) { }

      public void processEnded(ProcessEndedEvent event) { }

      public void processStopped(ProcessStoppedEvent event) { }

      public void programError(ProcessPgmError event) { }

      public void programOutput(ProcessPgmOutput event) { }

      /**
       * Threads created while animating are registered too, so their breakpoint stops also end the
       * job.
       */
      public void threadAdded(ThreadAddedEvent event) 
      { 
        // Listen for the thread's events so we know when it is stopped
        event.getThread().addEventListener(this);
      }

      
      // ---------------------------------------------------------------------------------------
      // IThreadEventListener
      // ---------------------------------------------------------------------------------------
      
      public void expressionLocalAdded(ExpressionAddedEvent event) { }

      public void threadChanged(ThreadChangedEvent event) { }

      public void threadEnded(ThreadEndedEvent event) 
      {
        // Stop listening for the thread's event, we got a thread ended so
        // we no longer need it
        event.getThread().removeListener(this);
      }

      /**
       * Every stop event goes through checkStopInfo. Ordinary step completions do not match its
       * conditions, so they do not cancel.
       */
      public void threadStopped(ThreadStoppedEvent event) 
      {
        ProcessStopInfo stopInfo = event.getStopInfo();
        checkStopInfo(stopInfo);
      }

      /**
       * cancel() marks the running job's monitor canceled, and the loop breaks at its next
       * isCanceled check rather than at once.
       */
      private void checkStopInfo(ProcessStopInfo stopInfo) 
      {
        // Stop animating when the thread stopped for a breakpoint, exception, exec or fork
        
        if ( stopInfo.isStoppedByBreakpoint() ||
            stopInfo.isStoppedByException() ||
            stopInfo.isStoppedByExec() ||
            stopInfo.isStoppedByFork() )
        {
          this.cancel();
        }
      }
      

    } // end AnimatedStepJob

    
    /**
     * Drop-down menu for the action with four entries: increase, decrease, reset pace, and the
     * shared pace preference action. The menu is built once on first request and cached until
     * dispose().
     */
    class AnimatedStepMenuCreator implements IMenuCreator 
    {
  
      private Menu	fMenu;

      public void dispose() 
      {
        if (fMenu != null) 
        {
          fMenu.dispose();
          fMenu = null;
        }
      }

      public Menu getMenu(Control parent) 
      {
        if (fMenu == null) 
        {
          fMenu = new Menu(parent);
          fillMenu(fMenu);
        }
        
        return fMenu;
      }

      /**
       * Returning null means the action offers no cascading submenu when placed inside another
       * menu.
       */
      public Menu getMenu(Menu parent) 
      {
        return null;
      }

      private void fillMenu(Menu menu) 
      {
        ActionContributionItem item = new ActionContributionItem(new IncreasePaceAction());
        item.fill(menu, 0);
        
        item = new ActionContributionItem(new DecreasePaceAction());
        item.fill(menu, 1);
  
        item = new ActionContributionItem(new ResetPaceAction());
        item.fill(menu, 2);
        
        // Uses the shared field rather than a new instance, so running() and done() can disable
        // and re-enable this entry while the job steps.
        item = new ActionContributionItem(fShowPacePrefAction);
        item.fill(menu, 3);
  
      }

    }


    public void aboutToRun(IJobChangeEvent event) 
    {
    }


    public void awake(IJobChangeEvent event) 
    {
    }


    /**
     * Called whichever way the job ends (finished, canceled or failed), so the icon and the
     * preference entry are always restored.
     */
    public void done(IJobChangeEvent event) 
    {
      // Job complete, show icon as enabled
      setImageDescriptor(ENABLED_ICON);
      fShowPacePrefAction.setEnabled(true);
    }


    /**
     * Disables the pace preference entry while the loop runs.
     */
    public void running(IJobChangeEvent event) 
    {
      // Switch the icon to show the job is running
      setImageDescriptor(RUNNING_ICON);
      fShowPacePrefAction.setEnabled(false);
    }


    public void scheduled(IJobChangeEvent event) 
    {
    }


    public void sleeping(IJobChangeEvent event) 
    {
    }

} // end AnimatedStepAction
