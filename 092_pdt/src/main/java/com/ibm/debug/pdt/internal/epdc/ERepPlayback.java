/*
 * Decodes a playback reply. After the base header it skips 4 reserved bytes, reads a memory int,
 * then skips 32 unused bytes, and the dump shows only that memory value.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepPlayback extends EPDC_Reply
{
  private int _memory;

  protected ERepPlayback(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);

    // The reserved read must come first, because the memory value sits right after those 4 bytes.
    datain.read(new byte[4]); // Reserved
    _memory = datain.readInt(); // Memory
    datain.read(new byte[32]); // Unused
  }

  public int getMemory()
  {
    return _memory;
  }
  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    EPDC_DumpUtils.writeVariable(out, "Memory allocated", _memory); //$NON-NLS-1$
  }

  @Override
  public String getDescription()
  {
    return "Playback";//$NON-NLS-1$
  }
}
