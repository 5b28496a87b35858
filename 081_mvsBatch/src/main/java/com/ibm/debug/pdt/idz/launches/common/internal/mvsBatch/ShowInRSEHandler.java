/*
 * Handles Show in RSE for a job status entry. It takes the first item of the active context-menu
 * selection. If that item is a JobStatusDebugTarget with a job id, it asks the JES job filter
 * utilities to select and reveal the job.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.etools.zos.subsystem.jes.utils.JobFilterUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler for the debug MVS Batch -> Show in RSE command 
 */
public class ShowInRSEHandler extends AbstractHandler {
  
  JobFilterUtils fjobFilterUtils = new JobFilterUtils();
    
  /* (non-Javadoc)
   * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {
    JobStatusDebugTarget target = getTarget(event);
    if (target !=null){
      String jobid = target.getJobID();
      // Nothing happens until a job id has been set, for example when submission failed.
      if (jobid !=null){
        JESJob job = target.getJob();
        fjobFilterUtils.selectAndRevealJob(job, jobid, false);
      }
    }
 
    // The command returns no result.
    return null;
  }
  
  private JobStatusDebugTarget getTarget(ExecutionEvent event){
    ISelection selection = HandlerUtil.getActiveMenuSelection(event); 
      
    // Only the first selected item is checked; any other selection yields null, and the command
    // does nothing.
    if (!selection.isEmpty() && selection instanceof IStructuredSelection) { 
       Object[] items = ((IStructuredSelection)selection).toArray(); 
       if (items.length>0 && items[0] instanceof JobStatusDebugTarget){
         return (JobStatusDebugTarget)items[0];
       }
    }
    return null;
  }
}
