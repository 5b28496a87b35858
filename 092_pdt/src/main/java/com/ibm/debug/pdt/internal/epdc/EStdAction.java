package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An action the engine offers on an expression node (see EReqExpressionNodeAction): its id and
 * the label to show for it.
 * <p>
 * Wire form (8 bytes): action id (short), flags (short), offset of the label.
 */
public class EStdAction extends EPDC_Structures
{
  private static final int ACTION_ENABLED = 0x8000;

  private short _actionID;
  private short _flags;
  private String _label;

  public EStdAction(byte[] flatBytes, DataInputStream stream, EPDC_EngineSession session) throws IOException
  {
    super(flatBytes, stream, session);
    _actionID = stream.readShort();
    _flags = stream.readShort();
    int offset = stream.readInt();
    if (offset != 0)
      _label = new EStdString(new OffsetDataInputStream(flatBytes, offset), session).toString();
  }

  public short getActionID()
  {
    return _actionID;
  }

  public String getLabel()
  {
    return _label;
  }

  public boolean isEnabled()
  {
    return (_flags & ACTION_ENABLED) != 0;
  }

  @Override
  int getFixedLen()
  {
    return 8;
  }

  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    EPDC_DumpUtils.writeVariable(out, "ActionID", _actionID); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Flags", _flags); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Label", _label); //$NON-NLS-1$
  }

  @Override
  public String getDescription()
  {
    return "Action"; //$NON-NLS-1$
  }
}
