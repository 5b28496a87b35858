/*
 * Decodes a process-details reply into column descriptions and dumps them in readable form. The
 * constructor reads the base reply fields, then a column count and an offset. All column records
 * are read in turn from one stream opened at that offset, so each record must leave the stream at
 * the start of the next. writeEPDC writes the count and one indexed structure per column, or a
 * count of zero and NULL when there are none.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepProcessDetailsGet extends EPDC_Reply
{
  //  Column information for the process list.
  private ERepGetProcessColumns _columnInfo[];

  public ERepProcessDetailsGet(byte[] bytes, DataInputStream dis, EPDC_EngineSession es)
      throws IOException
  {
    super(bytes, dis, es);
    // The count is checked before allocating, so a corrupt value fails with IOException instead of
    // sizing the array from it.
    int numColumn = checkCount(dis.readInt(), bytes);
    int offsetToCols = dis.readInt();
    _columnInfo = new ERepGetProcessColumns[numColumn];
    OffsetDataInputStream is = new OffsetDataInputStream(bytes, offsetToCols);
    for (int j = 0; j < numColumn; j++)
      _columnInfo[j] = new ERepGetProcessColumns(bytes, is, es);
  }

  /**
   * Accepts 0 up to bytes.length inclusive; for example, a 200-byte reply allows at most 200
   * elements.
   */
  private static int checkCount(int count, byte[] bytes) throws IOException
  {
    if (count < 0 || count > bytes.length)
      throw new IOException("Invalid element count: " + count);
    return count;
  }

  public int getNumColumns()
  {
    return _columnInfo.length;
  }

  public ERepGetProcessColumns[] getColumnInfo()
  {
    return _columnInfo;
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    ERepGetProcessColumns curOne = null;

    if (_columnInfo.length > 0)
    {
      // Write Number of Columns.
      EPDC_DumpUtils.writeVariable(dos, "Num_Columns", _columnInfo.length);
      EPDC_DumpUtils.beginStructure(dos, "Column_Info");
      for (int i = 0; i < _columnInfo.length; i++)
      {
        curOne = _columnInfo[i];
        EPDC_DumpUtils.beginStructure(dos, "Index[" + i + "]");
        curOne.writeEPDC(dos);
        EPDC_DumpUtils.endStructure(dos);
      }
      EPDC_DumpUtils.endStructure(dos);
    }
    else
    { // length is zero
      EPDC_DumpUtils.writeVariable(dos, "Num_Columns", 0);
      EPDC_DumpUtils.writeVariable(dos, "Column_Info", "NULL");
    }
  }

  @Override
  public String getDescription()
  {
    return "Process list details";
  }
}
