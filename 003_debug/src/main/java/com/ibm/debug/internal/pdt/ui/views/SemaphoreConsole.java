/*
 * A one-permit gate that starts closed: hold waits until release clears fHold, then sets it again,
 * so each release admits at most one hold.
 */
package com.ibm.debug.internal.pdt.ui.views;

public class SemaphoreConsole
{
  private volatile boolean fHold = true;

  public SemaphoreConsole()
  {

  }

  /**
   * Semaphore hold
   * 
   * @throws InterruptedException
   */
  public synchronized void hold() throws InterruptedException
  {
    while (fHold)
      wait();
    fHold = true;
  }

  /**
   * Semaphore release
   */
  public synchronized void release()
  {
    fHold = false;
    this.notify();
  }

}
