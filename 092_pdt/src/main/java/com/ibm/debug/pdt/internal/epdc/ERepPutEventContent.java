/*
 * Decodes a reply that carries an event type and a list of name/value pairs, read after the fields
 * of its parent execute reply. The pairs are packed back to back from one offset. Each pair is
 * parsed from a fresh stream at a running offset, which then advances by that pair's total size. A
 * zero count keeps the shared empty array, so getFields does not return null. writeEPDC dumps the
 * parent fields first, then the event type and each pair.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ERepPutEventContent extends ERepAbstractExecute
{
  private final static EStdNameValuePair[] EMPTYFIELDS = new EStdNameValuePair[0];

  private short fEventType;

  private EStdNameValuePair[] fFields;

  ERepPutEventContent(byte[] bytes, DataInputStream dis, EPDC_EngineSession es) throws IOException
  {
    super(bytes, dis, es);
    // The read order follows the wire layout: a short event type, two padding bytes, the count,
    // then the offset.
    fEventType = dis.readShort();

    // 2 bytes unused for alignment

    dis.readShort();

    int numContentElements = dis.readInt();
    int offsetContentElements = dis.readInt();

    if (numContentElements != 0)
    {
      if (numContentElements < 0 || numContentElements > bytes.length)
        throw new IOException("Invalid element count: " + numContentElements);
      fFields = new EStdNameValuePair[numContentElements];

      int offset = offsetContentElements;
      // the content elements follow one another, each starting where the previous one ends
      for (int j = 0; j < numContentElements; ++j)
      {
        OffsetDataInputStream localIs = new OffsetDataInputStream(bytes, offset);
        fFields[j] = new EStdNameValuePair(bytes, localIs, es);
        // For example, with offset 40 and a first pair of 24 bytes, the second pair is read from
        // offset 64.
        offset += fFields[j].getTotalBytes();
      }
    }
    else
    {
      fFields = EMPTYFIELDS;
    }

  }

  public short getEventType()
  {
    return fEventType;
  }

  public EStdNameValuePair[] getFields()
  {
    return fFields;
  }

  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException
  {
    super.writeEPDC(dos);

    EPDC_DumpUtils.writeVariable(dos, "Event type", fEventType);
    EPDC_DumpUtils.beginStructure(dos, "Name Value pairs");
    for (EStdNameValuePair field : fFields)
    {
      field.writeEPDC(dos);
    }
    EPDC_DumpUtils.endStructure(dos);
  }

  @Override
  public String getDescription()
  {
    return "Return event fields";
  }

}
