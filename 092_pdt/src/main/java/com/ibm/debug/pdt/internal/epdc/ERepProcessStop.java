package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This represents an abstract process stop type reply.
 */
public abstract class ERepProcessStop extends EPDC_Reply
{

  // Constant for those replies with no breakpoints
  private final static EBPList[] EMPTYBREAKPOINTS = new EBPList[0];

  // Thread ID which is in stop state
  protected int _threadID = 0;

  // Why Stop constant
  protected short _whyStop = 0;

  // Exception Msg
  protected EStdString _exceptionMsg = null;

  //  Which breakpoints are hit (optional)
  protected EBPList _breakpoints[] = EMPTYBREAKPOINTS;

  //The stop information
  protected ProcessStopInfo fStopInfo = null;

  /**
   * The base constructor reads nothing of the stop data; subclass constructors must fill
   * _threadID, _whyStop and _exceptionMsg themselves.
   */
  ERepProcessStop(byte[] data, DataInputStream dis, EPDC_EngineSession es) throws IOException
  {
    super(data, dis, es);
  }

  /**
   * Returns the reason for the executable stop
   */
  public short getWhyStop()
  {
    return _whyStop;
  }

  /**
   * Returns the thread ID of the executable stop thread
   */
  public int getThreadID()
  {
    return _threadID;
  }

  /**
   * Returns the exception message
   */
  public String getExceptionMsg()
  {
    // Null when the reply carried no exception message.
    if (_exceptionMsg == null)
    {
      return null;
    }
    return _exceptionMsg.toString();
  }

  /**
   * Returns the breakpoints if the stop is a breakpoint
   */
  public EBPList[] getBreakpoints()
  {
    return _breakpoints;
  }

  /**
   * Get the stop information
   *
   * @return the stop information
   */
  public ProcessStopInfo getStopInfo()
  {
    // Created on first use and cached; setStopInfo below never replaces it.
    if (fStopInfo == null)
    {
      fStopInfo = new ProcessStopInfo(this);
    }

    return fStopInfo;
  }

  /**
   * Hook for setting the stop information; this implementation ignores it.
   *
   * @param stopInfo
   */
  public void setStopInfo(ProcessStopInfo stopInfo)
  {
  }

  /**
   * Always true for this class.
   */
  public boolean isStopInfoComplete()
  {
    return true;
  }
}
