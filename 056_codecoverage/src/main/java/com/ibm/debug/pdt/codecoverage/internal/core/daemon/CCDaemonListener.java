package com.ibm.debug.pdt.codecoverage.internal.core.daemon;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * This class represents a thread 
 */
public class CCDaemonListener extends Thread
{
  /**
   * The port and target arguments are not kept by this constructor.
   */
  public CCDaemonListener(int port, IDebugTarget debugTarget)
  {
  }

  @Override
  public void run()
  {
    // Thread.run with no Runnable target returns at once, so the thread ends right after it
    // starts.
    super.run();
  }
}
