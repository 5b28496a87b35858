/*
 * Holds one breakpoint, on either a source line or a variable change, and turns it into the
 * add-breakpoint message that PSMDMgrComposer builds for its kind.
 */
package com.ibm.debug.spd.internal.smgr;

public class Breakpoint
{
  public  static final int BREAKPT_LINE    = 0;
  public  static final int BREAKPT_VAR     = 4;

  // protected info
  protected String mBId;
  protected int    mType;
  protected String mState;
  protected int    mLine;
  protected String mVId;
  protected String mVarName;
  protected String mHitMode;
  protected int    mHitCount;

  // breakpoint at source line
  public Breakpoint(String bid, int line, String state, String hitMode, int hitCount)
  {
    mBId = bid;
    mType = BREAKPT_LINE;
    mState = state;
    mLine = line;
    mHitMode = hitMode;
    mHitCount = hitCount;
    mVId  = null;
    mVarName = null;
  }

  // breakpoint at variable change
  public Breakpoint(String bid, String vName, String vid, String state, String hitMode, int hitCount)
  {
    mBId = bid;
    mType = BREAKPT_VAR;
    mState = state;
    // Variable breakpoints have no line, so -1 marks the line as unused.
    mLine  = -1;
    mHitMode = hitMode;
    mHitCount = hitCount;
    mVId  = vid;
    mVarName = vName;
  }

  public String getBId()
  {
    return mBId;
  }

  /**
   * ClientRoutine writes "1" here to enable the breakpoint and "0" to disable it, and it sends
   * only those in state "1".
   */
  public void setState(String newst)
  {
    mState = newst;
  }

  public byte[] composeAddBreakPt()
  {
    // Any type other than a line breakpoint is sent as a variable breakpoint.
    if ( mType == BREAKPT_LINE )
      return PSMDMgrComposer.composeAddLineBreakPt(mBId, mState, mLine, mHitMode, mHitCount);
    else // mType == BREAKPT_VAR
      return PSMDMgrComposer.composeAddVarBreakPt(mBId, mState, mVId, mVarName, mHitMode, mHitCount);
  }

}
