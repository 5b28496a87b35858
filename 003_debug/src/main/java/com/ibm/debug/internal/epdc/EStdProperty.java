/*
 * Reads a property record from an engine data stream, consuming its fixed header fields (level,
 * flags, content length and reserved bytes) but keeping none of their values.
 */
package com.ibm.debug.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdProperty extends EPDC_Structures
{
  public static final String     DESCRIPTION = "Property";

  public EStdProperty(byte[] flatBytes, DataInputStream stream, EPDC_EngineSession session) throws IOException
  {
    // The reads below run after the superclass constructor and must follow the stream layout in
    // order: 1+3+2+4+4 = 14 header bytes consumed.
    super(flatBytes, stream, session);

    _description = DESCRIPTION;

    // byte level
    stream.readByte();

    // byte reserved[3]
    stream.skipBytes(3);

    // short flags
    stream.readUnsignedShort();

    // int contentLen
    stream.readInt();

    // byte reserved2[4]
    stream.skipBytes(4);
  }

  public void writeEPDC(DataOutputStream out, byte bLevel) {

  }
}
