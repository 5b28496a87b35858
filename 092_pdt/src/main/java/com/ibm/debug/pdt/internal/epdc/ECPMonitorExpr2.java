/*
 * Decodes one monitored-expression change record from an engine reply. The constructor reads the
 * fixed header fields in order from the stream, and for each nonzero offset builds a string or
 * view from the shared byte buffer at that position. Expression nodes, action labels and property
 * labels are only counted and located at construction. Their getters parse them from the byte
 * buffer on first use and cache the resulting arrays. writeEPDC dumps every field, calling those
 * getters so the cached arrays exist before they are written.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ECPMonitorExpr2 extends ECPMonitorExprBase
{
  /**
   * The counts and offsets here are kept so the lazy getters can find their data in the byte
   * buffer later; the offsets are positions within getByteBuffer().
   */
  private transient int          _numExprNodes;     /* Number of nodes in expression tree     */
  private transient int          _offsetExprNodes;  /* Offset to array of Expression nodes    */
  private transient int          _numActionLabels;
  private transient int          _offsetActionLabels;
  private transient int          _numPropertyLabels;
  private transient int          _offsetPropertyLabels;

  /**
   * Label and node caches stay null until the matching getter first runs; after that they are
   * reused even if loading failed.
   */
  private transient String[]     _actionLabels;
  private transient String[]     _propertyLabels;
  private transient EStdExprNode[] _exprNodes;       // lazy instantiated

  /**
   * Raw engine-specific integer, read as the last field of the record and returned unchanged by
   * getEngineData.
   */
  private transient int          _engineData;

  // Shared empty node array
  private static final EStdExprNode[] EMPTYNODES = new EStdExprNode[0];

  private static final long serialVersionUID = 20051011l;

  /**
   * Construct an expression change item from the supplied byte array and
   * stream. Some fields in the byte array will be left uninstantiated for later
   * lazy evaluation when they are needed.
   * 
   * @param byteBuffer  - byte array containing the C structure fields.
   * @param dataInputStream - stream containing the same information.
   */
  public ECPMonitorExpr2(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException
  {
    // The superclass keeps the byte buffer, which getByteBuffer() returns to the lazy getters long
    // after construction.
    super(byteBuffer, engineSession);

    // An offset of 0 means the optional field is absent, so its member stays null and the
    // base-class getter returns null.
    int offset = 0;

    // The reads must follow the record layout exactly, because each read advances the stream and
    // reordering them would shift every later field.
    _ID             = dataInputStream.readInt();
    _flags          = dataInputStream.readShort();
    _type           = dataInputStream.readShort();

    /* Expression string */
    if ((offset = dataInputStream.readInt()) != 0)
      _exprString = new EStdString(new OffsetDataInputStream(byteBuffer, offset), getEPDCEngineSession());

    // Only the node count and offset are stored here; getExprNodes parses the nodes on demand.
    _numExprNodes       = dataInputStream.readInt();
    _offsetExprNodes    = dataInputStream.readInt();

    /* Statement number */
    if ((offset = dataInputStream.readInt()) != 0)
      _stmtNum = new EStdString(new OffsetDataInputStream(byteBuffer, offset), getEPDCEngineSession());

    /* Expression context */
    if ((offset = dataInputStream.readInt()) != 0)
      _exprContext = new EStdView(new OffsetDataInputStream(byteBuffer, offset));

    _threadID     = dataInputStream.readInt();
    // The stack id is an unsigned 16-bit value widened to int, so it ranges from 0 to 65535.
    _stackID      = dataInputStream.readUnsignedShort();

    _functionID   = dataInputStream.readInt();

    /* Offset to Module name string if present */
    if ((offset = dataInputStream.readInt()) != 0)
      _moduleName = new EStdString(new OffsetDataInputStream(byteBuffer, offset), getEPDCEngineSession());

    if ((offset = dataInputStream.readInt()) != 0)
      _partName = new EStdString(new OffsetDataInputStream(byteBuffer, offset), getEPDCEngineSession());

    /* Offset to view file name string if present             */
    if ((offset = dataInputStream.readInt()) != 0)
      _viewFileName = new EStdString(new OffsetDataInputStream(byteBuffer, offset), getEPDCEngineSession());

    // Label counts are unsigned shorts and label offsets are ints, matching the alternating
    // short/int layout of the record.
    _numActionLabels = dataInputStream.readUnsignedShort();
    _offsetActionLabels = dataInputStream.readInt();
    _numPropertyLabels = dataInputStream.readUnsignedShort();
    _offsetPropertyLabels = dataInputStream.readInt();

    /* Engine specific data */
    _engineData = dataInputStream.readInt();
  }

  /*
    Get monitor action label
  */

  public String  getActionLabel(int i)
  {
    // Out-of-range indices return an error text instead of throwing; for example, with 2 labels,
    // index 2 gives 3 > 2.
    if (i+1 > _numActionLabels) return "Invalid action label index (" + i + ")";

    if (_actionLabels != null) return _actionLabels[i];

    if (_numActionLabels == 0)

      return "No action labels";

    // The array is allocated before reading, so every later call hits the cache above, including
    // after a read error.
    _actionLabels = new String[_numActionLabels];

    // The labels are stored back to back from the offset, and each EStdString read leaves the
    // stream at the start of the next label.
    try (DataInputStream dis = new OffsetDataInputStream(getByteBuffer(), _offsetActionLabels))
    {
      for (int l = 0; l < _numActionLabels; l++)
      {
        try
        {
          EStdString esl = new EStdString(dis, getEPDCEngineSession());
          _actionLabels[l] = esl.toString();
        }
        catch (IOException e)
        {
          // A failed read stores error text for the unread labels instead of throwing.
          while (l < _numActionLabels) _actionLabels[l++] = "Error getting action labels";
          return "Error getting action labels";
        }
      }
    }
    catch (IOException e)
    {
      // failures opening or closing the stream are ignored
    }

    // Reached after all labels have been read; an exception on opening the stream leaves the slots
    // null.
    return _actionLabels[i];
  }

  /*
    Get monitor property label
  */

  public String  getPropertyLabel(int i)
  {
    // Same bounds rule as getActionLabel; with 3 property labels, any index from 3 upward returns
    // this message.
    if (i+1 > _numPropertyLabels) return "Invalid property label index (" + i + ")";

    if (_propertyLabels != null) return _propertyLabels[i];

    if (_numPropertyLabels == 0)

      return "No property Labels";

    // Allocating first caches the array, so a failed read is not retried.
    _propertyLabels = new String[_numPropertyLabels];

    try (DataInputStream dis = new OffsetDataInputStream(getByteBuffer(), _offsetPropertyLabels))
    {
      for (int l = 0; l < _numPropertyLabels; l++)
      {
        try
        {
          EStdString esl = new EStdString(dis, getEPDCEngineSession());
          _propertyLabels[l] = esl.toString();
        }
        catch (IOException e)
        {
          while (l < _numPropertyLabels) _propertyLabels[l++] = "Error getting property labels";
          // The remaining slots are filled with the error text above, so later cached lookups
          // return it too.
          return "Error getting property labels";
        }
      }
    }
    catch (IOException e)
    {
      // failures opening or closing the stream are ignored
    }

    return _propertyLabels[i];
  }

  /* Get expression nodes
  */

  public EStdExprNode[] getExprNodes()
  {
    // The parse runs once; later calls return the same array instance.
    if (_exprNodes != null) return _exprNodes;

    if (_numExprNodes == 0)

    {
      // The shared empty array makes the cache non-null, so the zero case is not checked again.
      return _exprNodes = EMPTYNODES;
    }

    _exprNodes = new EStdExprNode[_numExprNodes];

    try (DataInputStream dis = new OffsetDataInputStream(getByteBuffer(), _offsetExprNodes))
    {
      for (int e = 0; e < _numExprNodes; e++)
      {
        try
        {
          // Each node receives the whole buffer along with the stream, which is positioned at the
          // next node.
          _exprNodes[e] = new EStdExprNode(getByteBuffer(), dis, getEPDCEngineSession());
        }
        catch (IOException ioe)
        {
          // Replacing the array with the empty one discards any nodes already parsed, so callers
          // see no nodes rather than a partial tree.
          return _exprNodes = EMPTYNODES; // don't try again
        }
      }
    }
    catch (IOException ioe)
    {
      // failures opening or closing the stream are ignored
    }

    return _exprNodes;
  }

  /* Get engine specific data */
  public int getEngineData()
  {
    return _engineData;
  }

  @Override
  public void writeEPDC(DataOutputStream dumpStream) throws IOException
  {
    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorExprID", getId());
    writeFlags(dumpStream);
    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorType", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "MonType.*", _type));

    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorExprString", getExpressionString());

    // The count written is the parsed array length, so after a node read failure it is 0 even when
    // _numExprNodes is not.
    EPDC_DumpUtils.writeVariable(dumpStream, "NumNodes", getExprNodes().length);

    EPDC_DumpUtils.beginStructure(dumpStream, "ExprNodes");
    for (int i = 0; i < getExprNodes().length; ++i)
    {
      EPDC_DumpUtils.beginStructure(dumpStream, "ExprNodes[" + i + "]");
      getExprNodes()[i].writeEPDC(dumpStream);
      EPDC_DumpUtils.endStructure(dumpStream);
    }
    EPDC_DumpUtils.endStructure(dumpStream);

    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorExprStmtNum", getStmtNumber());
    if (_exprContext != null)
    {
      EPDC_DumpUtils.beginStructure(dumpStream, _exprContext.getDescription());
      _exprContext.writeEPDC(dumpStream);
      EPDC_DumpUtils.endStructure(dumpStream);
    }
    else
    {
      // A missing context is dumped as the literal text NULL.
      EPDC_DumpUtils.writeVariable(dumpStream, "MonitorExprContext", "NULL");
    }
    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorExprDU", getThreadID());
    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorStackFrameID", getStackFrameID());
    EPDC_DumpUtils.writeVariable(dumpStream, "MonitorEntryID", getEntryID());
    EPDC_DumpUtils.writeVariable(dumpStream, "ModuleName", getModuleName());
    EPDC_DumpUtils.writeVariable(dumpStream, "PartName", getPartName());
    EPDC_DumpUtils.writeVariable(dumpStream, "ViewFileName", getFileName());
    
    EPDC_DumpUtils.writeVariable(dumpStream, "NumActionLabels", _numActionLabels);
    if (_numActionLabels > 0)
    {
      // loads the action labels
      getActionLabel(0);
      EPDC_DumpUtils.beginStructure(dumpStream, "ActionLabels");
      // After the load above, _actionLabels has exactly _numActionLabels entries, some of which
      // may hold error text.
      for (int i = 0; i < _actionLabels.length; ++i)
      {
        EPDC_DumpUtils.writeVariable(dumpStream, "ActionLabel[" + i + "]", _actionLabels[i]);
      }
      EPDC_DumpUtils.endStructure(dumpStream);
    }
    EPDC_DumpUtils.writeVariable(dumpStream, "NumPropertyLabels", _numPropertyLabels);
    if (_numPropertyLabels > 0)
    {
      // loads the property labels
      getPropertyLabel(0);
      EPDC_DumpUtils.beginStructure(dumpStream, "PropertyLabels");
      // getPropertyLabel(0) has just filled _propertyLabels, so it is non-null here.
      for (int i = 0; i < _propertyLabels.length; ++i)
      {
        EPDC_DumpUtils.writeVariable(dumpStream, "PropertyLabel[" + i + "]", _propertyLabels[i]);
      }
      EPDC_DumpUtils.endStructure(dumpStream);
    }
    EPDC_DumpUtils.writeVariable(dumpStream, "EngineData", _engineData);
  }

  @Override
  public boolean isValid()
  {
    // No consistency checks are made; every decoded record is reported as valid.
    return true;
  }

  @Override
  public String getDescription()
  {
    return "Expression change item (310+)";
  }
}
