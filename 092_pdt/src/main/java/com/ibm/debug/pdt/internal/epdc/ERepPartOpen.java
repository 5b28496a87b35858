/*
 * Decodes the part IDs returned for a module and dumps them. The constructor reads an unsigned
 * 16-bit count, followed by that many unsigned 16-bit IDs.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepPartOpen extends EPDC_Reply
{
  private int[] _partIDs = EMPTYINTARRAY;

  public ERepPartOpen(byte[] buffer, DataInputStream datain, EPDC_EngineSession sess) throws IOException
  {
    super(buffer, datain, sess);

    // Num_Parts returned
    int numberOfParts = datain.readUnsignedShort();

    // Because both the count and the IDs are read as unsigned shorts, the count is at most 65535
    // and every ID is stored as a non-negative int from 0 to 65535.
    _partIDs = new int[numberOfParts];
    for (int i = 0; i < numberOfParts; ++i)
    {
      // Part ID list returned
      _partIDs[i] = datain.readUnsignedShort();
    }
  }

  public int[] getPartIDs()
  {
    return _partIDs;
  }
  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    // When the array is null, the dump still writes Num_Parts as 0 and a NULL Part_ID, so the same
    // variable names appear either way.
    if (_partIDs != null)
    {
      EPDC_DumpUtils.writeVariable(out, "Num_Parts", _partIDs.length); //$NON-NLS-1$
      EPDC_DumpUtils.beginStructure(out, "Part_ID"); //$NON-NLS-1$
      for (int i = 0; i < _partIDs.length; i++)
      {
        EPDC_DumpUtils.writeVariable(out, "Index[" + i + "]", _partIDs[i]); //$NON-NLS-1$ //$NON-NLS-2$
      }
      EPDC_DumpUtils.endStructure(out);
    }
    else
    {
      EPDC_DumpUtils.writeVariable(out, "Num_Parts", 0); //$NON-NLS-1$
      EPDC_DumpUtils.writeVariable(out, "Part_ID", "NULL"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  @Override
  public String getDescription()
  {
    return "Get part list from module";//$NON-NLS-1$
  }
}
