/*
 * Menu action that turns a stop-at-all-function-entry breakpoint on or off for the current debug
 * target. The constructor sets the check mark from the existing breakpoint's enabled state and
 * picks a label by engine and language. Run cycles the breakpoint in a background job: create it
 * when absent, enable it when disabled, delete it when enabled.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.core.breakpoints.PICLBaseBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLStopAtAllFunctionEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;

public class SpecialBreakpointActionDelegate extends Action
{
  /**
   * The target passed here only sets the first label and check state; run acts on whichever target
   * the plugin reports as current when it is invoked.
   */
  public SpecialBreakpointActionDelegate(PDTDebugTarget dbgTgt, boolean enableWhenSelectionAppears)
  {
    initialize(dbgTgt, enableWhenSelectionAppears);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run() 
  {
	  final PDTDebugTarget dbgtgt = PICLDebugPlugin.getCurrentPDTDebugTarget();
	  // Nothing happens unless the target accepts requests and supports automatic entry
	  // breakpoints.
	  if (dbgtgt != null && dbgtgt.isAcceptingRequests() &&
	      dbgtgt.supportsEntryAutoSet()) 
	  {
		  /*
		   * If there is a saved start break point for this debug target, toggle the breakpoint.
		   * Otherwise add an all entry breakpoint.
		   */
		  Job job = new Job("Set stop at all entry breakpoint") //$NON-NLS-1$
		  {
			  // Runs in a job, so the breakpoint lookup reflects the state when the job runs, not
			  // at the moment of the click.
			  protected IStatus run(IProgressMonitor monitor){
				 
				PICLStopAtAllFunctionEntryBreakpoint bkp = PICLStopAtAllFunctionEntryBreakpoint.findBreakpoint(dbgtgt);
				
				try 
				{
					if (bkp==null)
				    {
						// The new breakpoint is attached to the workspace root, not to any source
						// file.
						IResource resource = ResourcesPlugin.getWorkspace().getRoot();
						new PICLStopAtAllFunctionEntryBreakpoint(resource, dbgtgt, true);
		
					} 
					else if (!bkp.isEnabled())
					{
						bkp.setEnabled(true);
					}
					else 
					{
						bkp.delete();
					}
				} 
				catch (CoreException e) { }
				
				// A CoreException from any branch is dropped, and the job still reports OK.
				return Status.OK_STATUS;
			 }		  
		   }; 
		   job.schedule();
	  }
  }
  
  private void initialize(PDTDebugTarget dbgtgt, boolean forceEnable)
  {
    PICLStopAtAllFunctionEntryBreakpoint bkp = PICLStopAtAllFunctionEntryBreakpoint.findBreakpoint(dbgtgt);
    // Checked only when the breakpoint exists and is enabled; if its state can't be read, the item
    // shows unchecked.
    setChecked(bkp);

	// iSeries engines and COBOL or FORTRAN targets get the entry-point label; all others get the
	// general one.
	if (PDTDebugUtils.isiSeriesEngine(dbgtgt) ||
			dbgtgt.isCOBOL() || dbgtgt.isFORTRAN())
	{
	  setText(PICLLabels.StopAtAllEntryPointsAction_entry_label);
	}
	else
	{
  	  setText(PICLLabels.StopAtAllEntryPointsAction_label);
    }
	setId("com.ibm.debug.pdt.internal.ui.actions.SpecialBreakpointActionDelegate"); //$NON-NLS-1$
    // forceEnable alone sets the enabled state here, while run still checks that the target is
    // ready.
    setEnabled(forceEnable);
  }

  private void setChecked(PICLBaseBreakpoint bkp)
  {
    try
    {
      boolean checked = bkp != null && bkp.isEnabled();
      setChecked(checked);
    }
    catch (CoreException bke)
    {
      setChecked(false);
    }
  }
  	
}
