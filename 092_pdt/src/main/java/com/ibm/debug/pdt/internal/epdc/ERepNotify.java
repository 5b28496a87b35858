/*
 * Decodes a notify reply, which adds no fields beyond what ERepAbstractExecute parses from the
 * stream.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

public class ERepNotify extends ERepAbstractExecute
{
  public ERepNotify(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);
  }

  @Override
  public String getDescription()
  {
    return "Notify reply";//$NON-NLS-1$
  }
}
