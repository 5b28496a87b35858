/*
 * Decodes the stop state reported when the program starts: a thread ID, a why-stop code and an
 * optional exception message. All three are stored in the fields inherited from the process-stop
 * base class. writeEPDC dumps them and turns the why-stop code into a matching constant name from
 * IEPDCConstants.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepStartPgm extends ERepProcessStop
{

  ERepStartPgm(byte[] bytes, DataInputStream dis, EPDC_EngineSession es) throws IOException
  {
    super(bytes, dis, es);

    // get threadId
    _threadID = dis.readInt();

    // get Why Stop Code
    _whyStop = dis.readShort();

    // Get Exception Message
    int offsetExceptionMsg = dis.readInt();
    // A zero offset means there is no message, so getExceptionMsg returns null.
    if (offsetExceptionMsg != 0)
    {
      _exceptionMsg = new EStdString(new OffsetDataInputStream(bytes, offsetExceptionMsg), es);
    }
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    EPDC_DumpUtils.writeVariable(dos, "Thread ID", getThreadID());
    EPDC_DumpUtils.writeVariable(dos, "WhyStop",
        EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Why_.*", getWhyStop()));
    EPDC_DumpUtils.writeVariable(dos, "Exception_Message", getExceptionMsg());
  }

  @Override
  public String getDescription()
  {
    return "Start the program";
  }
}
