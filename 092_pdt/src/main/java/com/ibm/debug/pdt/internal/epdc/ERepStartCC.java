/*
 * Decodes a start-CC reply made of one flag byte and three padding bytes, and reports whether the
 * asynchronous get-file bit is set.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepStartCC extends EPDC_Reply
{

  private byte fFlags;

  private final static byte ASYNC_GETFILE = 0x01;

  ERepStartCC(byte[] data, DataInputStream dis, EPDC_EngineSession es) throws IOException
  {
    super(data, dis, es);

    fFlags = dis.readByte();
    // The padding is skipped so the reply takes a full four bytes.
    dis.skipBytes(3);
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    EPDC_DumpUtils.NameVal[] names = new EPDC_DumpUtils.NameVal[] {
        new EPDC_DumpUtils.NameVal(ASYNC_GETFILE, "ASYNC_GETFILE"), };
    EPDC_DumpUtils.writeFlagDetails(dos, "Flags", fFlags, names);
  }

  public boolean isAsyncGetFile()
  {
    // For example, flags 0x03 masked with 0x01 gives 1, so true; 0x02 gives 0, so false.
    if ((fFlags & ASYNC_GETFILE) != 0)
    {
      return true;
    }
    return false;
  }

  @Override
  public String getDescription()
  {
    return "Start CC";
  }

}
