/*
 * Decodes a playback control reply on top of what ERepProcessStop parses. It adds playback flags,
 * the recorded and current step counts, and its own thread ID and stop reason.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepPlaybackControl extends ERepProcessStop
{
  private int _flags;
  private int _numSteps;
  private int _curStep;
  private int _threadID;
  private short _whyStop;

  ERepPlaybackControl(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);

    // After the base part the layout is fixed: 4 reserved bytes, flags, step count, current step,
    // 32 skipped bytes, thread ID, then a 16-bit stop reason. Changing the order of these reads
    // shifts every later field.
    datain.read(new byte[4]); // Reserved
    _flags = datain.readInt();
    _numSteps = datain.readInt();
    _curStep = datain.readInt();

    datain.read(new byte[32]);
    _threadID = datain.readInt();
    _whyStop = datain.readShort();
  }

  public int getFlag()
  {
    return _flags;
  }
  
  public int getNumberOfRecordedSteps()
  {
    return _numSteps;
  }
  
  public int getCurrentStep()
  {
    return _curStep;
  }  
  
  /**
   * Returns the thread ID read by this class's constructor rather than the base class value;
   * getWhyStop does the same.
   */
  @Override
  public int getThreadID()
  {
    return _threadID;
  }
  
  @Override
  public short getWhyStop()
  {
    return _whyStop;
  }
  
  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    // The flag is dumped by its label from this table, so 2 is written as At end of history. The
    // stop reason is named from the Why_ constants.
    final EPDC_DumpUtils.NameVal[] PLAYBACK_FLAGS = { new EPDC_DumpUtils.NameVal(1, "At Resume Point"), //$NON-NLS-1$   
                                                      new EPDC_DumpUtils.NameVal(3, "At beginning of history"), //$NON-NLS-1$  
                                                      new EPDC_DumpUtils.NameVal(2, "At end of history") //$NON-NLS-1$  
    };
    
    EPDC_DumpUtils.writeVariable(out, "Flag", EPDC_DumpUtils.getAttrbuteName(PLAYBACK_FLAGS, _flags)); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Number of Steps", _numSteps); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Current Step", _curStep); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Thread ID", _threadID); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "WhyStop", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Why_.*", _whyStop)); //$NON-NLS-1$
  }

  @Override
  public String getDescription()
  {
    return "Playback control";//$NON-NLS-1$
  }
}
