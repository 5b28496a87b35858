package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepProcessListGet extends EPDC_Reply
{
  // The process list.  Each item in the list contains all available
  // attributes specified in the Request Get Process List request.
  // Thus the list will be an N by M table, where N is the number
  // of processes with M selected attributes.
  private final static String[][] EMPTYPROCESSES = new String[0][0];

  // Array of process data, indexed on process,column
  private String[][] _processes = EMPTYPROCESSES;

  private int _numColumns;

  public ERepProcessListGet(byte[] bytes, DataInputStream dis, EPDC_EngineSession es)
      throws IOException
  {
    super(bytes, dis, es);

    // Get content info
    int numProc = checkCount(dis.readInt(), bytes);
    _numColumns = checkCount(dis.readInt(), bytes);
    // Multiplied as long so large counts cannot overflow: 70000 x 70000 is about 4.9 billion,
    // beyond int range. Keeping the product within the reply length also bounds the table
    // allocated below.
    if ((long) numProc * _numColumns > bytes.length)
      throw new IOException("Invalid process list size: " + numProc + " x " + _numColumns);

    _processes = new String[numProc][_numColumns];

    // i is used to track the processes, j is used to track the columns we've gathered
    // for every process
    for (int i = 0, j = 0; i < numProc; i++)
    {
      // With one process its column strings follow inline in dis. With more, dis holds one offset
      // per process, read in process order, each pointing at that process's strings.
      DataInputStream lds = dis; // local data stream

      // if there is more than one then the data is located at another
      // offset.  This offset is the next piece of data found in 'dis'
      if (numProc > 1)
        lds = new OffsetDataInputStream(bytes, dis.readInt());

      // j is reset for every process, so each row reads exactly _numColumns strings.
      for (j = 0; j < _numColumns; j++)
      {
        EStdString stext = new EStdString(lds, es);
        _processes[i][j] = stext.toString();
      }
    }
  }

  /**
   * Accepts only counts in 0..bytes.length; anything else throws IOException.
   */
  private static int checkCount(int count, byte[] bytes) throws IOException
  {
    if (count < 0 || count > bytes.length)
      throw new IOException("Invalid element count: " + count);
    return count;
  }

  public String[][] getProcesses()
  {
    return _processes;
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    // show the total number of columns
    EPDC_DumpUtils.writeVariable(dos, "Number_Of_Columns", _numColumns);

    String psinfo[] = null;
    if (_processes != null)
    {
      EPDC_DumpUtils.writeVariable(dos, "Number_Of_Processes", _processes.length);

      EPDC_DumpUtils.beginStructure(dos, "Processes");
      for (int i = 0; i < _processes.length; i++)
      {
        psinfo = _processes[i];
        EPDC_DumpUtils.beginStructure(dos, "Process[" + i + "]");

        for (int j = 0; j < psinfo.length; j++)
        {
          EPDC_DumpUtils.writeVariable(dos, "Index[" + j + "]", psinfo[j]);
        }
        EPDC_DumpUtils.endStructure(dos);
      }

      /* End Process List */
      EPDC_DumpUtils.endStructure(dos);

    }
    else
    { // _processes is null
      EPDC_DumpUtils.writeVariable(dos, "Number_Of_Processes", 0);
      EPDC_DumpUtils.writeVariable(dos, "Processes", "NULL");
    }
  }

  @Override
  public String getDescription()
  {
    return "List of processes";
  }
}
