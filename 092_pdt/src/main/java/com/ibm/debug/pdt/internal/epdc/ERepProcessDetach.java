/*
 * Decodes a detach reply by filling the stop reason and the optional exception message, both
 * fields inherited from ERepProcessStop, and dumps both of them.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepProcessDetach extends ERepProcessStop
{
  ERepProcessDetach(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);

    _whyStop = datain.readShort();
    // Note: Possible alignment problem here
    int exceptionMsgOffset;
    // A zero offset means there is no message and leaves _exceptionMsg as it was. Otherwise the
    // string is read from that offset within the reply buffer.
    if ((exceptionMsgOffset = datain.readInt()) != 0)
    {
      _exceptionMsg = new EStdString(new OffsetDataInputStream(buffer, exceptionMsgOffset), sess);
    }
  }

  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    EPDC_DumpUtils.writeVariable(out, "Why_Stop", getWhyStop()); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Exception_Message", getExceptionMsg()); //$NON-NLS-1$
  }

  @Override
  public String getDescription()
  {
    return "Detach from a process";//$NON-NLS-1$
  }
}
