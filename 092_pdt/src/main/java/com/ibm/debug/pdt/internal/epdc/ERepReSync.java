/*
 * Parses exactly the layout of its parent initialize reply; only the description shown in dumps
 * differs.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

public class ERepReSync extends ERepInitializeDE
{
  ERepReSync(byte[] data, DataInputStream dstream, EPDC_EngineSession ses) throws IOException
  {
    super(data, dstream, ses);
  }

  @Override
  public String getDescription()
  {
    return "Resync with debug engine";
  }
}
