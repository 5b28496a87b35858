package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The base class for a log change item.
 */
public class ECPLog extends EPDC_ChangeItem
{
  /**
   * An empty array of ECPLog objects
   */
  public final static ECPLog[] EMPTY = new ECPLog[0];

  private final static EStdLogLine[] EMPTYLOGLINES = new EStdLogLine[0];
  
  /**
   * Starts as the shared empty array so that the getters never return null before or after
   * parsing.
   */
  private EStdLogLine[] _logLines = EMPTYLOGLINES;
  
  /*
   * Create an instance of this class.
   *
   * @param changeItemBytes
   *            - the byte array received from the EPDC Engine
   * @param dis
   *            - the data input stream containing the received data
   * @param engineSession
   *            - the session that created this object
   */
  ECPLog(byte[] changeItemBytes, DataInputStream dis,
        EPDC_EngineSession engineSession) throws IOException
  {
    super(changeItemBytes, engineSession);
    // Layout is 4 reserved bytes, a 4-byte line count, then a 4-byte offset of the first line
    // within changeItemBytes.
    dis.skipBytes(4); // reserved
    int numLogLines = dis.readInt();
    int logLinesOffset = dis.readInt();
    // Lines are read in sequence from the offset into the whole change-item array, while dis stays
    // just past the offset field.
    DataInputStream logLineStream = new OffsetDataInputStream(changeItemBytes, logLinesOffset);
    // A count of zero gives an empty array and the loop reads nothing.
    _logLines = new EStdLogLine[numLogLines];
    for (int i = 0; i < numLogLines; ++i)
    {
      EStdLogLine logLine = EStdLogLine.createLogLine(logLineStream, engineSession);
      _logLines[i] = logLine;
    }
  }

  /**
   * @see com.ibm.debug.pdt.internal.epdc.EPDCHashable#getPacketID()
   */
  int getPacketID()
  {
    return 13;
  }

  /**
   * @return the description of this Log change item
   */
  public String getDescription()
  {
    return "Log change item"; //$NON-NLS-1$
  }

  /**
   * Returns the array of log lines.
   */
  public EStdLogLine[] getLogLines()
  {
    return _logLines;
  }
  
  /**
   * Returns the number of log lines.
   */
  public int getNumLogLines()
  {
    return _logLines.length;
  }
  
  /**
   * Print this Change Item in a comprehensible form as a series of name/value pairs.
   * <i>Used for debugging purposes.</i>
   */
  public void writeEPDC(DataOutputStream theDOS)
  {
    // One buffer is reused for every line and cleared at the top of each pass, so one line's label
    // and text never carry into the next.
    StringBuilder extra_info = new StringBuilder();
    try
    {
      for (int i = 0; i < _logLines.length; ++i)
      {
        extra_info.setLength(0);
        String array_index = new StringBuilder().append("[").append(i).append("]").toString();  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$ 
        // A null element is printed as NULL instead of being dereferenced.
        if (_logLines[i] == null)
          EPDC_DumpUtils.writeVariable(theDOS, array_index, "NULL"); //$NON-NLS-1$
        else
        {
          // Types other than 1, 2, 3, 5 and 6 get no label, only the printable text.
          switch (_logLines[i]._logLineType)
          {
          case 1:
            extra_info.append("(cmdlog) ");     //$NON-NLS-1$ 
            break;
          case 5:
            extra_info.append("(cmdecho) ");   //$NON-NLS-1$ 
            break;
          case 2:
            extra_info.append("(pgmout) ");  //$NON-NLS-1$ 
            break;
          case 3:
            extra_info.append("(pgmerr) ");   //$NON-NLS-1$ 
            break;
          case 6:
            extra_info.append("(hidden) ");   //$NON-NLS-1$ 
            break;
          } //end switch
          extra_info.append(EPDC_DumpUtils.makePrintable(_logLines[i].getLogLineString()));
          // For example, line 2 of type 2 titles its block as "[2] (pgmout) " followed by the
          // printable text.
          EPDC_DumpUtils.beginStructure(theDOS, new StringBuilder().append(array_index).append(" ").append(extra_info.toString()).toString()); //$NON-NLS-1$
          _logLines[i].writeEPDC(theDOS);
          EPDC_DumpUtils.endStructure(theDOS);
        }
      } //end for
    }
    catch (IOException e)
    {}
  }
  
} //end ECPLog
