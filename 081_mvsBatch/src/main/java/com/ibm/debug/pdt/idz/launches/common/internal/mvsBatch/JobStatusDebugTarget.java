package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.DebugElement;

/**
 * The entry of a submitted MVS batch job in the Debug view: it shows the job id once the job is
 * submitted, or the message of a failed submission, and lets the job be shown in the remote
 * systems view (ShowInRSEHandler).
 */
public class JobStatusDebugTarget extends DebugElement implements IDebugTarget
{
  private final ILaunch fLaunch;
  private final IZOSSystemImage fConnection;
  private String fJobId;
  private String fMessage;
  private boolean fTerminated;

  /**
   * Creates the entry and adds it to the launch.
   */
  public JobStatusDebugTarget(ILaunch launch, IZOSSystemImage connection)
  {
    super(null);
    fLaunch = launch;
    fConnection = connection;
    launch.addDebugTarget(this);
  }

  /** @return the id of the submitted job, or null before submission or when it failed */
  public String getJobID()
  {
    return fJobId;
  }

  public void setJobId(String jobId)
  {
    fJobId = jobId;
    fireChangeEvent(DebugEvent.STATE);
  }

  /** @return the message of a failed submission, or null */
  public String getMessage()
  {
    return fMessage;
  }

  public void setMessage(String message)
  {
    fMessage = message;
    fireChangeEvent(DebugEvent.STATE);
  }

  /** @return the submitted job, or null before submission or when it failed */
  public JESJob getJob()
  {
    return fJobId == null ? null : new JESJob(fConnection.getName(), fJobId);
  }

  /** @return the connection the job is submitted to */
  public IZOSSystemImage getConnection()
  {
    return fConnection;
  }

  @Override
  public IDebugTarget getDebugTarget()
  {
    return this;
  }

  @Override
  public ILaunch getLaunch()
  {
    return fLaunch;
  }

  @Override
  public String getModelIdentifier()
  {
    return MvsBatchLaunchPlugin.PLUGIN_ID;
  }

  @Override
  public String getName()
  {
    String name = fConnection.getName() + ": " + (fJobId != null ? fJobId : ""); //$NON-NLS-1$ //$NON-NLS-2$
    return fMessage != null ? name + " " + fMessage : name; //$NON-NLS-1$
  }

  @Override
  public IProcess getProcess()
  {
    return null;
  }

  @Override
  public IThread[] getThreads()
  {
    return new IThread[0];
  }

  @Override
  public boolean hasThreads()
  {
    return false;
  }

  @Override
  public boolean supportsBreakpoint(IBreakpoint breakpoint)
  {
    return false;
  }

  @Override
  public boolean canTerminate()
  {
    return !fTerminated;
  }

  @Override
  public boolean isTerminated()
  {
    return fTerminated;
  }

  /**
   * Ends the entry; the job itself runs on.
   */
  @Override
  public void terminate() throws DebugException
  {
    if (!fTerminated)
    {
      fTerminated = true;
      fireTerminateEvent();
    }
  }

  @Override
  public boolean canResume()
  {
    return false;
  }

  @Override
  public boolean canSuspend()
  {
    return false;
  }

  @Override
  public boolean isSuspended()
  {
    return false;
  }

  @Override
  public void resume() throws DebugException
  {
  }

  @Override
  public void suspend() throws DebugException
  {
  }

  @Override
  public void breakpointAdded(IBreakpoint breakpoint)
  {
  }

  @Override
  public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
  {
  }

  @Override
  public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
  {
  }

  @Override
  public boolean canDisconnect()
  {
    return false;
  }

  @Override
  public void disconnect() throws DebugException
  {
  }

  @Override
  public boolean isDisconnected()
  {
    return false;
  }

  @Override
  public boolean supportsStorageRetrieval()
  {
    return false;
  }

  @Override
  public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
  {
    return null;
  }
}
