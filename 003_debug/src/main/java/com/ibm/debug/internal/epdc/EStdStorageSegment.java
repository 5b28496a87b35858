/*
 * Holds one block of target memory read from an engine data stream: a byte count, an attribute bit
 * set and the raw bytes. The query methods test the attribute bits. writeEPDC dumps the count and
 * attributes, then the bytes as a hex listing with offsets.
 */
package com.ibm.debug.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdStorageSegment extends EPDC_Structures
{
  // Values for <attributes> field
  private static final byte      STORAGE_INVALID       = 0;
  private static final byte      STORAGE_READABLE      = 1;
  private static final byte      STORAGE_WRITEABLE     = 2;
  private static final byte      STORAGE_EXECUTABLE    = 4;

  // Private fields
  private int                    _numOfBytes;
  private byte                   _attributes;
  private byte[]                 _storage;

  public static final String     DESCRIPTION           = "Storage segment";

  public EStdStorageSegment(byte[] flatBytes, DataInputStream stream, EPDC_EngineSession session) throws IOException
  {
    super(flatBytes, stream, session);

    _description = DESCRIPTION;

    // The stream layout is a 4-byte count, a 1-byte attributes value, 11 reserved bytes and then
    // the storage bytes, so these reads must stay in this order.
    _numOfBytes = stream.readInt();
    _attributes = stream.readByte();
    stream.skipBytes(11);     // reserved[11]

    // The array is always sized to the count, but for invalid storage (attributes 0) no bytes are
    // read from the stream, so the array stays zero-filled.
    _storage    = new byte[_numOfBytes];
    if(! isInvalid() )
      stream.read(_storage);
  }

  public int getNumBytes()
  {
    return _numOfBytes;
  }

  public byte[] getBytes()
  {
    return _storage;
  }

  public boolean isReadable()
  {
    // Attributes form a bit set, so one segment can report several rights; for example, the value
    // 3 is both readable and writeable.
    if( (_attributes & STORAGE_READABLE) != 0)
      return true;

    return false;
  }

  public boolean isInvalid()
  {
    // This is a whole-value check, not a bit test, so any nonzero attributes, even a value with no
    // known bit, count as not invalid.
    if (_attributes == STORAGE_INVALID)
      return true;

    return false;
  }

  public boolean isWriteable()
  {
    if( (_attributes & STORAGE_WRITEABLE) != 0)
      return true;

    return false;
  }

  public boolean isExecutable()
  {
    if( (_attributes & STORAGE_EXECUTABLE) != 0)
      return true;

    return false;
  }

  public void writeEPDC(DataOutputStream out, byte bLevel) throws IOException
  {

    final EPDC_DumpUtils.NameVal attributesVals[] = {
      new EPDC_DumpUtils.NameVal(STORAGE_INVALID,    "STORAGE_INVALID"),
      new EPDC_DumpUtils.NameVal(STORAGE_READABLE,   "STORAGE_READABLE"),
      new EPDC_DumpUtils.NameVal(STORAGE_WRITEABLE,  "STORAGE_WRITEABLE"),
      new EPDC_DumpUtils.NameVal(STORAGE_EXECUTABLE, "STORAGE_EXECUTABLE"),
    };

    EPDC_DumpUtils.writeVariable(out, "number_of_bytes", _numOfBytes);
    EPDC_DumpUtils.writeFlagDetails(out,"attributes", _attributes, attributesVals);

    EPDC_DumpUtils.beginStructure(out, "storage");

    // dump 16 bytes per line: hex offset, then hex byte values grouped by four
    {
      String space;
      String header = new String();
      for(int i = 0; i < _storage.length;)
      {
        header = "";
        // Left-pads the hex offset with zeros to the digit count of the total length; for 256
        // bytes (hex 100), offset 16 prints as 010.
        for(int j = 0; j < Integer.toHexString(_storage.length).length() - Integer.toHexString(i).length(); j++)
          header += "0";

        header += Integer.toHexString(i).toUpperCase() + "  ";

        space = "  ";
        // Advances i inside this loop, so each outer pass covers up to 16 bytes and the last line
        // may be shorter.
        for(int k = 0; k < 16 && i < _storage.length; k++, i++)
        {
          int val = _storage[i] & 0xFF;

          // Pads single-digit values, so a byte of 10 prints as 0A.
          if(val < 16) space += "0";

          space += Integer.toHexString(val).toUpperCase() + "  ";

          // After every fourth byte, two extra spaces separate the groups.
          if( ((k+1) % 4) == 0)   // space every 4
            space += "  ";
        }
        
        EPDC_DumpUtils.writeVariable(out, header, space);
      }
    }

    EPDC_DumpUtils.endStructure(out);
  }
}
