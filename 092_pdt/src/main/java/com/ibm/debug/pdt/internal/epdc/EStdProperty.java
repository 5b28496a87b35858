package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An attribute (property) of an expression node. Its fixed header is 14 bytes: level (byte), 3
 * reserved bytes, flags (short), content length (int) and 4 reserved bytes; the content is not
 * decoded here.
 */
public class EStdProperty extends EPDC_Structures
{
  private byte _level;
  private int _flags;
  private int _contentLen;

  /**
   * Reads the 14-byte fixed header, leaving the stream just past it.
   */
  public EStdProperty(byte[] flatBytes, DataInputStream stream, EPDC_EngineSession session) throws IOException
  {
    super(flatBytes, stream, session);

    // byte level
    _level = stream.readByte();

    // byte reserved[3]
    stream.skipBytes(3);

    // short flags
    _flags = stream.readUnsignedShort();

    // int contentLen
    _contentLen = stream.readInt();

    // byte reserved2[4]
    stream.skipBytes(4);
  }

  public byte getLevel()
  {
    return _level;
  }

  public int getFlags()
  {
    return _flags;
  }

  public int getContentLength()
  {
    return _contentLen;
  }

  @Override
  int getFixedLen()
  {
    return 14;
  }

  @Override
  public void writeEPDC(DataOutputStream out) throws IOException
  {
    EPDC_DumpUtils.writeVariable(out, "Level", _level); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "Flags", _flags); //$NON-NLS-1$
    EPDC_DumpUtils.writeVariable(out, "ContentLen", _contentLen); //$NON-NLS-1$
  }

  @Override
  public String getDescription()
  {
    return "Property"; //$NON-NLS-1$
  }
}
